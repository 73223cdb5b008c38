/*
 * Abstract base for the main content fragment of MyInstrumentActivity. The activity creates either
 * InstrumentRecyclerViewFragment or MyInstrumentBriefListFragment depending on the MTA flag, then
 * hands it branding and a drawer click listener.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.view.View;

import ralrovo.Container;

import com.almero.humiditrak.ui.base.BaseFragment;

public abstract class InstrumentBaseFragment extends BaseFragment {
    public abstract void applyBranding(MyInstrumentListBrandingConfiguration configuration,
                                       AddNewInstrumentBrandingConfiguration mAddNewUserBC);

    public abstract void setDrawerClickListener(OnDrawerClickListener onDrawerClickListener);

    public abstract void onContainerTapAction(Container mContainer);

    public abstract void onContainerImageTapAction(Container mContainer);

    public abstract void showTips(View view, String title, String message, String button, boolean isMenu);
}
