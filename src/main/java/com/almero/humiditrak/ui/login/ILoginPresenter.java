/*
 * Login screen actions handled by the presenter: setup from saved state and a login attempt with
 * the entered credentials.
 */
package com.almero.humiditrak.ui.login;

import android.os.Bundle;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
    void onCreate(Bundle savedInstanceState);

    void login(String email, String password);
}
