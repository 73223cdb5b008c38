/*
 * Declares the splash presenter's hooks: the activity it drives, forwarded activity results, and
 * the end of the splash animation.
 */
package com.almero.humiditrak.ui.splash;

import android.content.Intent;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface ISplashPresenter extends IBasePresenter {
    ISplashActivity getActivity();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSplashEnd();
}
