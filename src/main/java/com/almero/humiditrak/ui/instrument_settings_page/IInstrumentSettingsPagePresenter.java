package com.almero.humiditrak.ui.instrument_settings_page;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IInstrumentSettingsPagePresenter extends IBasePresenter {

    /**
     * The pages the settings page activity can show. The name of a constant travels in the
     * starting intent and comes back through setViewType.
     */
    enum INSTRUMENT_SETTINGS_PAGE_TYPE {
        INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW,
        INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW,
        INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW,
        INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW,
        INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW
    }

    /**
     * @param type the name of an INSTRUMENT_SETTINGS_PAGE_TYPE constant
     */
    void setViewType(String type);

    INSTRUMENT_SETTINGS_PAGE_TYPE getViewType();
}
