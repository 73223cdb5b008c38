/*
 * Applies branding to a BSKerningTextView using the same builder-then-apply pattern. Text color
 * becomes an enabled and disabled state list when both colors are given. After that come, in
 * order, drawable tint, background, text, font and caps, left icon, size, underline, layer
 * settings and height. Values left at null or -1 are skipped, and later steps overwrite earlier
 * ones; for example, a layer's background replaces the builder's.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingLayer;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class BSKerningTextViewMapper extends BaseMapper {

   public static final class Builder extends BaseBuilder {
      private BrandingColor textColor = null;
      /**
       * Has no initializer, but as a field it starts as null like the others. It is used only when
       * textColor is also set.
       */
      private BrandingColor disabledTextColor;
      private BrandingColor backgroundColor = null;
      private BrandingColor drawableTintColor = null;
      private float height = -1;
      private float offset = -1;
      private BrandingFont textFont = null;
      private String text = null;
      private float fontSize = -1;
      private int radius = -1;
      private Boolean allCaps = null;
      private BrandingLayer layer = null;
      private Boolean undeline = null;
      private Boolean visible = false;
      private Drawable leftIcon = null;

      public Builder setAppFlavorDefaults( AppFlavorDefault afd ) {
         if ( afd != null ) {
            afd.override( this );
         }
         return this;
      }

      public Builder setTextColor( BrandingColor color ) {
         this.textColor = color;
         return this;
      }

      public Builder setDisabledTextColor( BrandingColor color ) {
         this.disabledTextColor = color;
         return this;
      }

      public Builder setDrawableTintColor( BrandingColor color ) {
         this.drawableTintColor = color;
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
       * Changes the shared BrandingFont object. It has no effect if setTextFont has not been
       * called yet.
       */
      public Builder setKerning( int kerning ) {
         if ( textFont != null ) {
            textFont.setKerning( kerning );
         }
         return this;
      }

      public Builder setRadius( int radius ) {
         this.radius = radius;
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

      public BSKerningTextViewMapper build() {
         return new BSKerningTextViewMapper( this );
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

   public BSKerningTextViewMapper( Builder builder ) {
      mBuilder = builder;
   }

   public void applyBranding( BSKerningTextView view ) {
      if ( view != null && mBuilder != null ) {
         // A state list is built only when both colors are present. A disabled color given alone
         // is ignored.
         if ( mBuilder.textColor != null && mBuilder.disabledTextColor != null ) {
            // Each row holds one state. A negated attribute matches "not enabled", and
            // ColorStateList uses the first row that matches, so the disabled row comes first.
            int[][] states = new int[ 2 ][ 1 ];
            states[ 0 ][ 0 ] = -android.R.attr.state_enabled;
            states[ 1 ][ 0 ] = android.R.attr.state_enabled;
            int disabledColor;
            // The alpha fraction, from 0 to 1, replaces the parsed alpha. Example: 0.5 gives
            // Math.round(127.5) = 128, which is kept with the parsed red, green and blue. An alpha
            // of exactly 1 uses the parsed color as-is, including any alpha in the string.
            if ( mBuilder.disabledTextColor.alpha != 1f ) {
               int alpha = Math.round( mBuilder.disabledTextColor.alpha * 255f );
               int red = Color.red( Color.parseColor( mBuilder.disabledTextColor.value ) );
               int green = Color.green( Color.parseColor( mBuilder.disabledTextColor.value ) );
               int blue = Color.blue( Color.parseColor( mBuilder.disabledTextColor.value ) );
               disabledColor = Color.argb( alpha, red, green, blue );
            } else {
               disabledColor = Color.parseColor( mBuilder.disabledTextColor.value );
            }
            int[] colors = {disabledColor, Color.parseColor( mBuilder.textColor.value )};
            view.setTextColor( new ColorStateList( states, colors ) );
         } else if ( mBuilder.textColor != null ) {
            view.setTextColor( Color.parseColor( mBuilder.textColor.value ) );
         }

         // Tints only the compound drawables present now. A left icon installed later in this
         // method does not get this tint during the same call.
         if ( mBuilder.drawableTintColor != null ) {
            for ( Drawable dr : view.getCompoundDrawables() ) {
               if ( dr != null ) {
                  dr.setColorFilter( new PorterDuffColorFilter( Color.parseColor( mBuilder.drawableTintColor.value ), PorterDuff.Mode.SRC_IN ) );
               }
            }
         }

         if ( mBuilder.backgroundColor != null ) {
            view.setBackgroundColor( Color.parseColor( mBuilder.backgroundColor.value ) );
         }

         if ( mBuilder.text != null ) {
            view.setText( mBuilder.text );
         }

         if ( mBuilder.textFont != null ) {
            Typeface tf = Typeface.createFromAsset( view.getResources().getAssets(), "fonts/" + mBuilder.textFont.fontName );
            view.setTypeface( tf );
            // Caps are on when the builder says true, or when the builder is unset and the font
            // capitalizes. The block below then reapplies any explicit value, so allCaps false
            // does override the font here.
            view.setAllCaps( ( mBuilder.allCaps != null && mBuilder.allCaps ) | ( mBuilder.allCaps == null && mBuilder.textFont.capitalizeText ) );
            view.setTextSize( mBuilder.textFont.size );
            view.setKerning( mBuilder.textFont.kerning );
         }

         // Applied even without a font, so an explicit caps setting always reaches the view.
         if ( mBuilder.allCaps != null ) {
            view.setAllCaps( mBuilder.allCaps );
         }

         if ( mBuilder.leftIcon != null ) {
            view.setCompoundDrawablesWithIntrinsicBounds( mBuilder.leftIcon, null, null, null );
         }

         if ( mBuilder.fontSize != -1 ) {
            view.setTextSize( mBuilder.fontSize );
         }

         // Only adds the underline flag and never clears it, so false or null leaves an existing
         // underline in place.
         if ( mBuilder.undeline != null && mBuilder.undeline ) {
            view.setPaintFlags( view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
         }

         // Visibility is changed only when a layer is set; with a layer and visible left false,
         // the view becomes GONE.
         if ( mBuilder.layer != null ) {
            if ( mBuilder.layer.borderColor != null ) {
            }

            if ( mBuilder.layer.backgroundColor != null ) {
               view.setBackgroundColor( Color.parseColor( mBuilder.layer.backgroundColor ) );
            }

            if ( mBuilder.visible ) {
               view.setVisibility( View.VISIBLE );
            } else {
               view.setVisibility( View.GONE );
            }
         }

         if ( mBuilder.height != -1 ) {
            // The cast truncates toward zero, so a height of 48.7 is set as 48.
            view.setHeight( ( int )mBuilder.height );
         }

         if ( mBuilder.offset != -1 ) {
         }

         view.invalidate();
      }
   }

}
