/*
 * Declares the callbacks a summary screen exposes: a title, an empty state, temperature and
 * humidity dials with their ranges and unit flag, last-update text, alerts and branding.
 */
package com.almero.humiditrak.ui.summary;

import com.almero.humiditrak.ui.view.IBaseView;

public interface ISummaryActivity extends IBaseView {

    void initUI(String name);

    void setNone();

    void setDials(String dialTitle, String dialSubTitle, float temperature, float minTemperatureValue, float maxTemperatureValue, float humidity, float minHumidityValue, float maxHumidityValue, boolean in_celsius);

    void setLastUpdated(String lastUpdated);

    void showAlertMessageAndFinish(String title, String message);

    void refresh();

    void applyBranding(SummaryBrandingConfiguration summaryBrandingConfiguration);
}
