package com.almero.humiditrak.ui.my_instruments;

import ralrovo.Container;

public interface IMyInstrumentBriefListPresenter {

    /**
     * The activity passes its content fragment as mainView and its left menu fragment as sideView.
     */
    void init( IMyInstrumentBriefListFragment mainView, IMyInstrumentBriefListFragment sideView);

    void refreshData();

    void newContainer();

    void cancelLinking();

    void onFailCancel();

    void onFailRetry();

    void customize();

    void removeContainer(Container container);

    void registerReceiver();

    void unRegisterReceiver();

    void resume();

    /**
     * @return an instance of <code>AddNewInstrumentBrandingConfiguration</code> descendant configured as necessary
     */
    AddNewInstrumentBrandingConfiguration getAddNewUserBrandingConfiguration();

    /**
     * @return color to be used within unit buttons to indicate "Selected" state
     */
    int getUnitsSelectedColor();

    /**
     * @return color to be used within unit buttons to indicate "Unselected" state
     */
    int getUnitsUnselectedColor();

    /**
     * @return <code>true</code> if the 'What's New'-screen should be shown
     */
    boolean shouldShowWhatsNew();

    /**
     * @return <code>true</code> if 'What's New'-information was viewed by user. And false otherwise.
     */
    boolean isWhatsNewActivityComplete();

    /**
     * The activity uses this to pick the content fragment type and also copies it into
     * AppConfig.mtaEnabled.
     */
    boolean isMtaEnabled();

    boolean isCalibrationEnabled();

    boolean isPurchasingEnabled();

    Class<?> getOnContainerTapAction();

    Class<?> getOnContainerImageTapAction();

    /**
     * Called from the activity's onStart.
     */
    void onStart();

}
