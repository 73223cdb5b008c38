/*
 * Fragment that lists the stored addresses and hands the one the user taps to the purchasing
 * presenter. initView loads the branding configuration, finds the selected container, builds the
 * list adapter and fills it with unique addresses from the UI sync controller. The separator above
 * the list is shown only when that list is not empty. Taps are handled only between onResume and
 * onPause. Each tapped address gets type "shipping" or "billing" according to addressType before
 * it goes to the presenter.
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
import ralrovo.purchasing.models.Address;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.foound.widget.AmazingListView;

import java.util.ArrayList;
import java.util.List;

public class PurchasingSelectAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IPurchasingFragment {
	
	/**
	 * These values of addressType choose the type string written onto a tapped address.
	 */
	public static final int ADDRESS_TYPE_SHIPPING = 1;
	public static final int ADDRESS_TYPE_BILLING = 2;
    @Bind(R.id.activity_purchasing)
	LinearLayout activity_purchasing;
	@Bind(R.id.lv_addresses)
	protected AmazingListView lv_addresses;
	@Bind(R.id.ul_address_list_top_underline)
	protected BSUnderline ul_address_top_underline;
	/**
	 * Defaults to shipping until setAddressType is called. A value other than the two constants
	 * leaves the tapped address's type unchanged.
	 */
	int addressType = ADDRESS_TYPE_SHIPPING;
	List<Address> mAddressList;
	PurchasingAddressListAdapter mAddressListAdapter;
	private IPurchasingPresenter presenter;
	PurchasingBrandingConfiguration purchasingBrandingConfiguration;
    private int currentUIState = 0;
    private Container mContainer = null;
    /**
     * Runs during construction, before the fragment is attached, so it starts empty; initView
     * assigns it again.
     */
    private Activity mActivity = getActivity();
	
	public void setAddressType(int newAddressType){
		addressType = newAddressType;
	}

    public static PurchasingSelectAddressFragment newInstance() {
	    return new PurchasingSelectAddressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Inject components.
         */
        presenter = applicationComponent().providePurchasingPresenter();

    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_select_address, container, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);
	    // The separator starts hidden and becomes visible only when at least one address is
	    // loaded.
	    ul_address_top_underline.setVisibility(View.GONE);
        // Must be read before initStoreItemList, which passes this configuration to the adapter.
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }
        currentUIState = -1;
        mActivity = getActivity();
	    // Must run before the next lines, because it creates the adapter that
	    // lv_addresses.getAdapter() returns and that they cast.
	    initStoreItemList();

		// Replaces the empty list that initStoreItemList created with the unique addresses, and
		// gives this list to the adapter as its data.
		mAddressList = applicationComponent().provideUISyncController().getUniqueAddresses();
	    ((PurchasingAddressListAdapter) lv_addresses.getAdapter()).setData(mAddressList);
	    if (mAddressList.size() > 0) {
            ul_address_top_underline.setVisibility(View.VISIBLE);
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
    public void onClick(View v) {

    }

    @Override
    public void onDialogCancel() {

    }
    
	public void onBackPressed() {
		
	}
    
    

    @Override
	public void onStart() {
		super.onStart();
		// Registers the fragment with the presenter again on every start, on top of the
		// registration in initPresenter.
		presenter.updateFragment(this);
	}

	protected void onRestart() {
	}
    
    @Override
    public void onPause() {
        super.onPause();
	    // Removing the listener while paused means taps are ignored until onResume sets it again.
	    lv_addresses.setOnItemClickListener(null);
    }
    
    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.showUIScreen();
        lv_addresses.setOnItemClickListener(this);

    }

	/*
	 * (non-Javadoc)
	 * @see com.almero.humiditrak.ui.purchasing.IPurchasingFragment#applyBranding(com.almero.humiditrak.ui.purchasing.PurchasingBrandingConfiguration)
	 */
	@Override
	public void applyBranding(PurchasingBrandingConfiguration branding) {
		try
		{
			if(getActivity() instanceof PurchasingActivity)
				((IPurchasingActivity)getActivity()).applyBranding(branding);
			
			branding.getFragmentTitleMapper().applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));
			((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText(getResources().getString(R.string.fragment_title_select_address));

			// Styles the separator with the same mapper used for store-list separators, whether it
			// is hidden or not.
			branding.getStoreListSeparatorMapper().applyBranding(ul_address_top_underline);


		}
		catch(Exception ex)
		{
            Log.BSLog("Error applying branding", ex);
		}

	}

	@Override
	public boolean onNextOrDoneClicked() {
		return true;
	}
	
	
	/**
	 * Creates the adapter with an empty list and removes the list dividers, so rows are separated
	 * only by what the adapter draws. The adapter gets the branding configuration that initView
	 * has already loaded.
	 */
	private void initStoreItemList() {
		mAddressList = new ArrayList<Address>();
		mAddressListAdapter = new PurchasingAddressListAdapter(getActivity());
		
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		lv_addresses.setDivider(null);
		lv_addresses.setDividerHeight(0);
		
		mAddressListAdapter.setPurchasingBrandingConfiguration(purchasingBrandingConfiguration);
		lv_addresses.setAdapter(mAddressListAdapter);
		
		View view = new View(getActivity());
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
		
		mAddressListAdapter.setData(mAddressList);
		mAddressListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item is ignored. Otherwise the address gets its type from addressType, and then
		// goes through onAddressTapAction.
		Address itemClicked = (Address) parent.getItemAtPosition(position);

		if(itemClicked != null) {
            switch (addressType) {
                case ADDRESS_TYPE_SHIPPING:
                    itemClicked.setType("shipping");
                    break;
                case ADDRESS_TYPE_BILLING:
                    itemClicked.setType("billing");
                    break;
            }

            onAddressTapAction(itemClicked);
        }
	}

	/**
	 * Public entry point that forwards a non-null address to the presenter's onAddressSelected; a
	 * null address is ignored.
	 */
	public void onAddressTapAction(Address itemClicked) {
		if(itemClicked != null) {
            presenter.onAddressSelected(itemClicked);
        }
	}
	
}
