/*
 * Base for the link-sensor screens: it keeps a branding configuration given by the caller and
 * hands it to the subclass's applyBranding each time the fragment starts, and it wraps starting
 * another activity for a result. setBranding must be called before onStart for that start to be
 * branded.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.almero.humiditrak.ui.branding.BrandingConfiguration;

public abstract class BaseLinkSensorFragment extends Fragment {

    private BrandingConfiguration brandingConfiguration;

    public void setBranding(BrandingConfiguration brandingConfiguration) {
        this.brandingConfiguration = brandingConfiguration;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no configuration nothing is branded, which keeps subclasses, which dereference the
        // argument, from receiving null.
        if( brandingConfiguration != null ) {
            applyBranding( brandingConfiguration);
        }
    }

    public abstract void applyBranding( BrandingConfiguration brandingConfiguration);

    protected void openActivityForResult( Class<?> activityClass , int requestCode ) {
        openActivityForResult( activityClass , new Intent() , requestCode);
    }

    /**
     * With a null activityClass the intent is started as given, with no target class and no
     * requestCode extra.
     */
    protected void openActivityForResult( Class<?> activityClass , Intent newIntent , int requestCode) {
        try {
            if( activityClass != null) {
                newIntent.setClass(getActivity(), activityClass);
                newIntent.putExtra("requestCode", requestCode);
            }
            startActivityForResult(newIntent, requestCode);
        } catch( Exception exception ) {

        }
    }
}
