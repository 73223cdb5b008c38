/*
 * Declares the actions the history view triggers on its presenter: lifecycle, loading more data,
 * chart clicks and draw completion, range and data-type switching, and refresh. It also supplies
 * the resource names for the impact placeholder image and texts.
 */
package com.almero.humiditrak.ui.history;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IHistoryPresenter extends IBasePresenter {
    void resume();

    void getMore();

    void onChartItemClick(int index);

    void drawChartFinish();

    void setHourly();

    void setDaily();

    void setMonthly();

    void setTemperature();

    void setHumidity();

    void setImpact();

    void refresh();

    String getImpactPlaceholderId();

    String getImpactPlaceholderTitleId();

    String getImpactPlaceholderDescriptionId();

    void uninit();
}
