/*
 * The text view screen's presenter type; it adds nothing beyond onStart.
 */
package com.almero.humiditrak.ui.activity;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface ITextViewPresenter extends IBasePresenter {
}
