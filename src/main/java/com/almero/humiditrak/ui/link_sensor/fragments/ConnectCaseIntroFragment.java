/*
 * First screen of the case-linking flow: it shows intro text and an image with three actions,
 * which are continuing to the next view of the host activity, opening a learn-more page, or
 * closing the host. The host must implement ILinkSensorActivity because onAttach casts to it. The
 * do-it-later link is hidden on resume when setIsAddNewSensor(true) was called beforehand.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.learn_more.LearnMoreActivity;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

import mehdi.sakout.fancybuttons.FancyButton;

public class ConnectCaseIntroFragment extends BaseLinkSensorFragment {

    @Bind(R.id.fb_learn_more)
    FancyButton fb_learn_more;

    @Bind(R.id.fb_lets_go)
    FancyButton fb_lets_go;

    @Bind(R.id.iv_connect_case_intro_image)
    ImageView iv_connect_case_intro_image;

    @Bind(R.id.tv_connect_case_intro_text)
    BSKerningTextView tv_connect_case_intro_text;

    @Bind(R.id.tv_do_it_later)
    BSKerningTextView tv_do_it_later;

    /**
     * Host captured in onAttach, used by onLetsGoBtnClick to switch views.
     */
    private ILinkSensorActivity linkSensorActivity;
    /**
     * When true, onResume hides the do-it-later link; setting it back to false afterwards does not
     * show the link again, because nothing here restores its visibility.
     */
    private boolean mIsAddNewSensor = false;


    public static ConnectCaseIntroFragment newInstance() {
        Bundle args = new Bundle();
        ConnectCaseIntroFragment fragment = new ConnectCaseIntroFragment();
        // The arguments bundle is empty; configuration comes later through setIsAddNewSensor and
        // setBranding.
        fragment.setArguments(args);
        return fragment;
    }

    public void setIsAddNewSensor(boolean isAddNewSensor) {
        this.mIsAddNewSensor = isAddNewSensor;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        linkSensorActivity = (ILinkSensorActivity)context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so tv_do_it_later is already bound here.
        if ( mIsAddNewSensor )
            tv_do_it_later.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.link_sensor_connect_case_fragment, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick(R.id.fb_lets_go)
    public void onLetsGoBtnClick() {
        // Asks the host to show view 1; what that index selects is decided by the host.
        linkSensorActivity.displayView(1);
    }

    @OnClick(R.id.fb_learn_more)
    public void onLearnMoreClick() {
        LearnMoreActivity.startActivity(getActivity().getApplicationContext(),
                "https://learnmore.example");
    }

    @OnClick(R.id.tv_do_it_later)
    public void onDoItLaterClick(View view) {
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    /**
     * Every mapper call casts the configuration to MyInstrumentListBrandingConfiguration, so any
     * other configuration type throws ClassCastException; it runs from onStart, after the views
     * have been bound.
     */
    @Override
    public void applyBranding( BrandingConfiguration brandingConfiguration) {
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getConnectCaseLetsGoButtonMapper()
                .applyBranding(this.fb_lets_go);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getConnectCaseLearnMoreButtonMapper()
                .applyBranding(this.fb_learn_more);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getConnectCaseIntroTextMapper().applyBranding(this.tv_connect_case_intro_text);
        ((MyInstrumentListBrandingConfiguration)brandingConfiguration).getDoItLaterButtonMapper().applyBranding(this.tv_do_it_later);
    }
}
