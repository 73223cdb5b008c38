/*
 * Gathers branding settings for a BSCalibrationButton in a fluent Builder and applies them in a
 * single applyBranding pass. Callers chain setters from builder() and then call build. build wraps
 * the builder itself, so setters called on that builder afterwards still change what the mapper
 * applies. Unset values stay at sentinels (null or -1) and are skipped, which leaves the view's
 * own values in place. Steps run in a fixed order and later ones overwrite earlier ones; for
 * example, a layer's border width and radius replace the builder's.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingLayer;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;

public class BSCalibrationButtonMapper {

   public static final class Builder extends BaseBuilder{
      private BrandingColor textColor = null;
      private BrandingColor backgroundColor = null;
      private BrandingColor borderColor = null;
      private float height = -1;
      private float offset = -1;
      private BrandingFont textFont = null;
      private String text = null;
      private float fontSize = -1;
      private Boolean allCaps = null;
      private BrandingLayer layer = null;
      private Boolean undeline = null;
      /**
       * Read only inside the layer block of applyBranding. When a layer is set and this stays
       * false, the button is hidden.
       */
      private Boolean visible = false;
      private Drawable leftIcon = null;
      private boolean goneImage = false;
      private float cornerRadius = -1;
      private float topLeftRadius = -1;
      private float topRightRadius = -1;
      private float bottomLeftRadius = -1;
      private float bottomRightRadius = -1;
      private int arrowImageId = -1;
      private int kit75ImageId = -1;
      private int kit32ImageId = -1;
      private int shoppingCartImageId = -1;
      private int stopWatchImageId = -1;
      private int calibrationToolsImgageId = -1;
      private int calibrationResetImageId = -1;
      private int borderWidth = -1;
      private int textKerning = 0;

      /**
       * The flavor's override runs against this builder at the moment of the call, so order
       * matters: any setter called later replaces whatever it assigned.
       */
      public Builder setAppFlavorDefaults( AppFlavorDefault afd ) {
         if ( afd != null ) {
            afd.override( this );
         }
         return this;
      }

      public Builder setArrowImageId( int arrowId ) {
         arrowImageId = arrowId;
         return this;
      }

      public Builder setAllImageGone( boolean isGone ) {
         this.goneImage = isGone;
         return this;
      }

      public Builder set32PercentKitImageId( int kitId ) {
         kit32ImageId = kitId;
         return this;
      }

      public Builder set75PercentKitImageId( int kitId ) {
         kit75ImageId = kitId;
         return this;
      }

      public Builder setShoppingCartImageId( int cartId ) {
         shoppingCartImageId = cartId;
         return this;
      }

      public Builder setStopWatchImageId( int stopWatchId ) {
         stopWatchImageId = stopWatchId;
         return this;
      }

      public Builder setCalibrationToolsImageId( int calibrationToolsImgageId ) {
         this.calibrationToolsImgageId = calibrationToolsImgageId;
         return this;
      }

      public Builder setCalibrationResetImageId( int calibrationResetImageId ) {
         this.calibrationResetImageId = calibrationResetImageId;
         return this;
      }
      

      public Builder setTextColor( BrandingColor color ) {
         this.textColor = color;
         return this;
      }

      public Builder setBackgroundColor( BrandingColor color ) {
         this.backgroundColor = color;
         return this;
      }      

      public Builder setHeight( float height ) {
         this.height = height;
         return this;
      }

      public Builder setOffset( float offset ) {
         this.offset = offset;
         return this;
      }

      public Builder setTextFont( BrandingFont font ) {
         this.textFont = font;
         return this;
      }

      public Builder setText( String text ) {
         this.text = text;
         return this;
      }

      /**
       * Changes the BrandingFont instance passed to setTextFont rather than a builder field.
       * Called before setTextFont it does nothing, and the change is seen by every holder of that
       * font object.
       */
      public Builder setKerning( int kerning ) {
         if ( textFont != null ) {
            textFont.setKerning( kerning );
         }
         return this;
      }

      /**
       * @param radius
       * @return the Builder
       */
      public Builder setCornerRadii( float radius ) {
         // When not -1, this single radius wins over the four per-corner radii in applyBranding.
         this.cornerRadius = radius;
         return this;
      }
      

      /**
       * @param topLeftRadius
       * @param topRightRadius
       * @param bottomRightRadius
       * @param bottomLeftRadius
       * @return the Builder
       */
      public Builder setCornerRadius( float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius ) {
         // The arguments run clockwise from top-left, the same order passed to the view. When any
         // corner is set, corners left unset are passed through as -1.
         this.topLeftRadius = topLeftRadius;
         this.topRightRadius = topRightRadius;
         this.bottomRightRadius = bottomRightRadius;
         this.bottomLeftRadius = bottomLeftRadius;
         return this;
      }

      /**
       * @param width
       * @return the Builder
       */
      public Builder setBorderWidth( int width ) {
         this.borderWidth = width;
         return this;
      }
      
      public Builder setFontSize( float fontSize ) {
         this.fontSize = fontSize;
         return this;
      }

      public Builder setAllCaps( Boolean isAll ) {
         this.allCaps = isAll;
         return this;
      }

      public Builder setBrandingLayer( BrandingLayer layer ) {
         this.layer = layer;
         return this;
      }

      public Builder setSetUndeline( Boolean undeline ) {
         this.undeline = undeline;
         return this;
      }

      public Builder setLeftIcon( Drawable icon ) {
         this.leftIcon = icon;
         return this;
      }

      /**
       * @param color
       * @return the Builder
       */
      public Builder setBorderColor( BrandingColor color ) {
         this.borderColor = color;
         return this;
      }

      public BSCalibrationButtonMapper build() {
         return new BSCalibrationButtonMapper( this );
      }

      public Builder setVisible( boolean isVisible ) {
         this.visible = isVisible;
         return this;
      };

   }

   Builder mBuilder;
   
   public static Builder builder() {
      return new Builder();
   }

   public BSCalibrationButtonMapper( Builder builder ) {
      mBuilder = builder;
   }

   /**
    * Does nothing when the view or the builder is null. parseColor throws IllegalArgumentException
    * on an unparseable color string, and that exception is not caught here.
    */
   public void applyBranding( BSCalibrationButton view ) {
      if ( view != null && mBuilder != null ) {

         if ( mBuilder.textColor != null ) {
            view.setTextColor( Color.parseColor( mBuilder.textColor.value ) );
         }
         
         if ( mBuilder.backgroundColor != null ) {
            view.setBackgroundColor( Color.parseColor( mBuilder.backgroundColor.value ) );
         }

         if ( mBuilder.borderColor != null ) {
            view.setBorderColor( Color.parseColor( mBuilder.borderColor.value ) );
         }
         
         if ( mBuilder.borderWidth != -1 ) {
            view.setBorderWidth( mBuilder.borderWidth );
         }

         // Example: cornerRadius 8 with topLeftRadius 4 applies only 8. The per-corner call
         // happens only when cornerRadius is -1 and at least one corner is set.
         if ( mBuilder.cornerRadius != -1 ) {
            view.setCornerRadius( mBuilder.cornerRadius );
         } else if( mBuilder.topRightRadius != -1 || 
                  mBuilder.topLeftRadius != -1 || 
                  mBuilder.bottomLeftRadius != -1 || 
                  mBuilder.bottomRightRadius != -1 ){
            view.setCornerRadius( mBuilder.topLeftRadius, mBuilder.topRightRadius, mBuilder.bottomRightRadius, mBuilder.bottomLeftRadius );
         }

         if ( mBuilder.text != null ) {
            view.setText( mBuilder.text );
         }

         if ( mBuilder.textFont != null ) {
            // The typeface is loaded from assets at "fonts/" plus the font name on every call.
            // createFromAsset fails if that file is missing.
            Typeface tf = Typeface.createFromAsset( view.getResources().getAssets(), "fonts/" + mBuilder.textFont.fontName );
            view.setTypeface( tf );
            // The non-short-circuit OR turns caps on when the builder says true or the font
            // capitalizes. A builder value of false cannot turn off a font's capitalization:
            // allCaps false with capitalizeText true still gives caps.
            view.setAllCaps( ( mBuilder.allCaps != null && mBuilder.allCaps ) | mBuilder.textFont.capitalizeText );
            // The font's size is applied first and then replaced by fontSize below when fontSize
            // is not -1.
            view.setTextSize( mBuilder.textFont.size );
            view.setKerning( mBuilder.textFont.kerning );
         }

         if ( mBuilder.fontSize != -1 ) {
            view.setTextSize( mBuilder.fontSize );
         }

         if ( mBuilder.layer != null ) {
            if ( mBuilder.layer.borderColor != null ) {
            }

            // The layer's width and radius are applied after the builder's border width and radii,
            // so they replace them.
            if ( mBuilder.layer.borderWidth != -1 ) {
               view.setBorderWidth( mBuilder.layer.borderWidth );
            }

            if ( mBuilder.layer.cornerRadious != -1 ) {
               view.setCornerRadius( mBuilder.layer.cornerRadious );
            }

            if ( mBuilder.layer.backgroundColor != null ) {
               view.setBackgroundColor( Color.parseColor( mBuilder.layer.backgroundColor ) );
            }

            // Visibility is changed only when a layer is set. With a layer and no
            // setVisible(true), the button is set to GONE.
            if ( mBuilder.visible ) {
               view.setVisibility( View.VISIBLE );
            } else {
               view.setVisibility( View.GONE );
            }
         }

         // Each image id uses -1 as its "not set" value, so an id of -1 can never be applied.
         if ( mBuilder.arrowImageId != -1 ) {
            view.setArrowImage( mBuilder.arrowImageId );
         }
         
         if ( mBuilder.kit75ImageId != -1 ) {
            view.set75PercentKitImage( mBuilder.kit75ImageId );
         }
         
         if ( mBuilder.kit32ImageId != -1 ) {
            view.set32PercentKitImage( mBuilder.kit32ImageId );
         }
         
         if ( mBuilder.shoppingCartImageId != -1 ) {
            view.setShoppingCartImage( mBuilder.shoppingCartImageId );
         }
         
         if ( mBuilder.stopWatchImageId != -1 ) {
            view.setStopWatchImage( mBuilder.stopWatchImageId );
         }
         
         if ( mBuilder.calibrationToolsImgageId != -1 ) {
            view.setCalibrationToolsImage( mBuilder.calibrationToolsImgageId );
         }
         
         if ( mBuilder.calibrationResetImageId != -1 ) {
            view.setCalibrationResetImage( mBuilder.calibrationResetImageId );
         }

         // Applied on every call. Its default of false means each call writes that flag to the
         // view even if setAllImageGone was never used.
         view.setAllImageGone( mBuilder.goneImage );

         // Requests a redraw so that property changes which do not trigger one themselves still
         // show.
         view.invalidate();
      }
   }
}
