/*
 * Supplies the default branding for the forgot-password screen as a set of AppFlavorDefault hooks,
 * one per on-screen element. Each hook's override receives a generic BaseBuilder, casts it to the
 * builder type of its element, and pushes colors, fonts, sizes and caps into it. Colors and fonts
 * are looked up in the configuration given to the constructor at the moment override runs, so the
 * configuration must be set before any hook is applied.
 */
package com.almero.humiditrak.app.ui.forgot_password;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.forgot_password.ForgotPasswordBrandingConfiguration;

public class ForgotPasswordDefaults
{
    /**
     * Shared by every hook below. The anonymous instances are created by field initializers before
     * the constructor body assigns this field, which works only because each hook reads it inside
     * override rather than at creation.
     */
    ForgotPasswordBrandingConfiguration mBrandingConfiguration;

    public ForgotPasswordDefaults( ForgotPasswordBrandingConfiguration theConfig )
    {
        mBrandingConfiguration = theConfig;
    }

    /**
     * The caller must pass a RelativeLayoutMapper.Builder; any other builder type makes the cast
     * throw ClassCastException. The same holds for each hook with its own builder type.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( RelativeLayoutMapper.Builder ) builder ).setBackgroundColor( mBrandingConfiguration.getColorByName( BrandingStrings.USER_INTERFACE_COLOR_PRIMARY ) );
        }
    };

    /**
     * Uses the same primary background as the title bar, with white regular-weight text at size 20
     * shown in capitals.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( TextViewMapper.Builder ) builder ).setBackgroundColor( mBrandingConfiguration.getColorByName( BrandingStrings.USER_INTERFACE_COLOR_PRIMARY ) )
                    .setTextColor( mBrandingConfiguration.getColorByName( BrandingStrings.USER_INTERFACE_COLOR_WHITE ) )
                    .setTextFont( mBrandingConfiguration.getFontByName( BrandingStrings.USER_INTERFACE_FONT_REQULAR ) )
                    .setFontSize( 20 )
                    .setAllCaps( true );
        }
    };

    /**
     * Only sets an image resource and makes no branding lookup, so this hook does not depend on
     * the configuration.
     */
    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( ImageViewMapper.Builder ) builder ).setBackgroundImage( R.mipmap.bovedabackarrowleftbarbuttonitem );
        }
    };

    /**
     * The hint label and the text field below both use size 18, so the hint and the typed text are
     * the same size.
     */
    public AppFlavorDefault emailHintLabelMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( TextViewMapper.Builder ) builder ).setFontSize( 18 );
        }
    };

    public AppFlavorDefault emailTextFieldMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( EditTextMapper.Builder ) builder ).setFontSize( 18 );
        }
    };

    public AppFlavorDefault separatorMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            // The builder is cast once and reused, because the two setters here are called as
            // separate statements rather than chained.
            BSUnderlineMapper.Builder underlineBuilder = ( ( BSUnderlineMapper.Builder ) builder );

            // Uses the screen-specific getColor lookup rather than the shared getColorByName
            // palette used by the title hooks.
            underlineBuilder.setColor( mBrandingConfiguration.getColor( BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_SEPARATOR_COLOR ) );

            underlineBuilder.setHeightPercentage( 3 );
        }
    };

    public AppFlavorDefault emailAsteriskLabelMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( TextViewMapper.Builder ) builder ).setFontSize( 14 );
        }
    };

    /**
     * The disabled border, enabled border and background all read the same key, so the outline
     * always matches the fill. Only the text color differs between states: disabled text comes
     * from its own key and enabled text is fixed to white. The title is bold, size 18, in
     * capitals.
     */
    public AppFlavorDefault sendResetEmailButtonMapper = new AppFlavorDefault()
    {
        @Override
        public void override( BaseBuilder builder )
        {
            ( ( ButtonMapper.Builder ) builder ).setDisabledTextColor( mBrandingConfiguration.getColor( BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_TITLE_COLOR ) )
                    .setDisabledBorderColor( mBrandingConfiguration.getColor( BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_BACKGROUND_COLOR ) )
                    .setTextColor( mBrandingConfiguration.getColorByName( BrandingStrings.USER_INTERFACE_COLOR_WHITE ) )
                    .setBorderColor( mBrandingConfiguration.getColor( BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_BACKGROUND_COLOR ) )
                    .setBackgroundColor( mBrandingConfiguration.getColor( BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_SEND_RESET_EMAIL_BUTTON_BACKGROUND_COLOR ) )
                    .setTextFont( mBrandingConfiguration.getFontByName( BrandingStrings.USER_INTERFACE_FONT_BOLD ) )
                    .setFontSize( 18 )
                    .setAllCaps( true );
        }
    };
}
