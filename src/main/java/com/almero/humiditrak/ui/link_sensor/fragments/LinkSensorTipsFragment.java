/*
 * Last screen of the linking flow: it shows tips and a next button that starts
 * InstrumentDetailsActivity for a result with request code 88. Whatever result comes back,
 * onActivityResult finishes the host activity, which ends the flow. The host must implement
 * ILinkSensorActivity for the cast in onAttach.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsActivity;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

public class LinkSensorTipsFragment extends BaseLinkSensorFragment {

    @Bind(R.id.btn_next)
    protected BSCalibrationButton btn_next;

    @Bind(R.id.tv_sub_text)
    protected TextView tv_sub_text;


    private ILinkSensorActivity linkSensorActivity;

    public static LinkSensorTipsFragment newInstance() {
        Bundle args = new Bundle();
        LinkSensorTipsFragment fragment = new LinkSensorTipsFragment();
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
        View contentView = inflater.inflate(R.layout.link_sensor_tips_fragment, null);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @OnClick(R.id.btn_next)
    public void onStartBtnClick() {
        // Goes through the base helper, which sets the target class and also puts 88 into the
        // intent's "requestCode" extra.
        this.openActivityForResult( InstrumentDetailsActivity.class, 88);
    }

    /**
     * Casts the configuration to MyInstrumentListBrandingConfiguration; the button shares the
     * generic button mapper with the first screen.
     */
    @Override
    public void applyBranding( BrandingConfiguration brandingConfiguration) {
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getButtonMapper().applyBranding(this.btn_next);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getLinkSensorTipsSubTextMapper().applyBranding(this.tv_sub_text);
    }

    /**
     * Neither the request code nor the result code is checked, so a cancelled details screen or
     * any other request also ends here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the host activity rather than only removing this fragment.
        getActivity().finish();
    }
}
