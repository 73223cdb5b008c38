/*
 * Pairs a view class with a branding configuration class and creates instances of both through
 * reflection. init reads the view type from the node and, when a configuration class is set,
 * builds it through its public (IBrandingConfiguration, JSONObject, AppContext) constructor.
 * getAsFragment calls the view class's public static no-argument newInstance method. Any exception
 * in either path is logged and leaves the configuration object or the returned view null rather
 * than being thrown.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.view.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class BrandingView extends BrandingConfigurationType {

   public Class< ? > mActivityClass;
   public Class< ? > mBrandingConfiguration;
   public IBrandingConfiguration mBrandingConfigurationObject;

   public String viewType;

   public BrandingView( Class< ? > viewClass, Class< ? > BrandingClass ) {
      mActivityClass = viewClass;
      mBrandingConfiguration = BrandingClass;
   }

   /**
    * Copies only the two class references. viewType and the configured object are not carried
    * over, so the clone needs its own init call.
    */
   public BrandingView deepClone() {
      return new BrandingView( mActivityClass, mBrandingConfiguration );
   }

   public void init( IBrandingConfiguration base, JSONObject node, AppContext appContext ) {
      if ( mBrandingConfiguration != null ) {
         // viewType is read only when a configuration class is present; otherwise init changes
         // nothing.
         this.viewType = getStringOrDefault( node, BrandingStrings.USER_INTERFACE_VIEW_TYPE, this.viewType );
         Constructor< ? > constructor;
         try {
            // getConstructor finds only public constructors and throws NoSuchMethodException when
            // none matches this exact signature; the catch below logs that case.
            constructor = mBrandingConfiguration.getConstructor( IBrandingConfiguration.class, JSONObject.class, AppContext.class );
            if ( constructor != null ) {
               mBrandingConfigurationObject = ( IBrandingConfiguration )constructor.newInstance( base, node, appContext );
            } else {
               Log.BSLog( "Branding configuration object does not have proper constructor" );
            }
         } catch ( Exception e ) {
            Log.BSLog( "Cannot initialize Branding View", e );
         }
      }
   }

   public IBaseView getAsFragment() {
      IBaseView result = null;
      try {
         // invoke(null) works only when newInstance is static. A result that is not an IBaseView
         // throws ClassCastException, which is caught, so null is returned.
         Method newInstanceMethod = mActivityClass.getMethod( "newInstance" );
         if ( newInstanceMethod != null ) {
            result = ( IBaseView )newInstanceMethod.invoke( null );
         }
      } catch ( Exception e ) {
         Log.BSLog( "Cannot initialize Branding View", e );
      }
      return result;
   }

}
