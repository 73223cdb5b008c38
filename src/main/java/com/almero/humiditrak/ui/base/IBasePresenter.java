package com.almero.humiditrak.ui.base;

/**
 * The presenter side of a screen; its view calls onStart when it starts.
 */
public interface IBasePresenter {
    void onStart();
}
