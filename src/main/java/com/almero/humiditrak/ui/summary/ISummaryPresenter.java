/*
 * Presenter contract for the summary screen: lifecycle hooks, data refresh and reset, toolbar
 * title posting and broadcast receiver registration.
 */
package com.almero.humiditrak.ui.summary;

public interface ISummaryPresenter {
    void onStart();

    void onStop();

    void init();

    void uninit();

    void pause();

    void resume();

    void refresh();

    void resetData();

    void setToolbarTitle(String title);

    void registerReceiver();

    void unRegisterReceiver();
}
