/*
 * Shows a purchase order for review and submits it. The presenter supplies the order, reorder
 * profile and branding. initView finds the selected container, fills in a missing payment profile
 * and shipping and billing address from fields held here, then starts a tax request. A successful
 * tax result replaces the order and refreshes every label through updateLabels. onResume creates
 * an order if the presenter has none, puts the reorder profile's item into it, and writes the
 * title, item and shipping text. The buy button saves the reorder profile and places the order as
 * two independent asynchronous calls, and every alert shown here leaves the screen when dismissed.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.UIStoreItem;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.almero.humiditrak.utils.Tag.Tag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class PurchasingOrderSummaryFragment extends BaseFragment implements
		IPurchasingFragment {

	public static PurchasingOrderSummaryFragment newInstance() {
		return new PurchasingOrderSummaryFragment();
	}

	/**
	 * Fetched in onCreate from the application component; every later lifecycle method and click
	 * handler dereferences it.
	 */
	private IPurchasingPresenter presenter;

	UISyncController uiSyncController;

	/**
	 * Set by initView to the container whose identifier equals AppConfig.selectedIdentifier; it
	 * stays null when none matches.
	 */
	public Container mContainer = null;
	public ReorderProfile mReorderProfile = null;
	/**
	 * Read in itemInfoToString only to find the image URL for the order's first item by matching
	 * id.
	 */
	public List<UIStoreItem> storeItems = null;
	/**
	 * Only element 0 of each address list is read, and only as a default for an order that has no
	 * address of that kind.
	 */
	public List<Address> mShippingAddresses = null;
	public List<Address> mBillingAddresses = null;
	public PaymentProfile mPaymentProfile = null;
	public PurchaseOrder mPurchaseOrder = null;

	/**
	 * Bound fields are package or protected rather than private because the generated binder in
	 * this package assigns them directly.
	 */
	@Bind(R.id.activity_purchasing)
	LinearLayout activity_purchasing;
	@Bind(R.id.iv_item_image)
	protected ImageView iv_item_image;
	@Bind(R.id.tv_fragment_title)
	protected BSKerningTextView tv_fragment_title;
	@Bind(R.id.tv_item_description)
	protected BSKerningTextView tv_item_description;
	@Bind(R.id.tv_billing_info)
	protected BSKerningTextView tv_billing_info;
	@Bind(R.id.tv_shipping_info)
	protected BSKerningTextView tv_shipping_info;

	@Bind(R.id.tv_bill_to_label)
	protected BSKerningTextView tv_bill_to_label;
	@Bind(R.id.tv_ship_to_label)
	protected BSKerningTextView tv_ship_to_label;
	
	@Bind(R.id.rl_modify_order)
	protected RelativeLayout rl_modify_order;
	
	@Bind(R.id.tv_modify_order_label)
	protected BSKerningTextView tv_modify_order_label;
	@Bind(R.id.iv_modify_order_arrow)
	protected ImageView iv_modify_order_arrow;
	@Bind(R.id.fb_btn_buy)
	FancyButton fb_btn_buy;

	/**
	 * Screen codes for the presenter; onModifyClick passes MODIFY_ORDER to request the modify
	 * screen.
	 */
	private static final int UI_STATE_ORDER_SUMMARY = 9;
	private static final int UI_STATE_MODIFY_ORDER = 10;
	private int currentUIState = 0;

	/**
	 * Reassigned from getActivity() in initView. onPause, the buy handler and the alert's OK
	 * button all use this stored reference.
	 */
	private Activity mActivity = getActivity();

	private StoreItemGroup mStoreitemGroup;
	private StoreItem mStoreItem;

	PurchasingBrandingConfiguration purchasingBrandingConfiguration;
	
	@Override
	public void applyBranding(
			PurchasingBrandingConfiguration purchasingBrandingConfiguration) {

		// Any exception thrown in the steps below is logged and swallowed. Steps that ran before
		// it stay applied and the remaining ones are skipped.
		try {
			// Host-level branding is applied only when the host is a PurchasingActivity; in any
			// other host only this fragment's views are styled.
			if (getActivity() instanceof PurchasingActivity)
				((IPurchasingActivity) getActivity())
						.applyBranding(purchasingBrandingConfiguration);

			purchasingBrandingConfiguration.getFragmentTitleMapper()
					.applyBranding(tv_fragment_title);
			tv_fragment_title
					.setText(getString(R.string.fragment_title_order_summary));

			purchasingBrandingConfiguration.getContainerMapper().applyBranding(
					activity_purchasing);

			purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_billing_info);
			purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_shipping_info);
			purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_item_description);

			
			purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_modify_order_label);
			tv_modify_order_label.setText("Modify Order");

			purchasingBrandingConfiguration.getBuyButtonMapper().applyBranding(
					fb_btn_buy);

		} catch (Exception e) {
			Log.BSLog("Error applying branding", e);
		}
	}

	@Override
	public boolean onNextOrDoneClicked() {
		// Always reports true, whatever the state of the order.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the view exists in the fragment lifecycle, so presenter is set before
		// initView and initPresenter use it.
		this.presenter = applicationComponent()
				.providePurchasingPresenter();
	}

	@Override
	public View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_purchasing_order_summary,
				container, false);
	}

	@Override
	public void initView() {

		fixLayout(activity_purchasing);
		
		mActivity = getActivity();
		// Cleared each time the summary view is built, so the presenter no longer treats the order
		// as being modified.
		presenter.setModifyingOrder(false);
		purchasingBrandingConfiguration = presenter
				.getBrandingConfiguration();
		uiSyncController = applicationComponent()
				.provideUISyncController();

		// Linear scan in which the first container with an equal identifier wins.
		// AppConfig.selectedIdentifier is the receiver of equals, so it must be non-null.
		for (Container c : SystemManager.shared().getContainerManager()
				.getContainers()) {
			if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
				mContainer = c;
				break;
			}
		}

		// A missing container only raises a toast, and initView carries on.
		if (mContainer == null)
			showCustomShortToast("Error loading container");

		// Hides next/done and settings in either kind of host. onPause shows settings again but
		// leaves next/done hidden.
		if (mActivity instanceof InstrumentTabsActivity) {
			((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
			((InstrumentTabsActivity) mActivity).hideSettings(true);
		} else if (mActivity instanceof PurchasingActivity) {
			((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
			((PurchasingActivity) mActivity).hideSettings(true);
		}

		currentUIState = UI_STATE_ORDER_SUMMARY;

		mActivity = getActivity();

		mPurchaseOrder = presenter.getPurchaseOrder();

		// Fills only the parts the order lacks; a payment profile or address already on the order
		// is kept.
		if (mPurchaseOrder != null) {

			if(mPurchaseOrder.getPaymentProfile() == null && mPaymentProfile != null)
				mPurchaseOrder.setPaymentProfile(mPaymentProfile);
			if(mPurchaseOrder.getAddress() == null && mShippingAddresses.get(0) != null)
				mPurchaseOrder.setAddress(mShippingAddresses.get(0));
			if(mPurchaseOrder.getBilling() == null && mBillingAddresses.get(0) != null)
				mPurchaseOrder.setBilling(mBillingAddresses.get(0));

			// Called after the defaults are filled in, because checkTaxes sends nothing unless
			// both addresses are on the order.
			checkTaxes();
		}
	}

	@Override
	public void initPresenter() {
		this.presenter.updateFragment(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onDialogCancel() {

	}

	@Override
	public void onPause() {
		super.onPause();

		if (mActivity instanceof InstrumentTabsActivity) {
			((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
			((InstrumentTabsActivity) mActivity).hideSettings(false);
		} else if (mActivity instanceof PurchasingActivity) {
			((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
			((PurchasingActivity) mActivity).hideSettings(false);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();

		mPurchaseOrder = presenter.getPurchaseOrder();
		mReorderProfile = presenter.getReorderProfile();

		// Without an order from the presenter, a new one is created for the selected container.
		// This order lives in the fragment and is not handed back to the presenter here.
		if (mPurchaseOrder == null) {

			mPurchaseOrder = new PurchaseOrder();
			mPurchaseOrder.setVendorId("boveda");
			mPurchaseOrder.setContainerId(mContainer.getIdentifier());
		}

		// put the reorder profile's item, with its quantity, into the order
		if (mReorderProfile.getItemId() != 0) {
			// The first store item with a matching id takes the profile's quantity and becomes the
			// order's only item, replacing whatever items the order had. With no match, the order
			// keeps its items.
			for (StoreItem si : uiSyncController.getStoreItems()) {
				
				if(si.getId() == mReorderProfile.getItemId()) {
					
					si.setQty(mReorderProfile.getQty());
					List<StoreItem> list = new ArrayList<>();
					list.add(si);
					mPurchaseOrder.setStoreItems(list);
					break;
				}
			}
		}
		presenter.showUIScreen();

		mStoreItem = presenter.getStoreItem();
		mStoreitemGroup = presenter.getStoreItemGroup();

		tv_fragment_title
				.setText(purchasingBrandingConfiguration
						.getStringResource(R.string.fragment_title_order_summary));
		tv_bill_to_label
				.setText(purchasingBrandingConfiguration
						.getStringResource(R.string.fragment_order_summary_bill_to_header));
		tv_ship_to_label
				.setText(purchasingBrandingConfiguration
						.getStringResource(R.string.fragment_order_summary_ship_to_header));
		// itemInfoToString reads the order's first item and the storeItems list, so both must be
		// filled by this point.
		tv_item_description.setText(itemInfoToString());
		// Billing text is not written here; only updateLabels sets it, after a tax result arrives.
		tv_shipping_info.setText(shippingAddressToString());
		
		if (mContainer != null)
			presenter.setToolbarTitle(mContainer.getName());
	}

	@OnClick(R.id.rl_modify_order)
	public void onModifyClick(View sender) {

		// Only asks the presenter to switch screens; the order itself is left unchanged.
		presenter.showUIScreen(UI_STATE_MODIFY_ORDER);
	}

	/**
	 * Called from the tax success callback once the returned order is in mPurchaseOrder.
	 */
	private void updateLabels() {
		tv_bill_to_label
				.setText(purchasingBrandingConfiguration
						.getStringResource(R.string.fragment_order_summary_bill_to_header));
		// Unlike in onResume, the headers are hidden here, because the address text built below
		// begins with its own SHIP TO: or BILL TO: line.
		tv_bill_to_label.setVisibility(View.GONE);
		tv_ship_to_label
				.setText(purchasingBrandingConfiguration
						.getStringResource(R.string.fragment_order_summary_ship_to_header));
		tv_ship_to_label.setVisibility(View.GONE);
		tv_item_description.setText(itemInfoToString());
		tv_shipping_info.setText(shippingAddressToString());
		tv_billing_info.setText(billingInfoToString());
	}

	private String shippingAddressToString() {

		// Placeholder shown until the order has a shipping address.
		String addressLabel = "CHOOSE\nSHIPPING\nADDRESS";

		if (mPurchaseOrder.getAddress() != null) {

			Address address = mPurchaseOrder.getAddress();

			String addrName = "";
			String addr1 = "";
			String addr2 = "";
			String addrCity = "";
			String addrState = "";
			String addrZip = "";
			String label = String.format(Locale.getDefault(), "SHIP TO:");

			// Given name and surname share one line; a null part prints as "null" through %s.
			addrName = String.format(Locale.getDefault(), "%1$s %2$s",
					address.getGivenName(), address.getSurname());
			addr1 = address.getFirstAddress();

			// The second street line is added only when it is non-empty, so no blank line appears
			// in the label.
			if (address.getSecondAddress() != null
					&& address.getSecondAddress().length() > 0) {
				addr2 = address.getSecondAddress();
			}

			addrCity = address.getCity();
			addrState = address.getState();
			addrZip = address.getZipCode();

			addressLabel = String.format(Locale.getDefault(), "%1$s", label);
			addressLabel = String.format(Locale.getDefault(), "%1$s\n%2$s",
					addressLabel, addrName);
			addressLabel = String.format(Locale.getDefault(), "%1$s\n%2$s",
					addressLabel, addr1);

			if (addr2 != null && addr2.length() > 0) {
				addressLabel = String.format(Locale.getDefault(), "%1$s\n%2$s",
						addressLabel, addr2);
			}

			// With no second street line the lines read: SHIP TO:, the name, the first street
			// line, "city, state", then the zip.
			addressLabel = String.format(Locale.getDefault(),
					"%1$s\n%2$s, %3$s\n%4$s", addressLabel, addrCity,
					addrState, addrZip);
		}

		return addressLabel;
	}

	private String billingInfoToString() {

		// Placeholder shown until the order has a billing address.
		String billingInfo = "CHOOSE\nBILLING\nADDRESS";

		if (mPurchaseOrder.getBilling() != null) {

			Address address = mPurchaseOrder.getBilling();

			String addrName = "";
			String addr1 = "";
			String addr2 = "";
			String addrCity = "";
			String addrState = "";
			String addrZip = "";
			String label = String.format(Locale.getDefault(), "BILL TO:");				

			addrName = String.format(Locale.getDefault(), "%1$s %2$s",
					address.getGivenName(), address.getSurname());
			addr1 = address.getFirstAddress();

			if (address.getSecondAddress() != null
					&& address.getSecondAddress().length() > 0) {
				addr2 = address.getSecondAddress();
			}

			addrCity = address.getCity();
			addrState = address.getState();
			addrZip = address.getZipCode();

			billingInfo = String.format(Locale.getDefault(), "%1$s", label);
			billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
					billingInfo, addrName);
            String cardNbr = "";

            // Picks the card line. A full card number shows as "xxxx xxxx xxxx " followed by its
            // last four characters, for example "xxxx xxxx xxxx 1234". Otherwise the masked number
            // is shown as given, and otherwise "NO CREDIT CARD". The payment profile must be
            // non-null to reach this check.
            if (mPurchaseOrder.getPaymentProfile().getCardNbr() != null && !mPurchaseOrder.getPaymentProfile().getCardNbr().isEmpty() && !mPurchaseOrder.getPaymentProfile().getCardNbr().equalsIgnoreCase("")) {
				cardNbr = mPurchaseOrder.getPaymentProfile().getCardNbr();

				// substring keeps the last four characters, so the card number needs at least
				// four.
				String last4 = cardNbr.substring(cardNbr
						.length() - 4);

				cardNbr = String.format(Locale.getDefault(),
						"xxxx xxxx xxxx %s", last4);

                billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
                        billingInfo, cardNbr);

                // In every branch the card line comes directly before the first street line.
                billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
                        billingInfo, addr1);
            }
			else {
				if(mPurchaseOrder.getPaymentProfile().getMaskedNbr() != null) {

					cardNbr = String.format(Locale.getDefault(), "%s",
									mPurchaseOrder.getPaymentProfile().getMaskedNbr());

					billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
							billingInfo, cardNbr);

					billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
							billingInfo, addr1);
				}
				else {

					cardNbr = "NO CREDIT CARD";

					billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
							billingInfo, cardNbr);

					billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
							billingInfo, addr1);
				}
			}
			
			// From here the layout matches shippingAddressToString: an optional second street
			// line, then "city, state", then the zip.
			if (addr2 != null && addr2.length() > 0) {
				billingInfo = String.format(Locale.getDefault(), "%1$s\n%2$s",
						billingInfo, addr2);
			}

			billingInfo = String.format(Locale.getDefault(),
					"%1$s\n%2$s, %3$s\n%4$s", billingInfo, addrCity,
					addrState, addrZip);

		}

		return billingInfo;
	}

	private void checkTaxes() {

		// The request goes out only when the order has at least one item, both addresses and a
		// shipping option. Otherwise nothing is sent and the item text keeps showing NO SHIPPING
		// OPTION or TAX NOT CALCULATED.
		if (mPurchaseOrder.getStoreItems() != null
				&& mPurchaseOrder.getStoreItems().size() > 0
				&& mPurchaseOrder.getAddress() != null
				&& mPurchaseOrder.getBilling() != null
				&& mPurchaseOrder.getShippingOption() != null) {


			presenter.showPurchasingProgress("Calculating Taxes...");

			presenter.getPurchasingManager().getTaxesForVendor(mPurchaseOrder,
					new PurchasingCallback<PurchaseOrder>() {

						@Override
						public void onSuccess(PurchaseOrder result) {

							presenter.hidePurchasingProgress();

							// The current payment profile is copied onto the result before the
							// result replaces mPurchaseOrder, so billingInfoToString still finds a
							// payment profile.
							result.setPaymentProfile(mPurchaseOrder
									.getPaymentProfile());
							mPurchaseOrder = result;
							updateLabels();
						}

						@Override
						public void onFailure(Throwable ex) {

							// On failure the progress indicator is hidden and the message logged;
							// the labels keep their earlier text.
							presenter.hidePurchasingProgress();
							Log.BSLog(ex.getMessage());
						}
					});
			
		}

	}

	private String itemInfoToString() {

		String itemLabel;

		// The order must hold at least one item; only the first one is described.
		StoreItem item = mPurchaseOrder.getStoreItems().get(0);
		
		// Every UI item with the same id starts a Picasso load into the item image, with a scheme
		// prefix added to its stored URL.
		for (StoreItem u : storeItems) {

			if (u.getId() == item.getId()) {

				Picasso picasso = Picasso.with(getActivity());
				// Turns off Picasso's debug source indicators so they are not drawn over the
				// image.
				picasso.setIndicatorsEnabled(false);
				picasso.load("http://" + u.getUrl()).fit().centerCrop().into(iv_item_image);
			}

		}

		String name = item.getName();
		// Quantity comes from the reorder profile, not from the item. For example, quantity 2 and
		// a total of 12.84 give "name\nQuantity: 2 - TOTAL: 12.84". Without a shipping option, the
		// price part starts on its own line instead.
		itemLabel = String.format(Locale.getDefault(),
				"%1$s\nQuantity: %2$d %3$s", name,
				mReorderProfile.getQty(), itemPriceToString());
			
		return itemLabel;
	}

	private String itemPriceToString() {

		String priceString = "\nNO SHIPPING OPTION";
		
		// Shipping is checked before tax, so an order lacking both reports NO SHIPPING OPTION.
		if (mPurchaseOrder.getShippingOption() == null) {

			return priceString;
		}
		   
		if (mPurchaseOrder.getSalesTax() == null) {

			priceString = "\nTAX NOT CALCULATED";
			return priceString;
		}
 
		float itemPrice = 0;

		// Prices are strings parsed as floats, and each item adds price times quantity. For
		// example, two of an item priced 3.50 plus shipping 5.00 plus tax 0.84 gives 7.00 + 5.00 +
		// 0.84 = 12.84.
		for (StoreItem item : mPurchaseOrder.getStoreItems()) {

			float price = Float.parseFloat(item.getPrice());
			itemPrice += (price * item.getQty());
		}
		if (mPurchaseOrder.getShippingOption() != null)
			itemPrice += Float.parseFloat(mPurchaseOrder.getShippingOption()
					.getPrice());
		if (mPurchaseOrder.getSalesTax() != null)
			itemPrice += Float
					.parseFloat(mPurchaseOrder.getSalesTax());

		// Formatted in the default locale, so some locales print a comma as the decimal mark.
		priceString = String.format(Locale.getDefault(), "- TOTAL: %.2f",
				itemPrice);
		return priceString;
	}

	@OnClick(R.id.fb_btn_buy)
	public void buyButtonPressed(View sender) {

		// With the test flag set, only an alert is shown, and dismissing it leaves the screen
		// through onBackPressed.
		if (AppConfig.DISABLE_PURCHASING_BUY_BUTTON) {

			showAlertMessage(mActivity, "",
					"Buy Button Disabled During Testing....");
			return;
		}

		// The tag is read once, before the asynchronous call, and the callback below captures it.
		final Tag tag = (Tag) mContainer.getTag();

		// The profile save and the order placement start together. The order is placed whether or
		// not the profile save succeeds, and neither call waits for the other.
		presenter.getPurchasingManager().editReorderProfile(
				mReorderProfile, new Callback() {

					@Override
					public void onSuccess() {

						// A container's first profile has no tag yet to hold it.
						Tag saved = tag != null ? tag : new Tag();
						saved.reorderProfile = mReorderProfile;
						mContainer.setTag(saved);
					}

					@Override
					public void onFailure(Throwable ex) {

						Log.BSLog(ex.getMessage());
					}
				});

		// The progress indicator covers only the order request, not the profile save started
		// above.
		presenter.showPurchasingProgress("Placing Order...");

		presenter.getPurchasingManager().createPurchaseOrder(mPurchaseOrder,
				new Callback() {

					@Override
					public void onSuccess() {

						presenter.hidePurchasingProgress();
						// Success and failure both end in an alert whose OK button backs out of
						// the screen.
						showAlertMessage(
								mActivity,
								"Order Placed",
								"An order confirmation email will be sent shortly.");
					}

					@Override
					public void onFailure(Throwable ex) {

						presenter.hidePurchasingProgress();
						Log.BSLog(String.format(Locale.getDefault(), "Error: %s", ex.getMessage()));

						String message = String.format(Locale.getDefault(), "Error: \n%s", ex.getMessage());		
						
						showAlertMessage(mActivity, "Error",
							message);
					}
				});
	}

	public void showAlertMessage(Context context, String title, String message) {

		// The themed wrapper applies BSAlertDialogStyle to the support-library dialog.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.BSAlertDialogStyle));
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// Goes back through the stored mActivity, not the context
								// argument.
								mActivity.onBackPressed();
							}
						});
		builder.create().show();
	}

}
