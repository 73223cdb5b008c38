/*
 * Holds the sign-up screen's default styling as AppFlavorDefault fields. Each override casts the
 * received builder to one mapper type and sets values on it. Text, fonts, colors and dimensions
 * come from the SignUpBrandingConfiguration given to the constructor, and they are read at the
 * moment each override runs. Several overrides are empty and leave their builder as it arrived.
 */
package com.almero.humiditrak.app.ui.signup;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.signup.SignUpBrandingConfiguration;

public class SignUpDefaults {
    /**
     * Every override reads this lazily. Field initializers run before the constructor body, so no
     * override may run before the constructor has assigned it.
     */
    SignUpBrandingConfiguration mBrandingConfiguration;
    public SignUpDefaults(SignUpBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;

    }

    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

        }
    };

    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ImageViewMapper.Builder builder = (ImageViewMapper.Builder) baseMapper;
            builder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };


    /**
     * This override and textViewMapper both do only one thing: they force all caps on a
     * TextViewMapper builder.
     */
    public AppFlavorDefault requiredLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            TextViewMapper.Builder builder = (TextViewMapper.Builder) baseMapper;
            builder.setAllCaps(true);
        }
    };

    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
        }
    };

    public AppFlavorDefault editTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
        }
    };

    public AppFlavorDefault textFieldMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            EditTextMapper.Builder builder = (EditTextMapper.Builder) baseMapper;
            // The edit-text field's background color is set to null, which is handed to the
            // builder unchanged.
            builder.setBackgroundColor(null);
        }
    };

    public AppFlavorDefault textViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            TextViewMapper.Builder builder = (TextViewMapper.Builder) baseMapper;
            builder.setAllCaps(true);
        }
    };


    public AppFlavorDefault passwordRulesMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            TextViewMapper.Builder builder = (TextViewMapper.Builder) baseMapper;

            // The rules text comes from a string resource through the configuration, not from a
            // BrandingStrings key like the fonts.
            builder.setText(mBrandingConfiguration.getStringResource(R.string.signup_password_rules));

            builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_FONT));
            builder.setFontSize(12f);
            // Turns caps off so the rules keep their own letter case, unlike the required label
            // and text views here, which are forced to caps.
            builder.setAllCaps(false);
        }
    };

    public AppFlavorDefault signUpDoneButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ButtonMapper.Builder builder = (ButtonMapper.Builder) baseMapper;
            // The done button gets the bold brand font at size 14, in all caps.
            builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD));
            builder.setFontSize(14);
            builder.setAllCaps(true);

        }
    };

    public AppFlavorDefault termsOfServiceButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ButtonMapper.Builder builder = (ButtonMapper.Builder) baseMapper;
            // The checked image shows while pressed and the unchecked image otherwise, so the
            // button acts as the terms checkbox.
            builder.setBackgroundImagePressed(R.drawable.ic_checked_checkbox);
            builder.setBackgroundImageNotPressed(R.drawable.ic_unchecked_checkbox);
            // Width and height both use R.dimen.d68, which keeps the checkbox square.
            builder.setWidthDimen(R.dimen.d68);
            builder.setHeightDimen(R.dimen.d68);
            builder.setBackgroundColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_SIGNUP_CHECKBOX_COLOR));
        }
    };

    public AppFlavorDefault signUpImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

        }
    };

    public AppFlavorDefault signUpHeaderTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
        }
    };

    public AppFlavorDefault checkboxContainerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            LinearLayoutMapper.Builder builder = (LinearLayoutMapper.Builder) baseMapper;
            // The cast to int truncates the dimension rather than rounding it: a value of 47.9
            // becomes 47 of start padding.
            builder.setPaddingStart((int) mBrandingConfiguration.getDimension(R.dimen.d96));
        }
    };

}
