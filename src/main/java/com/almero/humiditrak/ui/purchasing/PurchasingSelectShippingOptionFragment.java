/*
 * Shows the shipping options for the current purchase order as a tappable list and passes the
 * user's choice to the purchasing presenter. The presenter is fetched in onCreate and drives the
 * rest: initView loads branding, finds the selected container, takes the presenter's purchase
 * order and requests shipping options, whose callback pre-selects a free option and fills the
 * adapter that initStoreItemList installed. Taps are accepted only between onResume and onPause,
 * and onPause writes the order back to the presenter unless a tap already handed an option over.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ShippingOption;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.foound.widget.AmazingListView;

import java.util.ArrayList;
import java.util.List;

public class PurchasingSelectShippingOptionFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IPurchasingFragment {

    private IPurchasingPresenter presenter;

    private int currentUIState = 0;
    private Container mContainer = null;
    private Activity mActivity = getActivity();

    PurchaseOrder mPurchaseOrder;

    @Bind(R.id.activity_purchasing)
    LinearLayout activity_purchasing;


    @Bind(R.id.lv_shipping_options)
    protected AmazingListView lv_shipping_options;


    @Bind(R.id.ul_shipping_list_top_underline)
    protected BSUnderline ul_shipping_list_top_underline;


    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    List<ShippingOption> mShippingOptions;
    PurchasingShippingOptionAdapter mShippingOptionsListAdapter;

    /**
     * Set by a tap; when true, onPause leaves the order to the presenter instead of writing
     * mPurchaseOrder back.
     */
    private boolean mDidSaveshippingOption = false;

    /**
     * Delivers the vendor's shipping options. It reads the adapter from the list view, so
     * initStoreItemList must have installed it before a response arrives.
     */
    private PurchasingCallback<List<ShippingOption>> mShippingOptionsListCallback = new PurchasingCallback<List<ShippingOption>>() {

        @Override
        public void onSuccess(List<ShippingOption> response) {
            // Pre-select the first free shipping option, if any
            ShippingOption shippingOption = null;
            for (ShippingOption s : response) {
                // Prices are strings, so each must parse as a float or Float.parseFloat throws.
                // For prices "5.99", "0.00" and "0", the second wins, because "0.00" parses to
                // 0.0, which equals 0.
                if (Float.parseFloat(s.getPrice()) == 0) {
                    shippingOption = s;
                    break;
                }
            }
            // With no free option this stores null, clearing any option the order held.
            mPurchaseOrder.setShippingOption(shippingOption);
            presenter.hidePurchasingProgress();
            // The adapter keeps the list it is given rather than copying it, so it gets this new
            // list instead of the callback's own.
            List<ShippingOption> shippingOptions = new ArrayList<>();
            shippingOptions.addAll(response);
            ((PurchasingShippingOptionAdapter) lv_shipping_options.getAdapter()).setData(shippingOptions);
            ((PurchasingShippingOptionAdapter) lv_shipping_options.getAdapter()).notifyDataSetChanged();

            // initView hides the underline, so an empty response leaves it hidden.
            if (shippingOptions.size() > 0) {
                ul_shipping_list_top_underline.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onFailure(final Throwable e) {


            presenter.hidePurchasingProgress();
            // On failure the list stays empty and the underline hidden; the error is only logged.
            Log.BSLog(e.getMessage());

        }
    };


    public static PurchasingSelectShippingOptionFragment newInstance() {
        return new PurchasingSelectShippingOptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later callback uses the presenter, so this must run before initView and the
        // lifecycle methods.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_select_shipping_option, container, false);
    }

    @Override
    public void initView() {

        fixLayout(activity_purchasing);

        ul_shipping_list_top_underline.setVisibility(View.GONE);

        // Read before initStoreItemList, which passes it to the adapter for row styling.
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();

        // The first container whose identifier equals AppConfig.selectedIdentifier wins; with no
        // match mContainer stays null and onResume sets no toolbar title.
        for(Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }

        if(mContainer == null) showCustomShortToast("Error loading container");

        currentUIState = -1;
        mActivity = getActivity();

        // Hides the host's next/done button and settings; onPause shows the settings again.
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity)mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity)mActivity).hideSettings(true);
        }
        else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity)mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity)mActivity).hideSettings(true);
        }

        mPurchaseOrder = presenter.getPurchaseOrder();
        // The callback writes the pre-selected option into this same order object.
        presenter.getPurchasingManager().getShippingOptionsForVendor(mPurchaseOrder, mShippingOptionsListCallback);

       initStoreItemList();
    }


    @Override
    public void initPresenter() {
        // onStart repeats this registration, so the presenter points at this instance each time it
        // becomes visible.
        presenter.updateFragment(this);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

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
       super.onPause();
       // The click listener is removed here and restored in onResume, so taps are ignored while
       // the fragment is paused.
       lv_shipping_options.setOnItemClickListener(null);
       // Without a tap, the order, holding any pre-selected free option, goes back to the
       // presenter.
       if(!mDidSaveshippingOption) presenter.setPurchaseOrder(mPurchaseOrder);
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity)mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity)mActivity).hideSettings(false);
        }
        else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity)mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity)mActivity).hideSettings(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.showUIScreen();
        if (mContainer != null) presenter.setToolbarTitle(mContainer.getName());
        lv_shipping_options.setOnItemClickListener(this);
    }

    @Override
    public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration) {
        try {
            // Only a PurchasingActivity host receives the branding; an InstrumentTabsActivity host
            // does not.
            if (getActivity() instanceof PurchasingActivity) {
                ((IPurchasingActivity)getActivity()).applyBranding(brandingConfiguration);
            }




            // The title view is looked up by id inside the root layout, styled by the title
            // mapper, then given this screen's title text.
            brandingConfiguration.getFragmentTitleMapper().applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));
            ((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText(getResources().getString(R.string.fragment_title_select_shipping_option));

            brandingConfiguration.getStoreListSeparatorMapper().applyBranding(ul_shipping_list_top_underline);

        }
        catch (Exception e) {
            // Any exception from these steps is logged and the remaining branding steps are
            // skipped.
            ralrovo.Log.BSLog("Error applying branding", e);
        }
    }




    @Override
    public boolean onNextOrDoneClicked() {
        return true;
    }



    @Override
    public void onClick(View v) {



    }


    private void initStoreItemList() {
        mShippingOptions = new ArrayList<>();
        mShippingOptionsListAdapter = new PurchasingShippingOptionAdapter(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Removing the divider and its height leaves row spacing to each row's own underline.
        lv_shipping_options.setDivider(null);
        lv_shipping_options.setDividerHeight(0);
        // Rows apply branding only when they are inflated, so the configuration must be set before
        // the adapter first builds rows.
        mShippingOptionsListAdapter.setPurchasingBrandingConfiguration(purchasingBrandingConfiguration);
        lv_shipping_options.setAdapter(mShippingOptionsListAdapter);

        View footer_divider = new View(getActivity());
        footer_divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));


        // Starts the adapter on an empty list; the shipping-options callback replaces it.
        mShippingOptionsListAdapter.setData(mShippingOptions);

        mShippingOptionsListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The item comes from the adapter at that position and is cast to ShippingOption.
        ShippingOption selectedAddress = (ShippingOption) parent.getItemAtPosition(position);
        if (selectedAddress != null) onAddressTapAction(selectedAddress);
    }


    public void onAddressTapAction(ShippingOption shippingOption) {

        if(shippingOption != null) {
            // Marking the save first keeps the coming onPause from writing the order back over the
            // presenter's selection.
            mDidSaveshippingOption = true;
            presenter.onShippingOptionSelected(shippingOption);
        }
    }



}
