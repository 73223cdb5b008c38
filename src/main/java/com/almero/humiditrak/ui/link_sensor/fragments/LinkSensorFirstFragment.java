/*
 * Opening screen of the sensor-linking flow, with a title, a subtext and a start button that asks
 * the host activity to show view 2. The host must implement ILinkSensorActivity for the cast in
 * onAttach. Branding given through setBranding is applied to all three views when the fragment
 * starts.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

public class LinkSensorFirstFragment extends BaseLinkSensorFragment {

    @Bind(R.id.btn_start)
    protected BSCalibrationButton btn_start;

    @Bind(R.id.tv_title_text)
    protected TextView tv_title_text;

    @Bind(R.id.tv_sub_text)
    protected TextView tv_sub_text;


    /**
     * Set in onAttach and used by onStartBtnClick; it is null before attachment.
     */
    private ILinkSensorActivity linkSensorActivity;

    public static LinkSensorFirstFragment newInstance() {
        Bundle args = new Bundle();
        LinkSensorFirstFragment fragment = new LinkSensorFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        linkSensorActivity = (ILinkSensorActivity)context;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; ButterKnife.bind then fills the @Bind fields, which
        // applyBranding in onStart relies on.
        View contentView = inflater.inflate(R.layout.link_sensor_first_fragment, null);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @OnClick(R.id.btn_start)
    public void onStartBtnClick() {
        // Index 2 is interpreted by the host; this screen does not choose a fragment itself.
        this.linkSensorActivity.displayView(2);
    }

    /**
     * Casts the configuration to MyInstrumentListBrandingConfiguration for each mapper, so another
     * configuration type throws ClassCastException; the start button uses the shared button
     * mapper.
     */
    @Override
    public void applyBranding( BrandingConfiguration brandingConfiguration) {
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getButtonMapper().applyBranding(this.btn_start);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getLinkPage1TitleTextMapper().applyBranding(this.tv_title_text);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getLinkPage1SubTextMapper().applyBranding(this.tv_sub_text);
    }
}
