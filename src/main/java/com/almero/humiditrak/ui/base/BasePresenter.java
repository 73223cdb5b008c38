package com.almero.humiditrak.ui.base;

/**
 * Common root of the presenters; each one says what it does on start.
 */
public abstract class BasePresenter implements IBasePresenter {

    @Override
    public abstract void onStart();
}
