/*
 * Presenter for the account screen; it adds nothing to IBasePresenter.
 */
package com.almero.humiditrak.ui.my_account;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IMyAccountPresenter extends IBasePresenter {
}
