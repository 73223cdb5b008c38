/*
 * Screens in the purchasing flow implement this so the host can route next/done clicks and
 * branding to them.
 */
package com.almero.humiditrak.ui.purchasing;

public interface IPurchasingFragment {
    boolean onNextOrDoneClicked();
    void applyBranding(PurchasingBrandingConfiguration brandingConfiguration);
}
