package com.almero.humiditrak.ui.base;

import com.almero.humiditrak.ui.view.IBaseView;

/**
 * An activity-side view that receives its presenter from the injection component.
 */
public interface IBaseActivity extends IBaseView {
    void setPresenter(Object presenter);
}
