package com.almero.humiditrak.ui.branding;

/**
 * The style of a branded button, held by the splash, login, forgot-password and left-menu
 * configurations.
 */
public class BrandingButtonStyle {
}
