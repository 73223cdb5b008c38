/*
 * Applies branding to a BSHorizontalNumberPicker using the same builder-then-apply pattern.
 * Colors, font and font size are applied only when set. The value range, kerning, enabled state
 * and border width are always written, with defaults of 1 to 99, 0, true and 5, so a mapper built
 * without those setters still resets them on the view.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.graphics.Typeface;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSHorizontalNumberPicker;

public class BSHorizontalNumberPickerMapper extends BaseMapper {

   public static final class Builder extends BaseBuilder {
      private BrandingColor textColor = null;
      private BrandingColor backgroundColor = null;
      private BrandingColor borderColor = null;
      /**
       * Together with maxValue, this range is written to the view on every apply. This code does
       * not check that min is no greater than max.
       */
      private int minValue = 1;
      private int maxValue = 99;
      private int textKerning = 0;
      private BrandingFont textFont = null;
      private float fontSize = -1;
      private boolean enabled  = true;
      private float borderWidth = 5;

      public Builder setBorderWidth( float borderWidth ) {
         this.borderWidth = borderWidth;
         return this;
      }

      public Builder setMinValue( int minValue ) {
         this.minValue = minValue;
         return this;
      }

      public Builder setMaxValue( int maxValue ) {
         this.maxValue = maxValue;
         return this;
      }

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

      public Builder setBackgroundColor( BrandingColor color ) {
         this.backgroundColor = color;
         return this;
      }

      public Builder setTextFont( BrandingFont font ) {
         this.textFont = font;
         return this;
      }

      /**
       * Unlike the other mappers' setKerning, this stores a builder field rather than changing the
       * font. It is applied after the font's kerning, so it always replaces it; a font kerning of
       * 3 with the default 0 ends at 0.
       */
      public Builder setKerning( int kerning ) {
         this.textKerning = kerning;
         return this;
      }

      public Builder setFontSize( float fontSize ) {
         this.fontSize = fontSize;
         return this;
      }

      public BSHorizontalNumberPickerMapper build() {
         return new BSHorizontalNumberPickerMapper( this );
      }

      /**
       * @param enabled
       * @return the Builder
       */
      public Builder setEnabled( boolean enabled ) {
         this.enabled = enabled;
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

   }

   Builder mBuilder;

   public static Builder builder() {
      return new Builder();
   }

   public BSHorizontalNumberPickerMapper( Builder builder ) {
      mBuilder = builder;
   }

   public void applyBranding( BSHorizontalNumberPicker view ) {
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

         if ( mBuilder.textFont != null ) {
            // Only the typeface and kerning are taken from the font here. Text size comes only
            // from fontSize.
            Typeface tf = Typeface.createFromAsset( view.getResources().getAssets(), "fonts/" + mBuilder.textFont.fontName );
            view.setTypeface( tf );
            view.setKerning( mBuilder.textFont.kerning );
         }

         if ( mBuilder.fontSize != -1 ) {
            view.setTextSize( mBuilder.fontSize );
         }

         // The minimum is set before the maximum; the view's own handling decides what happens
         // when the new minimum is above the old maximum.
         view.setMinValue( mBuilder.minValue );
         view.setMaxValue( mBuilder.maxValue );
         view.setKerning( mBuilder.textKerning );
         view.setEnabled( mBuilder.enabled );
         view.setBorderWidth( mBuilder.borderWidth );

         view.invalidate();
      }
   }

}
