/*
 * Shows the store items the user can pick from in a sectioned AmazingListView, and reports the
 * chosen item to the shared purchasing presenter. onCreate obtains the presenter. initView finds
 * the selected container and hides the host's Next/Done and settings controls. onResume installs a
 * fresh, empty adapter and asks the UI sync controller for items; when they arrive, the callback
 * fills the adapter, sets the toolbar title and only then enables item taps. onPause disables taps
 * again and restores settings. A tap maps the row to its section's StoreItemGroup and passes a
 * UIStoreItem plus that group to didSelectStoreItem.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.UIStoreItem;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.foound.widget.AmazingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : Used from InstrumentTabsActivity and PurchasingActivity.
 * UI State - In this UIScreen, user can select which item he wants to select from
 * the list of available store items.
 */
public class StoreItemsFragment extends BaseFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        IPurchasingFragment {
    
    //BEGIN : XML View Definitions
    @Bind(R.id.activity_purchasing)
    LinearLayout activity_purchasing;
    @Bind(R.id.lv_store_items)
    protected AmazingListView lv_store_items;
    //END : XML View Definitions

    //List Adapter
    StoreItemsListAdapter mStoreItemsListAdapter;
    /**
     * Empty list given to each new adapter in initStoreItemList; the loaded items replace it
     * through setData.
     */
    List<UIStoreItem> mStoreItemList;
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    private HashMap<BrandingPurchasingItem, LinearLayout> storeItemsFieldMap;
    /**
     * Fetched again from the application component on each resume.
     */
    private UISyncController uiSyncController;
    private int currentUIState=0;
    private IPurchasingPresenter presenter;
    private Container mContainer = null;
    /**
     * Evaluated during construction, before the fragment is attached, so initView reassigns it;
     * the toolbar branches in initView and onPause use that later value.
     */
    private Activity mActivity = getActivity();

    public StoreItemsFragment() {

    }

    /**
     * Turns SDK StoreItems into UIStoreItems and hands them to whichever adapter the list
     * currently holds.
     */
    private PurchasingCallback<List<StoreItem>> mStoreItemsListCallback = new PurchasingCallback<List<StoreItem>>() {
        @Override
        public void onSuccess(List<StoreItem> storeItems) {

            //Convert from SDK - StoreItem to App - UIStoreItems
            List<UIStoreItem> uiStoreItems = new ArrayList<UIStoreItem>();
            for(StoreItem storeItem: storeItems)
            {
                UIStoreItem uiStoreItem = new UIStoreItem();
                uiStoreItem.copy(storeItem);
                uiStoreItems.add(uiStoreItem);
            }
            ((StoreItemsListAdapter)lv_store_items.getAdapter()).setData(uiStoreItems);
        }

        @Override
        public void onFailure(Throwable error) {
            // Only the message is logged, so the list keeps whatever it showed before.
            Log.BSLog(error.getMessage());
        }
    };

    public static StoreItemsFragment newInstance() {
        StoreItemsFragment fragment = new StoreItemsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lifecycle and click method below dereferences the presenter, so it has to be set
        // here first.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_select_pack, container, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                mContainer = container;
                break;
            }
        }
        // Warn when the selected container isn't found
        if(mContainer == null){
            showCustomShortToast("Error loading container");
        }
        // Stored as -1 for this screen; the reorder intro screen uses 7.
        currentUIState = -1;
        mActivity = getActivity();

        //ToolBar Configuration
        if (mActivity instanceof InstrumentTabsActivity)
        {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(true);

        } else if (mActivity instanceof PurchasingActivity)
        {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity) mActivity).hideSettings(true);
        }
    }

    @Override
    public void initPresenter() {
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
        super.onPause();
        // Turns off item taps while paused. onResume turns them back on only after the store items
        // have loaded, so a tap cannot reach an empty or outdated list.
        lv_store_items.setOnItemClickListener(null);

        //Active Activity is InstrumentTabs
        if (mActivity instanceof InstrumentTabsActivity)
        {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(false);
        }
        //Active Activity is Purchasing
        else if (mActivity instanceof PurchasingActivity)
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
        presenter.showUIScreen();
        // Replaces the adapter with a new, empty one on every resume, so the list stays blank
        // until the callback below supplies items.
        initStoreItemList();
        uiSyncController = applicationComponent().provideUISyncController();
        // The items arrive through a callback that uses lv_store_items and the presenter, so it
        // relies on the view still being bound when the items come back.
        uiSyncController.getStoreItems(new StoreItemsCallback() {
            @Override
            public void onStoreItemsReady(List<UIStoreItem> storeItems) {
                List<UIStoreItem> uiStoreItems = new ArrayList<UIStoreItem>();

                // A null result is treated as no items, so setData always receives a non-null
                // list.
                if(storeItems != null) {
                    uiStoreItems.addAll(storeItems);
                }
                ((StoreItemsListAdapter) lv_store_items.getAdapter()).setData(uiStoreItems);

                //Set Toolbar Title, enable item clicks
                if(!presenter.getModifyingOrder() || mContainer == null)
                    presenter.setToolbarTitle(getString(R.string.fragment_title_select_pack));
                else
                    presenter.setToolbarTitle(mContainer.getName());
                // Taps are enabled only here, after the data is set; if the callback never runs,
                // the list stays untappable.
                lv_store_items.setOnItemClickListener(StoreItemsFragment.this);
            }
        });

    }

    @Override
    public void applyBranding(PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
        try
        {
            // Only a PurchasingActivity host is branded, through its IPurchasingActivity
            // interface.
            if (getActivity() instanceof PurchasingActivity)
                ((IPurchasingActivity)getActivity()).applyBranding(purchasingBrandingConfiguration);

            // This fragment has no bound field for the title, so the title is looked up by id
            // inside the layout root. Its text is set only after the mapper has styled it.
            purchasingBrandingConfiguration.getFragmentTitleMapper().applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));
            ((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText("Select A Pack");
        }
        catch (Exception bscgerr)
        {
            Log.BSLog("Error applying branding", bscgerr);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reports the toggled button's tag with its new state; for example, a tag of A switched on
        // shows "A Clicked. Value = true".
        showLongToast(compoundButton.getTag().toString() + " " + "Clicked. Value = " + b);
    }
    private void initStoreItemList() {
        mStoreItemList = new ArrayList<UIStoreItem>();
        mStoreItemsListAdapter = new StoreItemsListAdapter(getActivity());
        // A null divider and zero height remove the separator between rows.
        lv_store_items.setDivider(null);
        lv_store_items.setDividerHeight(0);
        // Passes the branding before the adapter is attached, using the value initView read from
        // the presenter; if initView has not run yet, null is passed.
        mStoreItemsListAdapter.setPurchasingBrandingConfiguration(purchasingBrandingConfiguration);
        lv_store_items.setAdapter(mStoreItemsListAdapter);
        View empty = new View(getActivity());
        empty.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.transparent));
        mStoreItemsListAdapter.setData(mStoreItemList);
        // Redraws the list with no rows until the loaded items arrive.
        mStoreItemsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the flat list position is cast to StoreItem, and a null item is ignored.
        StoreItem storeItem = (StoreItem) parent.getItemAtPosition(position);
        if (storeItem != null) {
            StoreItemsListAdapter adapter = (StoreItemsListAdapter)lv_store_items.getAdapter();
            // Maps the position to its section, then the section to its StoreItemGroup, so the
            // presenter learns both the item and the group it was listed under.
            int section = adapter.getSectionForPosition(position);
            StoreItemGroup storeItemGroup = adapter.getStoreItemGroupForSection(section);
            onStoreItemTapAction(storeItem, storeItemGroup);
        }
    }

    public void onStoreItemTapAction(final StoreItem storeItem,final StoreItemGroup storeItemGroup) {
        // Checks for null again because this method is public and can be called directly.
        if(storeItem != null){
            UIStoreItem uiStoreItem = new UIStoreItem();
            uiStoreItem.copy(storeItem);
            // The presenter receives a UIStoreItem filled from the tapped StoreItem, together with
            // the group from onItemClick.
            presenter.didSelectStoreItem(uiStoreItem, storeItemGroup);
        }
    }

}
