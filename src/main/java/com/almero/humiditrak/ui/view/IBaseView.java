package com.almero.humiditrak.ui.view;

/**
 * What every screen offers its presenter: a progress indicator, toasts, and the check that the
 * framework is still there before any UI work.
 */
public interface IBaseView {
    void showProgress();

    void hideProgress();

    void showToast(String message);

    void showToast(int messageResourceId);

    /**
     * @return false, after telling the user, when the framework is not initialized
     */
    boolean safeCheck();
}
