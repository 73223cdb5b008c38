/*
 * Declares the screen operations driven on the instrument list views: showing or refreshing
 * container lists, the add-instrument prompt, linking messages, connect results, the wave
 * animation and the back button.
 */
package com.almero.humiditrak.ui.my_instruments;

import ralrovo.Container;

import com.almero.humiditrak.ui.view.IBaseView;
import com.almero.humiditrak.utils.Common;

import java.util.List;

public interface IMyInstrumentBriefListFragment extends IBaseView {

    void showBriefList(List<Container> containers);

    void showRefreshBriefList(List<Container> containers);

    void showAddInstrument(String imagePath);

    void setLinkingMessageString(String message);

    void setLinkingMessageState(Common.LinkingMessageState linkingMessageState);

    void showConnectSucceeded();

    void showConnectFailed(String errorMessage);

    void showWaveView();

    void stopWaveAnimation();

    void hideBackButton(boolean show);

    /**
     * MyInstrumentActivity calls this on the left menu once the drawer has finished closing.
     */
    void onDrawerClosed();

}
