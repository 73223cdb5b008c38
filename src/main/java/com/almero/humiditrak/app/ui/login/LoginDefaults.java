/*
 * Supplies the default branding for the login screen as AppFlavorDefault callbacks for the two
 * input fields, their underline, the sign-up and sign-in tips and the buttons. The email and
 * password field mappers follow the same steps. Each reads the display height from the window
 * manager and scales it by the configured "iconToTextfieldSpace" fraction for the icon padding.
 * Each then loads an icon drawable and text colors through the LoginBrandingConfiguration stored
 * by the constructor. All lookups happen when override runs, so the configuration and its app
 * context must be ready by then.
 */
package com.almero.humiditrak.app.ui.login;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.login.LoginBrandingConfiguration;

public class LoginDefaults {

    /**
     * Also provides the application context used for the window manager and drawable lookups, so
     * the field mappers depend on it for more than colors and fonts.
     */
    LoginBrandingConfiguration mBrandingConfiguration;

    public LoginDefaults(LoginBrandingConfiguration mBrandingConfiguration) {
        this.mBrandingConfiguration = mBrandingConfiguration;
    }


    public AppFlavorDefault loginEditTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

            // Filled in by getMetrics below; heightPixels is the default display's height in
            // pixels at the moment the mapper is applied.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mBrandingConfiguration.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            // The int cast on the padding truncates toward zero: with a 1920-pixel-high display
            // and a configured fraction of 0.02, the product 38.4 becomes 38 pixels.
            EditTextMapper.Builder mBuilder = (EditTextMapper.Builder) builder;
            // Icon spacing is a fraction of the screen height
            mBuilder.setCompoundDrawablePadding((int) (metrics.heightPixels * mBrandingConfiguration.getFloat("iconToTextfieldSpace")));
            // The name key is resolved to a resource id and then loaded with Context.getDrawable,
            // which throws Resources.NotFoundException if no resource has that id.
            mBuilder.setLeftIcon(mBrandingConfiguration.getAppContext().getDrawable(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_EMAIL_ICON_IMAGE_NAME)));
            mBuilder.setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_LOGIN_FIELD_TEXT_COLOR));
            mBuilder.setHintTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_LOGIN_FIELD_HINT_COLOR));
            mBuilder.setBackgroundColor(null);
        }
    };


    public AppFlavorDefault fiedUnderline = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSUnderlineMapper.Builder mBuilder = (BSUnderlineMapper.Builder) builder;
        }
    };

    /**
     * Sets regular white text at size 16 without caps or extra kerning, with the string resource
     * loaded through the configuration.
     */
    public AppFlavorDefault signupTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mBuilder = (BSKerningTextViewMapper.Builder) builder;
            mBuilder
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setText(mBrandingConfiguration.getStringResource(R.string.sign_up_tip))
                    .setAllCaps(false)
                    .setFontSize(16)
                    .setKerning(0);
        }
    };

    public AppFlavorDefault signinTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mBuilder = (BSKerningTextViewMapper.Builder) builder;
            mBuilder
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setText(mBrandingConfiguration.getStringResource(R.string.sign_up_tip))
                    .setAllCaps(false)
                    .setFontSize(16)
                    .setKerning(0);
        }
    };

    public AppFlavorDefault signupTipSubtitleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mBuilder = (BSKerningTextViewMapper.Builder) builder;
        }
    };

    /**
     * Follows the same steps as loginEditTextMapper and differs only in the icon key, so a change
     * to padding or colors has to be made in both.
     */
    public AppFlavorDefault loginPasswordTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mBrandingConfiguration.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            EditTextMapper.Builder mBuilder = (EditTextMapper.Builder) builder;
            // With the same scaling, a 2400-pixel-high display and a fraction of 0.015 give
            // exactly 36 pixels between icon and text.
            mBuilder.setCompoundDrawablePadding((int) (metrics.heightPixels * mBrandingConfiguration.getFloat("iconToTextfieldSpace")));
            mBuilder.setLeftIcon(mBrandingConfiguration.getAppContext().getDrawable(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_PASSWORD_ICON_IMAGE_NAME)));
            mBuilder.setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_LOGIN_FIELD_TEXT_COLOR));
            mBuilder.setHintTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_LOGIN_FIELD_HINT_COLOR));
            mBuilder.setBackgroundColor(null);
        }
    };

    /**
     * Sets a border width of 6 directly on the branding layer object, white text read through
     * getColor rather than getColorByName, and forced upper case. The intro sign-up button uses
     * the same border width but leaves caps off.
     */
    public AppFlavorDefault logingButtonsMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ButtonMapper.Builder mBuilder = (ButtonMapper.Builder) builder;
            mBuilder.getBrandingLayer().borderWidth = 6;
            mBuilder.setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_COLOR_WHITE));
            mBuilder.setAllCaps(true);

        }
    };


}
