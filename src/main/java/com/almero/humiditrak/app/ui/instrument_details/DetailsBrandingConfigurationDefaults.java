/*
 * Provides the default branding for the instrument details screen. AppFlavorDefault overrides fill
 * in mapper builders for the required markers, cells, toolbar, buttons, avatar images and
 * underline, and helper methods supply the done button colors and the avatar choices. Values come
 * from the InstrumentDetailsBrandingConfiguration given to the constructor and are looked up by
 * BrandingStrings names each time an override or helper runs. Each override casts the BaseBuilder
 * it receives to one concrete builder type, so the caller must pair it with the matching mapper; a
 * mismatch fails with ClassCastException. Several overrides pass null for a background color
 * instead of a branding value.
 */
package com.almero.humiditrak.app.ui.instrument_details;

import android.graphics.Color;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;

public class DetailsBrandingConfigurationDefaults {

  /**
   * Assigned by the constructor after the field initializers have created the overrides. That
   * order works because the overrides only read this field inside override, never while they are
   * being constructed.
   */
  private InstrumentDetailsBrandingConfiguration brandingConfiguration;

  public DetailsBrandingConfigurationDefaults(InstrumentDetailsBrandingConfiguration brandingConfiguration) {
    this.brandingConfiguration = brandingConfiguration;
  }

  /**
   * Makes no changes; cellValueMapper below does the same.
   */
  public AppFlavorDefault rightButtonMapper                  = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault requiredIndicatorMapper            = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      TextViewMapper.Builder rbuilder = (TextViewMapper.Builder) builder;
      // Single asterisk marker in the orange alert color with the signup label font, no background
      // color and all caps.
      rbuilder.setText("*")
              .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_FONT))
              .setBackgroundColor(null)
              .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_ORANGE_ALERT))
              .setAllCaps(true);
    }
  };

  public AppFlavorDefault requiredLabelMapper                = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      TextViewMapper.Builder rbuilder = (TextViewMapper.Builder) builder;
      // Same font, color, background and caps as the asterisk marker, but with the full label
      // text.
      rbuilder.setText("* Required")
              .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_ORANGE_ALERT))
              .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_FONT))
              .setBackgroundColor(null)
              .setAllCaps(true);
    }
  };

  public AppFlavorDefault cellLabelMapper                    = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      TextViewMapper.Builder rbuilder = (TextViewMapper.Builder) builder;
      // Forces the cell label visible.
      rbuilder.setVisible(true);
    }
  };

  public AppFlavorDefault cellValueMapper                    = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault relativeCellMapper                 = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      // Only casts, leaving the relative layout builder's settings as they are.
      RelativeLayoutMapper.Builder rbuilder = (RelativeLayoutMapper.Builder) builder;

    }
  };

  public AppFlavorDefault cellMapper                         = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      LinearLayoutMapper.Builder bbuilder = (LinearLayoutMapper.Builder) builder;
      // Passes null in place of a background color.
      bbuilder.setBackgroundColor(null);

    }
  };

  public AppFlavorDefault toolbarLeftImageMapper             = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      ImageViewMapper.Builder bbuilder = (ImageViewMapper.Builder) builder;


      // Uses a fixed back-arrow mipmap rather than an image looked up by branding name.
      bbuilder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
    }
  };

  public AppFlavorDefault titleLabelMapper                   = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      BSKerningTextViewMapper.Builder bbuilder = (BSKerningTextViewMapper.Builder) builder;
      // Title text is white bold at size 18 on the primary color, with kerning 0 and all caps.
      bbuilder.setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
              .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
              .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
              .setFontSize(18f)
              .setKerning(0)
              .setAllCaps(true);
    }
  };

  public AppFlavorDefault titleMapper                        = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      ToolbarMenuMapper.Builder bbuilder = (ToolbarMenuMapper.Builder) builder;
      // Hides the toolbar underline on this screen, while the history screen's toolbar menu
      // default shows it.
      bbuilder.setUnderlineVisible(false);
    }
  };

  /**
   * Parses the secondary color's value string with Color.parseColor, so "#FF8800" gives
   * 0xFFFF8800. It falls back to Color.WHITE when no such color is configured. parseColor throws
   * IllegalArgumentException for a string it cannot read.
   */
  public int getDoneButtonEnabledColor() {
    BrandingColor color = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY);
    return color != null ? Color.parseColor(color.value) : Color.WHITE;
  }

  /**
   * Same parse and fallback as the enabled color, but with the light grey branding color.
   */
  public int getDoneButtonDisabledColor() {
    BrandingColor color = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY);
    return color != null ? Color.parseColor(color.value) : Color.WHITE;
  }


  public AppFlavorDefault doneButtonMapper                   = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      ButtonMapper.Builder bbuilder = (ButtonMapper.Builder) builder;
      // Border width is 10 with no background in either state. When enabled, the border and text
      // use the secondary color; when disabled, they use light grey. These are the same names that
      // getDoneButtonEnabledColor and getDoneButtonDisabledColor read, so those helpers return the
      // same colors.
      bbuilder.setBorderWidth(10)
              .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
              .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
              .setBackgroundColor(null)
              .setDisabledBackgroundColor(null)
              .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
              .setDisabledTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY))
              .setDisabledBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));


    }
  };

  public AppFlavorDefault imagePickerButtonMapper            = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      ButtonMapper.Builder ipbmbuilder = (ButtonMapper.Builder) builder;
      // Border width is 6, with the border and background both in the primary color and the
      // regular font for the text.
      ipbmbuilder.setBorderWidth(6)
              .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
              .setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
              .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR));
    }
  };

  public Integer[] getAvatarImageCollection() {
    // Builds a new three-element array of avatar mipmap ids on every call, so a caller can change
    // its copy without affecting later calls.
    return new Integer[]{R.mipmap.extras_avatar_1,R.mipmap.extras_avatar_2,R.mipmap.extras_avatar_3,};
  }

  public AppFlavorDefault avatarImageSelectorMapper          = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      CircleImageViewMapper.Builder piemBuilder = (CircleImageViewMapper.Builder)builder;
      // Background and border colors come from getColor with details-view keys, not from
      // getColorByName. The edit overlay is switched off. Unlike the other overrides, this one
      // also calls build() on the builder.
      piemBuilder.setBackgroundColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_AVATAR_BACKGROUND_COLOR))
              .setBorderColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_IMAGE_BACKGROUND_COLOR))
              .setShowEditOverlayEnabled(false)
              .build();
    }
  };

  public AppFlavorDefault avatarImageMapper                  = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      CircleImageViewMapper.Builder bbuilder = (CircleImageViewMapper.Builder) builder;
      // Shares its border color key with the avatar selector but has no background color. The edit
      // overlay is switched on, with a primary-color background and white text.
      bbuilder.setBackgroundColor(null)
              .setBorderColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_IMAGE_BACKGROUND_COLOR))
              .setEditOverlayBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
              .setEditOverlayTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
              .setShowEditOverlayEnabled(true);
    }
  };

  public AppFlavorDefault underlineMapper                    = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      BSUnderlineMapper.Builder bbuilder = (BSUnderlineMapper.Builder) builder;
      // The separator uses the tertiary color, a height read as a float from the branding
      // configuration, and a fixed offset of 25.
      bbuilder.setColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
              .setHeight(brandingConfiguration.getFloat(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR))
              .setOffset(25f);
    }
  };

}
