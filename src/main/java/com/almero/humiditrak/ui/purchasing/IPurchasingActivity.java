package com.almero.humiditrak.ui.purchasing;

/**
 * The activity hosting the purchasing steps; each step fragment passes its branding on to it.
 */
public interface IPurchasingActivity {
    void applyBranding(PurchasingBrandingConfiguration purchasingBrandingConfiguration);

    /**
     * Shows the given text as the toolbar title.
     */
    void setTitle(String strText);
}
