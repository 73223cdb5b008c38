/*
 * Shows the intro screen that invites the user to set up a reorder profile, with an optional skip
 * link, and passes taps to the shared purchasing presenter. onCreate fetches the presenter and
 * records whether a sensor is being added, which decides whether skip is offered. initView finds
 * the selected container, wires the main button and hides the host's Next/Done and settings
 * controls; onPause shows settings again. applyBranding is where skip visibility is actually
 * applied and the title, description and buttons are styled. The same code runs inside
 * InstrumentTabsActivity or PurchasingActivity, and only PurchasingActivity also gets the
 * container name as its title.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * @Description : Intro screen for setting up a reorder profile (UI state 7).
 * Shows a skip option when a sensor is being added.
 */
public class SetupReorderProfileIntroFragment extends BaseFragment implements View.OnClickListener,IPurchasingFragment {

    //BEGIN : XML View Definitions
    @Bind(R.id.activity_purchasing)
    RelativeLayout activity_purchasing;
    @Bind(R.id.iv_item_image)
    protected ImageView iv_item_image;
    @Bind(R.id.tv_fragment_title)
    protected BSKerningTextView tv_fragment_title;
    @Bind(R.id.tv_fragment_description)
    protected BSKerningTextView tv_fragment_description;
    @Bind(R.id.fb_setup_reorder_profile_button)
    protected BSCalibrationButton setup_reorder_profile_button;

    @Bind(R.id.tv_skip)
    protected BSKerningTextView tv_skip;
    //END : XML View Definitions

    private IPurchasingPresenter presenter;
    /**
     * Copied from presenter.getIsAddingSensor() in onCreate and read only by configureStateOfViews
     * inside applyBranding, so a later change shows only after branding is applied again.
     */
    private boolean allowSkip=false;
    /**
     * Starts at 0 and is set to 7 in initView.
     */
    private int currentUIState=0;
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;
    private HashMap<BrandingPurchasingItem, LinearLayout> selectQuantityFieldMap;
    private Container mContainer = null;
    /**
     * Evaluated while the fragment is being constructed, before it is attached to an activity, so
     * initView reassigns it; the toolbar branches in initView and onPause use that later value.
     */
    private Activity mActivity = getActivity();

    public SetupReorderProfileIntroFragment() {

    }

    public static SetupReorderProfileIntroFragment newInstance() {
        SetupReorderProfileIntroFragment fragment = new SetupReorderProfileIntroFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before initView, initPresenter, onStart or any click handler
        // runs, since all of them dereference it.
        presenter = applicationComponent().providePurchasingPresenter();
        // Skip is offered only while a sensor is being added; the flag is captured once here and
        // is not re-read in later lifecycle calls.
        setallowSkip(presenter.getIsAddingSensor());
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_setup_reorder_profile, container, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        // Linear scan for the container whose identifier equals AppConfig.selectedIdentifier. The
        // first match wins, and with no match mContainer stays null.
        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                mContainer = container;
                break;
            }
        }
        // Warn when the selected container isn't found
        if(mContainer == null){
            // Only warns: the screen still builds, and the title code further down checks for the
            // null container.
            showCustomShortToast("Error loading container");
        }

        currentUIState = 7;
        mActivity = getActivity();

        // Only the main button is wired through this fragment's View.OnClickListener, so onClick
        // serves that button alone; the skip label gets its own listener from the binder.
        setup_reorder_profile_button.setOnClickListener(this);

        //ToolBar Configuration
        if (mActivity instanceof InstrumentTabsActivity)
        {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(true);

        } else if (mActivity instanceof PurchasingActivity)
        {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity) mActivity).hideSettings(true);
            // With no matching container, the activity keeps whatever title it already shows.
            if (mContainer != null)
                ((PurchasingActivity) mActivity).setTitle(mContainer.getName());

        }
    }

    @Override
    public void initPresenter() {
        // Registers this fragment with the shared presenter. onStart repeats the call, so the
        // presenter points at this fragment again whenever it returns to the foreground.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDialogCancel() {
        //Do Nothing
    }

    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.updateFragment(this);
    }

    protected void onRestart() {
    }

    @Override
    public void onPause() {
        // Undoes the hideSettings(true) from initView on the host recorded there, while keeping
        // Next/Done hidden.
        super.onPause();
        //Active Activity is InstrumentTabs
        if (mActivity instanceof InstrumentTabsActivity)
        {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(false);
        } else if (mActivity instanceof PurchasingActivity)
        {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity) mActivity).hideSettings(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the product image on every resume. fit() defers the load until iv_item_image has
        // been measured, centerCrop fills the view while keeping the aspect ratio, and disabled
        // indicators keep Picasso's debug markers off the image.
        Picasso picasso = Picasso.with(getActivity());
        picasso.setIndicatorsEnabled(false);
        picasso.load(R.mipmap.bovedapack69)
                .fit()
                .centerCrop()
                .into(iv_item_image);

    }

    @Override
    public void applyBranding(PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
        try
        {
            // Only a PurchasingActivity host is branded. The cast to IPurchasingActivity passes
            // the same configuration on to it.
            if (getActivity() instanceof PurchasingActivity)
                ((IPurchasingActivity)getActivity()).applyBranding(purchasingBrandingConfiguration);

            // Skip visibility is decided here rather than in initView, so it changes only when
            // applyBranding is called.
            configureStateOfViews();
            // Any exception from these mappers or from the view lookup is caught below and logged.
            // A failure partway through leaves the remaining views unstyled, but the screen stays
            // usable.
            purchasingBrandingConfiguration.getFragmentTitleMapper().applyBranding(tv_fragment_title);
            ((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText(getResources().getString(R.string.fragment_title_setup_reorder_profile));
            purchasingBrandingConfiguration.getSetupReorderProfileDescriptionMapper().applyBranding(tv_fragment_description);
            purchasingBrandingConfiguration.getSetupReorderProfileDoneButtonMapper().applyBranding(setup_reorder_profile_button);
            purchasingBrandingConfiguration.getSetupReorderProfileSkipButtonMapper().applyBranding(tv_skip);

        }
        catch (Exception bscgerr)
        {
            Log.BSLog("Error applying branding", bscgerr);
        }
    }

    public void setallowSkip(boolean allowSkip){
        this.allowSkip = allowSkip;
    }

    public boolean isAllowSkip(){
        return allowSkip;
    }

    private void configureStateOfViews(){
        // true shows the skip link; false uses GONE, so the link also gives up its layout space.
        if(isAllowSkip()){
            tv_skip.setVisibility(View.VISIBLE);
        }
        else{
            tv_skip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        // Always reports true, whatever the screen state; the host's Next/Done control is hidden
        // while this screen is active.
        return true;
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClicked(View view)
    {
        // Clears the flag first, so the presenter no longer reports a sensor being added once this
        // screen is skipped.
        presenter.setIsAddingSensor(false);
        getActivity().finishActivity(-1);
    }

    @Override
    public void onClick(View v) {
        // Only the setup button is registered with this listener, so any click here means the user
        // chose to set up the profile.
        presenter.setupReorderViewOKPressed();
    }
}
