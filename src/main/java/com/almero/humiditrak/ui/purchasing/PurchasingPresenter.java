/*
 * Holds one purchasing session and moves it through the step fragments. showUIScreen turns a step
 * number into a new fragment and replaces the host container with it. Each fragment then reports
 * back through updateFragment, which records its activity, container id and step and brands it.
 * Next/Done first asks the shown fragment to save. onNextOrDoneClicked and onToolbarBack then pick
 * the next or previous step, sending the flow to the modify screen instead while mModifyingOrder
 * is set. The order, reorder profile, addresses and payment profile live in fields that fall back
 * to synced values; init clears them.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingManager;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.ShippingOption;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.custom.UIStoreItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Drives the reorder set-up and purchase steps. One instance serves the whole app, so the order
 * being built survives moving between the steps' fragments.
 *
 * A new reorder profile goes: set-up intro, shipping address, billing address, payment
 * information, pack, quantity, shipping option, order summary. From the summary the order can be
 * modified: each step opened from the modify screen returns to it when done.
 */
public class PurchasingPresenter implements IPurchasingPresenter {

    /**
     * Which toolbar button was tapped. Both save the step shown; the step after it depends on
     * whether an order is being modified.
     */
    public enum NextOrDoneButtonType {
        TYPE_NEXT,
        TYPE_DONE
    }

    /** Step numbers, as the step fragments use them. */
    private static final int UI_STATE_NONE = -1;
    /**
     * showUIScreen(int) accepts only the values 1 to 10; any other number returns without changing
     * the screen or currentUIState.
     */
    private static final int UI_STATE_SETUP_REORDER_PROFILE = 1;
    private static final int UI_STATE_SHIPPING_ADDRESS = 2;
    private static final int UI_STATE_BILLING_ADDRESS = 3;
    private static final int UI_STATE_PAYMENT_INFORMATION = 4;
    private static final int UI_STATE_SELECT_PACK = 5;
    private static final int UI_STATE_SELECT_QUANTITY = 6;
    /**
     * Step 7 is never reached by the forward chain, only from an address step through
     * showSelectAddress.
     */
    private static final int UI_STATE_SELECT_ADDRESS = 7;
    private static final int UI_STATE_SHIPPING_OPTION = 8;
    private static final int UI_STATE_ORDER_SUMMARY = 9;
    /**
     * While mModifyingOrder is true, finishing any step returns here, and so does Back from the
     * address, payment, pack and shipping option steps.
     */
    private static final int UI_STATE_MODIFY_ORDER = 10;

    /**
     * Compared with mSelectAddressType ignoring case; any other value, null included, means
     * shipping.
     */
    private static final String ADDRESS_TYPE_BILLING = "billing";

    /**
     * Two-letter codes of the 50 states plus DC, ordered by state name. getUSStatesList hands out
     * this fixed-size list itself, so adding to it throws UnsupportedOperationException.
     */
    private static final List<String> US_STATES = Arrays.asList(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
            "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH",
            "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY");

    private AppContext mAppContext;
    private BrandingManager mBrandingManager;
    /**
     * The source of synced store data: store items, saved addresses, payment profile, reorder
     * profiles and vendor.
     */
    private UISyncController mUISyncController;

    /**
     * Say where step fragments are placed. updateFragment overwrites both from each fragment that
     * reports in, so they follow the activity that actually shows the flow.
     */
    private AppCompatActivity mHostActivity;
    private int mContainerId;
    private IPurchasingFragment mPurchasingFragment;
    /**
     * The step last shown or reported. UI_STATE_NONE means no flow is running, and
     * buyButtonPressed requires that before it opens anything.
     */
    private int currentUIState = UI_STATE_NONE;

    /** The address step that opened the saved-address list. */
    private String mSelectAddressType;

    private boolean mIsAddingSensor = false;
    /**
     * Makes buyButtonPressed open the modify screen instead of the summary when a reorder profile
     * exists.
     */
    private boolean mIsSettings = false;
    /**
     * Set by showModifyOrder or setModifyingOrder and cleared by init; while true, steps route
     * back to the modify screen.
     */
    private boolean mModifyingOrder = false;

    /**
     * The container whose order is being built; setContainer drops mReorderProfile when a
     * different container arrives.
     */
    private Container mContainer;
    private StoreItem mCurrentItem;
    private StoreItemGroup mCurrentItemGroup;
    private int mCurrentItemQuantity = 0;
    /**
     * Null until getOrCreatePurchaseOrder first needs it; the address and payment setters copy
     * into it only once it exists.
     */
    private PurchaseOrder mPurchaseOrder;
    /**
     * Overrides the synced profile for mContainer; getReorderProfile falls back to the sync map
     * while this is null.
     */
    private ReorderProfile mReorderProfile;
    private PaymentProfile mPaymentProfile;
    private Address mShippingAddress;
    private Address mBillingAddress;

    /**
     * Built on first use and kept for the presenter's lifetime; init does not reset it.
     */
    private PurchasingManager mPurchasingManager;
    /**
     * Reused while its owner is still the host activity; a new host activity gets a new dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * No host activity yet. Until init, setHostActivity or updateFragment supplies one,
     * buyButtonPressed returns at once and showUIScreen records the step without placing a
     * fragment.
     */
    public PurchasingPresenter(AppContext appContext, BrandingManager brandingManager, UISyncController uiSyncController) {
        mAppContext = appContext;
        mBrandingManager = brandingManager;
        mUISyncController = uiSyncController;
    }

    /**
     * Left empty: the flow starts from init and buyButtonPressed.
     */
    @Override
    public void onStart() {

    }

    /**
     * Starts a new purchasing session in the activity: the steps and the order built so far are
     * forgotten.
     */
    @Override
    public void init(AppCompatActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("PurchasingPresenter.init(Activity activity) failed. activity passed in was null");
        }
        // mContainerId, mContainer, the sensor and settings flags, mPurchasingManager and
        // mProgressDialog keep their values across init.
        mHostActivity = activity;
        mPurchasingFragment = null;
        currentUIState = UI_STATE_NONE;
        mModifyingOrder = false;
        mSelectAddressType = null;
        mCurrentItem = null;
        mCurrentItemGroup = null;
        mCurrentItemQuantity = 0;
        mPurchaseOrder = null;
        mReorderProfile = null;
        mPaymentProfile = null;
        mShippingAddress = null;
        mBillingAddress = null;
    }

    @Override
    public void setHostActivity(AppCompatActivity hostActivity, int containerId) {
        mHostActivity = hostActivity;
        mContainerId = containerId;
    }

    @Override
    public void setContainer(Container container) {
        // The check is by reference: passing the same object again keeps the profile, while an
        // equal but distinct Container clears it.
        if (mContainer != container) {
            mReorderProfile = null;
        }
        mContainer = container;
    }

    @Override
    public void setIsAddingSensor(boolean isAddingSensor) {
        mIsAddingSensor = isAddingSensor;
    }

    @Override
    public boolean getIsAddingSensor() {
        return mIsAddingSensor;
    }

    @Override
    public void setIsSettings(boolean isSettings) {
        mIsSettings = isSettings;
    }

    /**
     * Opens the first step unless a step is already shown: the modify screen when opened from
     * the settings of a container that has a reorder profile, the order summary when it has one
     * otherwise, and the set-up intro when it has none.
     */
    @Override
    public void buyButtonPressed() {
        // A flow already running leaves currentUIState set to a step, so repeated taps on buy do
        // not stack fragments.
        if (mHostActivity == null || currentUIState != UI_STATE_NONE) {
            return;
        }
        // getReorderProfile also consults the sync map for the container, so a profile saved
        // earlier skips the set-up intro.
        if (getReorderProfile() == null) {
            showUIScreen(UI_STATE_SETUP_REORDER_PROFILE);
        } else if (mIsSettings) {
            showModifyOrder();
        } else {
            showUIScreen(UI_STATE_ORDER_SUMMARY);
        }
    }

    /**
     * Called by each step fragment when it is created and started. The fragment is branded, and
     * its activity and container become the place where the next steps are shown.
     */
    @Override
    public void updateFragment(IPurchasingFragment purchasingFragment) {
        mPurchasingFragment = purchasingFragment;

        if (purchasingFragment instanceof Fragment) {
            Fragment fragment = (Fragment) purchasingFragment;
            if (fragment.getActivity() instanceof AppCompatActivity) {
                mHostActivity = (AppCompatActivity) fragment.getActivity();
            }
            // An id of 0 means the fragment has no container, so the last known container id is
            // kept.
            if (fragment.getId() != 0) {
                mContainerId = fragment.getId();
            }
        }

        // A known fragment type brings currentUIState in line with what is on screen; an unknown
        // type leaves it unchanged.
        int state = getUIStateOfFragment(purchasingFragment);
        if (state != UI_STATE_NONE) {
            currentUIState = state;
        }

        // With no branding loaded, the fragment keeps the look of its layout.
        PurchasingBrandingConfiguration brandingConfiguration = getBrandingConfiguration();
        if (brandingConfiguration != null) {
            purchasingFragment.applyBranding(brandingConfiguration);
        }
    }

    @Override
    public void showUIScreen() {
        // Re-shows the recorded step. showUIScreen(int) skips it when the container already holds
        // that step's fragment, so in effect this restores a missing fragment.
        showUIScreen(currentUIState);
    }

    /**
     * Shows the step with the given number. Nothing changes when that step is already shown or
     * the number is unknown.
     */
    @Override
    public void showUIScreen(int nDirection) {
        // Both checks are needed. currentUIState can name a step whose fragment is not in the
        // container, for instance after a step was recorded while mHostActivity was null; in that
        // case the fragment is created again.
        if (nDirection == currentUIState && getUIStateOfFragment(currentFragment()) == nDirection) {
            return;
        }
        Fragment fragment;
        switch (nDirection) {
            case UI_STATE_SETUP_REORDER_PROFILE:
                fragment = SetupReorderProfileIntroFragment.newInstance();
                break;
            case UI_STATE_SHIPPING_ADDRESS:
                fragment = ShippingAddressFragment.newInstance();
                break;
            case UI_STATE_BILLING_ADDRESS:
                fragment = BillingAddressFragment.newInstance();
                break;
            case UI_STATE_PAYMENT_INFORMATION:
                fragment = PaymentInformationFragment.newInstance();
                break;
            case UI_STATE_SELECT_PACK:
                fragment = StoreItemsFragment.newInstance();
                break;
            case UI_STATE_SELECT_QUANTITY:
                fragment = SelectQuantityFragment.newInstance();
                break;
            case UI_STATE_SELECT_ADDRESS:
                PurchasingSelectAddressFragment selectAddress = PurchasingSelectAddressFragment.newInstance();
                // The list learns which kind of address to offer from mSelectAddressType; anything
                // but billing means shipping.
                selectAddress.setAddressType(ADDRESS_TYPE_BILLING.equalsIgnoreCase(mSelectAddressType)
                        ? PurchasingSelectAddressFragment.ADDRESS_TYPE_BILLING
                        : PurchasingSelectAddressFragment.ADDRESS_TYPE_SHIPPING);
                fragment = selectAddress;
                break;
            case UI_STATE_SHIPPING_OPTION:
                fragment = PurchasingSelectShippingOptionFragment.newInstance();
                break;
            case UI_STATE_ORDER_SUMMARY:
                // The summary reads the store's items, saved addresses and card from its fields.
                PurchasingOrderSummaryFragment summary = PurchasingOrderSummaryFragment.newInstance();
                summary.storeItems = mUISyncController.getStoreItems();
                summary.mShippingAddresses = mUISyncController.getShippingAddresses();
                summary.mBillingAddresses = mUISyncController.getBillingAddresses();
                // getPaymentProfile prefers a profile entered this session over the synced one.
                summary.mPaymentProfile = getPaymentProfile();
                fragment = summary;
                break;
            case UI_STATE_MODIFY_ORDER:
                fragment = PurchasingEditOrderFragment.newInstance();
                break;
            default:
                return;
        }
        // The step is recorded before the host check, so an absent or finishing activity still
        // advances currentUIState, and a later showUIScreen() can place the fragment.
        currentUIState = nDirection;
        if (mHostActivity == null || mHostActivity.isFinishing()) {
            return;
        }
        // replace removes whatever step is in the container, and nothing goes on the back stack,
        // so onToolbarBack works out the previous step itself.
        mHostActivity.getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment).commit();
    }

    /**
     * The step shown saves its entries first; if it refuses (e.g. a required field is empty) the
     * step stays. Otherwise the flow goes back to the modify screen when an order is being
     * modified, and on to the next step when not.
     */
    @Override
    public void onNextOrDoneClicked(final NextOrDoneButtonType nextOrDoneButtonType) {
        // The fragment's own onNextOrDoneClicked validates and saves; false keeps the user on the
        // step, and if no fragment has reported in yet, nothing happens.
        if (mPurchasingFragment == null || !mPurchasingFragment.onNextOrDoneClicked()) {
            return;
        }
        // The button type is only logged here; Next and Done lead to the same step.
        Log.BSLog(String.format(Locale.getDefault(), "Purchasing step %d: %s", currentUIState, nextOrDoneButtonType.name()));
        // While modifying, every step except the modify screen returns there once saved; the
        // switch below is the forward chain for a new profile.
        if (mModifyingOrder && currentUIState != UI_STATE_MODIFY_ORDER) {
            showModifyOrder();
            return;
        }
        switch (currentUIState) {
            case UI_STATE_SETUP_REORDER_PROFILE:
                showUIScreen(UI_STATE_SHIPPING_ADDRESS);
                break;
            case UI_STATE_SHIPPING_ADDRESS:
                showUIScreen(UI_STATE_BILLING_ADDRESS);
                break;
            case UI_STATE_BILLING_ADDRESS:
                showUIScreen(UI_STATE_PAYMENT_INFORMATION);
                break;
            // On the pack step this button leads nowhere (default case); picking a pack calls
            // didSelectStoreItem, which opens the quantity step.
            case UI_STATE_PAYMENT_INFORMATION:
                showSelectPack();
                break;
            // This path only moves on to the shipping options; selectQuantityViewDonePressed is
            // the path that also puts the pack into the order.
            case UI_STATE_SELECT_QUANTITY:
                showUIScreen(UI_STATE_SHIPPING_OPTION);
                break;
            case UI_STATE_SHIPPING_OPTION:
                showUIScreen(UI_STATE_ORDER_SUMMARY);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when there is no earlier step, so the activity closes.
     */
    @Override
    public boolean onToolbarBack() {
        // With no live host activity the flow counts as over, so Back returns false and the
        // activity closes.
        if (mHostActivity == null || mHostActivity.isDestroyed()) {
            currentUIState = UI_STATE_NONE;
        }
        // The set-up intro, the order summary and the no-step state fall to default and return
        // false, which ends the flow there.
        switch (currentUIState) {
            case UI_STATE_SHIPPING_ADDRESS:
                if (mModifyingOrder) {
                    showModifyOrder();
                } else {
                    showUIScreen(UI_STATE_SETUP_REORDER_PROFILE);
                }
                return true;
            case UI_STATE_BILLING_ADDRESS:
                backTo(UI_STATE_SHIPPING_ADDRESS);
                return true;
            case UI_STATE_PAYMENT_INFORMATION:
                backTo(UI_STATE_BILLING_ADDRESS);
                return true;
            case UI_STATE_SELECT_PACK:
                backTo(UI_STATE_PAYMENT_INFORMATION);
                return true;
            // Back from the quantity step always returns to the pack list, even while modifying.
            case UI_STATE_SELECT_QUANTITY:
                showSelectPack();
                return true;
            // Back from the saved-address list returns to the address step that opened it, without
            // choosing an address.
            case UI_STATE_SELECT_ADDRESS:
                showUIScreen(ADDRESS_TYPE_BILLING.equalsIgnoreCase(mSelectAddressType)
                        ? UI_STATE_BILLING_ADDRESS : UI_STATE_SHIPPING_ADDRESS);
                return true;
            case UI_STATE_SHIPPING_OPTION:
                backTo(UI_STATE_SELECT_QUANTITY);
                return true;
            // Leaving the modify screen shows the summary; mModifyingOrder stays true.
            case UI_STATE_MODIFY_ORDER:
                showUIScreen(UI_STATE_ORDER_SUMMARY);
                return true;
            default:
                return false;
        }
    }

    /**
     * Back from a step goes to the modify screen when an order is being modified.
     */
    private void backTo(int previousState) {
        if (mModifyingOrder) {
            showModifyOrder();
        } else {
            showUIScreen(previousState);
        }
    }

    @Override
    public void setupReorderViewOKPressed() {
        // Same target as Next on the set-up intro, but the fragment is not asked to save.
        showUIScreen(UI_STATE_SHIPPING_ADDRESS);
    }

    @Override
    public void didSelectStoreItem(UIStoreItem uiStoreItem, final StoreItemGroup storeItemGroup) {
        // The UIStoreItem is passed on as a StoreItem.
        showSelectQuantity(uiStoreItem, storeItemGroup);
    }

    @Override
    public void showSelectQuantity(final StoreItem storeItem, final StoreItemGroup storeItemGroup) {
        // Kept so the quantity step and selectQuantityViewDonePressed know which pack was picked.
        mCurrentItem = storeItem;
        mCurrentItemGroup = storeItemGroup;
        showUIScreen(UI_STATE_SELECT_QUANTITY);
    }

    @Override
    public void showSelectPack() {
        showUIScreen(UI_STATE_SELECT_PACK);
    }

    @Override
    public void showModifyOrder() {
        // Setting the flag here makes later steps return to the modify screen; only init or
        // setModifyingOrder(false) clears it.
        mModifyingOrder = true;
        showUIScreen(UI_STATE_MODIFY_ORDER);
    }

    /**
     * Puts the chosen pack, in the chosen quantity, into the order, then goes on to the shipping
     * options (or back to the modify screen).
     */
    @Override
    public void selectQuantityViewDonePressed(int quantity) {
        mCurrentItemQuantity = quantity;
        // On first use this creates the order, which also fills in its addresses and payment
        // profile and may create a reorder profile.
        PurchaseOrder order = getOrCreatePurchaseOrder();
        if (mCurrentItem != null) {
            // The StoreItem instance itself is changed, so every holder of this same object now
            // sees the new quantity.
            mCurrentItem.setQty(quantity);
            // The order holds only this one item; a previous choice is replaced rather than added
            // to.
            List<StoreItem> items = new ArrayList<>();
            items.add(mCurrentItem);
            order.setStoreItems(items);
            // The reorder profile repeats the chosen pack and quantity (the summary shows its quantity).
            ReorderProfile profile = getReorderProfile();
            // When no profile was set this session, this is the synced profile from the map, which
            // is changed in place.
            if (profile != null) {
                profile.setItemId(mCurrentItem.getId());
                profile.setQty(quantity);
            }
        }
        if (mModifyingOrder) {
            showModifyOrder();
        } else {
            showUIScreen(UI_STATE_SHIPPING_OPTION);
        }
    }

    @Override
    public void showSelectAddress(String string) {
        // Remembered so the address list, Back from it and onAddressSelected all know which
        // address step asked.
        mSelectAddressType = string;
        showUIScreen(UI_STATE_SELECT_ADDRESS);
    }

    /**
     * The saved address becomes the shipping or billing address, by the type the list was opened
     * for, and that address step is shown again.
     */
    @Override
    public void onAddressSelected(Address address) {
        if (ADDRESS_TYPE_BILLING.equalsIgnoreCase(mSelectAddressType)) {
            // The setter also writes the address into the order if one exists.
            setBillingAddress(address);
            showUIScreen(UI_STATE_BILLING_ADDRESS);
        } else {
            setShippingAddress(address);
            showUIScreen(UI_STATE_SHIPPING_ADDRESS);
        }
    }

    @Override
    public void onShippingOptionSelected(ShippingOption shippingOption) {
        // Creates the order if the flow reaches this point without one.
        getOrCreatePurchaseOrder().setShippingOption(shippingOption);
        if (mModifyingOrder) {
            showModifyOrder();
        } else {
            showUIScreen(UI_STATE_ORDER_SUMMARY);
        }
    }

    @Override
    public void setToolbarTitle(String strText) {
        // Sent as a local broadcast rather than a direct call; a null or empty title sends the
        // intent without the title extra.
        Intent intent = new Intent("com.ralrovo.title.changed");
        if (!TextUtils.isEmpty(strText)) {
            intent.putExtra("title", strText);
        }
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    @Override
    public PurchasingBrandingConfiguration getBrandingConfiguration() {
        // Null while branding has not been loaded; updateFragment then skips branding.
        if (mBrandingManager.getBrandingConfiguration() == null) {
            return null;
        }
        return mBrandingManager.getBrandingConfiguration().getPurchasingBrandingConfiguration();
    }

    @Override
    public List<String> getUSStatesList() {
        return US_STATES;
    }

    @Override
    public String stripHtml(final String html) {
        if (html == null) {
            return null;
        }
        // fromHtml drops tags and turns entities into characters, and trim removes the newlines
        // that block tags leave. For example, "<p>A &amp; B</p>" becomes "A & B".
        return Html.fromHtml(html).toString().trim();
    }

    @Override
    public void setNextOrDoneEnabled(boolean nextOrDoneEnabled) {
        // Only a PurchasingActivity host has the button, so the call does nothing for any other
        // host.
        if (mHostActivity instanceof PurchasingActivity) {
            ((PurchasingActivity) mHostActivity).setNextOrDoneEnabled(nextOrDoneEnabled);
        }
    }

    @Override
    public void showPurchasingProgress(final String message) {
        if (mHostActivity == null || mHostActivity.isFinishing()) {
            return;
        }
        // A dialog belongs to the activity it was built with, so a new host gets a new dialog. It
        // is not cancelable, so Back does not close it; hidePurchasingProgress does.
        if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != mHostActivity) {
            mProgressDialog = new ProgressDialog(mHostActivity);
            mProgressDialog.setOwnerActivity(mHostActivity);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void hidePurchasingProgress() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Built on first use; null while no user is logged in.
     */
    @Override
    public PurchasingManager getPurchasingManager() {
        if (mPurchasingManager == null) {
            // The builder comes from the shared SystemManager's cloud object. The vendor is fixed,
            // and when sync holds a vendor string, that string overrides its id.
            PurchasingManager.Builder builder = SystemManager.shared().getCloud().getPurchasingManagerBuilder();
            builder.withVendor(PurchasingManager.Vendor.BOVEDA);
            if (mUISyncController.getVendor() != null) {
                builder.overrideVendorIdString(mUISyncController.getVendor());
            }
            // Only a non-null result is cached; a null build is tried again on the next call,
            // because the null check runs each time.
            mPurchasingManager = builder.build();
        }
        return mPurchasingManager;
    }

    // region order data

    @Override
    public void setCurrentItem(final StoreItem currentItem) {
        mCurrentItem = currentItem;
    }

    @Override
    public StoreItem getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Alias of getCurrentItem; likewise getStoreItemGroup returns the same field as
     * getCurrentItemGroup.
     */
    @Override
    public StoreItem getStoreItem() {
        return mCurrentItem;
    }

    @Override
    public void setCurrentItemGroup(final StoreItemGroup currentItemGroup) {
        mCurrentItemGroup = currentItemGroup;
    }

    @Override
    public StoreItemGroup getCurrentItemGroup() {
        return mCurrentItemGroup;
    }

    @Override
    public StoreItemGroup getStoreItemGroup() {
        return mCurrentItemGroup;
    }

    @Override
    public void setCurrentItemQuantity(final int currentItemQuantity) {
        mCurrentItemQuantity = currentItemQuantity;
    }

    @Override
    public int getCurrentItemQuantity() {
        return mCurrentItemQuantity;
    }

    @Override
    public void setPurchaseOrder(final PurchaseOrder purchaseOrder) {
        mPurchaseOrder = purchaseOrder;
    }

    @Override
    public PurchaseOrder getPurchaseOrder() {
        return mPurchaseOrder;
    }

    @Override
    public void setReorderProfile(final ReorderProfile reorderProfile) {
        mReorderProfile = reorderProfile;
    }

    /**
     * The profile set here, else the one the last sync found for the container.
     */
    @Override
    public ReorderProfile getReorderProfile() {
        // A profile set or created this session wins; with no container the result is
        // mReorderProfile, which may be null.
        if (mReorderProfile != null || mContainer == null) {
            return mReorderProfile;
        }
        HashMap<String, ReorderProfile> profiles = mUISyncController.getReorderProfilesMap();
        // Keyed by the container's identifier. A missing map or key gives null, which sends
        // buyButtonPressed to the set-up intro.
        return profiles == null ? null : profiles.get(mContainer.getIdentifier());
    }

    @Override
    public void setPaymentProfile(PaymentProfile paymentProfile) {
        mPaymentProfile = paymentProfile;
        // Also copied into an existing order; if no order exists yet, getOrCreatePurchaseOrder
        // picks the value up when it builds one.
        if (mPurchaseOrder != null) {
            mPurchaseOrder.setPaymentProfile(paymentProfile);
        }
    }

    /**
     * The profile entered here, else the one saved with the store.
     */
    @Override
    public PaymentProfile getPaymentProfile() {
        return mPaymentProfile != null ? mPaymentProfile : mUISyncController.getPaymentProfile();
    }

    @Override
    public void setModifyingOrder(boolean modifyingOrder) {
        mModifyingOrder = modifyingOrder;
    }

    @Override
    public boolean getModifyingOrder() {
        return mModifyingOrder;
    }

    @Override
    public void setShippingAddress(final Address shippingAddress) {
        mShippingAddress = shippingAddress;
        if (mPurchaseOrder != null) {
            mPurchaseOrder.setAddress(shippingAddress);
        }
    }

    /**
     * The address entered here, else the primary (or first) one saved with the store.
     */
    @Override
    public Address getShippingAddress() {
        return mShippingAddress != null ? mShippingAddress : savedAddress(mUISyncController.getShippingAddresses());
    }

    @Override
    public void setBillingAddress(final Address billingAddress) {
        mBillingAddress = billingAddress;
        if (mPurchaseOrder != null) {
            mPurchaseOrder.setBilling(billingAddress);
        }
    }

    @Override
    public Address getBillingAddress() {
        return mBillingAddress != null ? mBillingAddress : savedAddress(mUISyncController.getBillingAddresses());
    }

    // endregion

    private static Address savedAddress(List<Address> addresses) {
        // Null or empty gives null; otherwise the first primary address in list order, else the
        // first address. For example, [A, B primary, C primary] gives B.
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        for (Address address : addresses) {
            if (address.isPrimary()) {
                return address;
            }
        }
        return addresses.get(0);
    }

    /**
     * The order being built. A new one takes the container, the addresses and payment profile
     * entered so far, and comes with a new reorder profile when the container has none.
     */
    private PurchaseOrder getOrCreatePurchaseOrder() {
        if (mPurchaseOrder == null) {
            // The vendor id is read once so that the order and any new reorder profile carry the
            // same value.
            String vendor = vendorId();
            mPurchaseOrder = new PurchaseOrder();
            mPurchaseOrder.setVendorId(vendor);
            if (mContainer != null) {
                mPurchaseOrder.setContainerId(mContainer.getIdentifier());
            }
            // Read through the getters, so synced values fill in wherever nothing was entered this
            // session.
            mPurchaseOrder.setAddress(getShippingAddress());
            mPurchaseOrder.setBilling(getBillingAddress());
            mPurchaseOrder.setPaymentProfile(getPaymentProfile());

            // A profile is created only when a container is set and neither this session nor the
            // sync map has one. It is stored in mReorderProfile, so getReorderProfile returns it
            // from then on.
            if (getReorderProfile() == null && mContainer != null) {
                ReorderProfile profile = new ReorderProfile();
                // Joins the cloud user's name and the vendor id with a plus sign; user "user1"
                // with vendor "v" gives "user1+v".
                profile.setUsername(String.format(Locale.getDefault(), "%s+%s",
                        SystemManager.shared().getCloud().getUser().getUsername(), vendor));
                profile.setContainerId(mContainer.getIdentifier());
                profile.setVendorId(vendor);
                mReorderProfile = profile;
            }
        }
        return mPurchaseOrder;
    }

    private String vendorId() {
        String vendor = mUISyncController.getVendor();
        // Locale.US keeps locale-specific case rules, such as the Turkish dotless i, out of the
        // id; with no synced vendor a fixed default id is used.
        return vendor == null ? "boveda" : vendor.toLowerCase(Locale.US);
    }

    /**
     * Null when no host activity is set; otherwise the fragment in mContainerId, which
     * showUIScreen compares with the requested step.
     */
    private Fragment currentFragment() {
        if (mHostActivity == null) {
            return null;
        }
        return mHostActivity.getSupportFragmentManager().findFragmentById(mContainerId);
    }

    /**
     * Maps a fragment to its step by class. Both payment fragment classes count as the payment
     * step, and anything else, null included, gives UI_STATE_NONE.
     */
    private static int getUIStateOfFragment(Object fragment) {
        if (fragment instanceof SetupReorderProfileIntroFragment) {
            return UI_STATE_SETUP_REORDER_PROFILE;
        } else if (fragment instanceof ShippingAddressFragment) {
            return UI_STATE_SHIPPING_ADDRESS;
        } else if (fragment instanceof BillingAddressFragment) {
            return UI_STATE_BILLING_ADDRESS;
        } else if (fragment instanceof PaymentInformationFragment
                || fragment instanceof PurchasingPaymentInformationFragment) {
            return UI_STATE_PAYMENT_INFORMATION;
        } else if (fragment instanceof StoreItemsFragment) {
            return UI_STATE_SELECT_PACK;
        } else if (fragment instanceof SelectQuantityFragment) {
            return UI_STATE_SELECT_QUANTITY;
        } else if (fragment instanceof PurchasingSelectAddressFragment) {
            return UI_STATE_SELECT_ADDRESS;
        } else if (fragment instanceof PurchasingSelectShippingOptionFragment) {
            return UI_STATE_SHIPPING_OPTION;
        } else if (fragment instanceof PurchasingOrderSummaryFragment) {
            return UI_STATE_ORDER_SUMMARY;
        } else if (fragment instanceof PurchasingEditOrderFragment) {
            return UI_STATE_MODIFY_ORDER;
        }
        return UI_STATE_NONE;
    }
}
