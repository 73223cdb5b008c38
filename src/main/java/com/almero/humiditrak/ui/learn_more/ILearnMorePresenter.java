/*
 * Presenter for the learn-more screen; it adds nothing to IBasePresenter.
 */
package com.almero.humiditrak.ui.learn_more;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface ILearnMorePresenter extends IBasePresenter {
}
