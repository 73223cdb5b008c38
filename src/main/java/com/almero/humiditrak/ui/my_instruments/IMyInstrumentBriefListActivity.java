package com.almero.humiditrak.ui.my_instruments;

import ralrovo.Container;

import java.util.List;

/**
 * Implemented by MyInstrumentActivity, which owns the main content fragment and the left menu
 * fragment.
 */
public interface IMyInstrumentBriefListActivity {

    /**
     * Either fragment may still be null if branding arrives before the fragments are created. The
     * activity then skips that fragment.
     */
    void applyBranding(MyInstrumentListBrandingConfiguration containerListConfig,
                       MyInstrumentLeftMenuBrandingConfiguration leftMenuConfig,
                       AddNewInstrumentBrandingConfiguration addNewConfig);

    InstrumentBaseFragment getMainFragment();

    /**
     * @return An object that allows interaction with the left menu fragment
     */
    IMyInstrumentBriefListFragment getLeftMenuFragment();

    /**
     * Removes every container whose linking status is "Started" or "Cancelled".
     *
     * @param containers the list of containers to check (not modified)
     */
    void removeContainersIfNeed(List<Container> containers);

    /**
     * Removes every container whose linking status is "Cancelled", and also those
     * whose status is "Started" unless <code>keepStarted</code> is true.
     *
     * @param containers  the list of containers to check (not modified)
     * @param keepStarted if true, containers whose status is "Started" are kept
     */
    void removeContainersIfNeed(List<Container> containers, boolean keepStarted);
}
