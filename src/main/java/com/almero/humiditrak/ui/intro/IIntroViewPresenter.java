package com.almero.humiditrak.ui.intro;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IIntroViewPresenter extends IBasePresenter {
    /**
     * Logs in to the cloud service and, on success, opens the instrument list.
     */
    void login(String email, String password);
}
