/*
 * Supplies the linking activity with branding. onStart reads two configurations from the branding
 * manager, applies the instrument-list one to the activity's toolbar, and asks it to show step 0.
 * getBrandingConfiguration then picks one of those cached configurations per step, so it returns
 * null if called before onStart.
 */
package com.almero.humiditrak.ui.link_sensor;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.my_instruments.AddNewInstrumentBrandingConfiguration;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

public class LinkSensorPresenter implements ILinkSensorPresenter {
    private ILinkSensorActivity linkSensorActivity;

    private AppContext appContext;
    private BrandingManager brandingManager;
    /**
     * Cached by onStart. It is null until then.
     */
    private MyInstrumentListBrandingConfiguration myMyInstrumentListBrandingConfiguration;
    private AddNewInstrumentBrandingConfiguration addNewInstrumentBrandingConfiguration;

    public LinkSensorPresenter(ILinkSensorActivity linkSensorActivity, AppContext appContext, BrandingManager brandingManager) {
        this.linkSensorActivity = linkSensorActivity;
        this.appContext = appContext;
        this.brandingManager = brandingManager;
    }

    /**
     * Only position 2 gets the add-new configuration. Every other position, including out-of-range
     * ones, gets the instrument-list configuration. For example, 3 or 7 give the list
     * configuration, and 2 gives the add-new one.
     */
    @Override
    public BrandingConfiguration getBrandingConfiguration(int position) {
        BrandingConfiguration brandingConfiguration = myMyInstrumentListBrandingConfiguration;

        switch (position) {
            case 0:  //  ConnectCaseIntroFragment
            case 1: // LinkSensorFirstFragment
                brandingConfiguration = myMyInstrumentListBrandingConfiguration;
                break;
            case 2: // LinkSensorConnectionFragment
                brandingConfiguration = addNewInstrumentBrandingConfiguration;
                break;
            case 3: // LinkSensorTipsFragment
                brandingConfiguration = myMyInstrumentListBrandingConfiguration;
                break;
            default:
                brandingConfiguration = myMyInstrumentListBrandingConfiguration;
                break;
        }
        return brandingConfiguration;
    }

    @Override
    public void onStart() {

        // Both configurations are read again on each start, so branding changes since the last
        // start are picked up.
        addNewInstrumentBrandingConfiguration =  brandingManager.getBrandingConfiguration().getAddNewInstrumentBrandingConfiguration();
        myMyInstrumentListBrandingConfiguration = brandingManager.getBrandingConfiguration().getMyInstrumentListBrandingConfiguration();
        linkSensorActivity.applyBranding(myMyInstrumentListBrandingConfiguration);
        // Branding is applied before the first step is shown, and both configurations are cached
        // before the activity asks for step 0's branding.
        linkSensorActivity.displayView(0);
    }
}
