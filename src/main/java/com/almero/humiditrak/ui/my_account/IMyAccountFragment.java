/*
 * The account fragment; MyAccountPresenter brands it through applyBranding.
 */
package com.almero.humiditrak.ui.my_account;

import com.almero.humiditrak.ui.view.IBaseView;

public interface IMyAccountFragment extends IBaseView {
    void applyBranding(MyAccountBrandingConfiguration brandingConfiguration);
}
