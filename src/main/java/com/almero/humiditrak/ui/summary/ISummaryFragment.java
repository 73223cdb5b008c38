/*
 * Declares the fragment view that SummaryPresenter drives: setup hooks, title, empty state,
 * last-update text, alerts, branding, and dial values bundled in DialData, either animated or
 * applied at once.
 */
package com.almero.humiditrak.ui.summary;

import com.almero.humiditrak.ui.view.IBaseView;

public interface ISummaryFragment extends IBaseView {
    void initPresenter();

    void initView();

    void initListener();

    void onDialogCancel();

    void initUI(String name);

    void setNone();

    void setDials(DialData dialData, boolean in_celsius);

    void setDialsImmediate(DialData dialData, boolean in_celsius);

    void setLastUpdated(String lastUpdated);

    void refresh();

    void showAlertMessageAndFinish(String title, String message);

    void applyBranding(SummaryBrandingConfiguration summaryBrandingConfiguration);
}
