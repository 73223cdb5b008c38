/*
 * Keeps an in-memory cache of purchasing data (store items, shipping and billing addresses, a
 * payment profile, and one reorder profile per container) and refreshes it from a repeating
 * runnable on an Android Handler while the app is in the foreground. init checks login and, when
 * purchasing is enabled, picks the vendor, creates empty lists and builds the purchasing manager.
 * It then registers a foreground listener and fires it once; the listener makes a new Handler and
 * posts the init watcher, the init timeout and the sync loop, and removes them when the app goes
 * to the background. The sync loop polls each second until the shared system manager is ready,
 * then starts asynchronous fetches guarded by per-category in-flight flags and reposts itself.
 * onLogout clears every field so init can run again for the next user.
 */
package com.almero.humiditrak.Synchronization;

import android.os.Handler;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.PurchasingManager;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.StoreItem;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.custom.UIStoreItem;
import com.almero.humiditrak.ui.purchasing.StoreItemsCallback;
import com.almero.humiditrak.utils.AppForeground;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Tag.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UISyncController {

    /**
     * fetchStoreItems clears and refills this list in place, so it must be non-null before a
     * fetch; init, onLogout and getStoreItems(callback) create it.
     */
    List<UIStoreItem> storeItems;
    List<Address> shippingAddresses;
    List<Address> billingAddresses;
    /**
     * Union of shipping and billing addresses, de-duplicated by hashForSort(false) values kept in
     * hashList; entries are only added, and both lists are reset only by onLogout.
     */
    List<Address> uniqueAddresses;
    PaymentProfile paymentProfile;
    /**
     * The three preserved fields are only stored and returned here, and onLogout clears them.
     */
    public Address preservedLocalShippingAddress;
    public Address preservedLocalBillingAddress;
    public PaymentProfile preservedLocalPaymentProfile;


    /**
     * Keyed by container identifier; holds the first reorder profile the vendor returned for that
     * container.
     */
    HashMap<String, ReorderProfile> reorderProfilesMap;
    List<Integer> hashList;
    /**
     * Set once the system manager is ready and the user has a last-check-for-updates timestamp;
     * until then syncRunnable only polls.
     */
    boolean isReady = false;
    boolean purchasingIsReady = false;
    /**
     * When true, the sync loop skips shipping, billing and payment fetches and fetches only store
     * items and reorder profiles.
     */
    boolean useReorderProfileOnly = false;
    /**
     * Must be set before init, because init only picks the vendor and creates the lists when this
     * is true, and getPurchasingManager returns early when it is false.
     */
    boolean purchasingEnabled = false;
    /**
     * Created by the foreground listener on the thread that calls it and nulled on background;
     * start posts to it without a null check.
     */
    Handler syncHandler;

    AppForeground foreground;

    boolean mInitComplete = false;
    boolean mInitTimedOut = false;

    AppContext application;

    /**
     * getInstance creates this lazily without synchronization, so the context given on the first
     * call is the one kept.
     */
    private static UISyncController mInstance;

    PurchasingManager purchasingManager;

    /**
     * When non-null, getPurchasingManager copies it into mVendorString and passes it to the
     * builder as the vendor id string.
     */
    String mVendorStringFromConfig;

    PurchasingManager.Vendor mVendor;

    String mVendorString;

    /**
     * Takes effect on the next getPurchasingManager call, not on a manager already built.
     */
    public void setVendor(String vendor) {
        mVendorStringFromConfig = vendor;
    }

    /**
     * Null until init picks a vendor; may be the config override once the manager has been built.
     */
    public String getVendor() {
        return mVendorString;
    }



    public UISyncController(AppContext context) {
        application = context;
    }

    public static UISyncController getInstance(AppContext context) {
        if (mInstance == null) {
            mInstance = new UISyncController(context);
        }

        return mInstance;
    }

    /**
     * Reported once by initRunnable, or at once by init when the user is logged out, then dropped.
     */
    Callback mInitializationCallback;

    public void init(Callback callback) {
        mInitializationCallback = callback;
        init();
    }

    public boolean isInitialized() {
        return mInitComplete;
    }

    /**
     * stop runs before syncHandler is nulled so pending runnables are removed from the old
     * handler. The foreground field and its listener stay registered, so a later init does not add
     * a second listener; while logged out the listener returns at once.
     */
    public void onLogout() {

        stop();

        storeItems = new ArrayList<>();
        shippingAddresses = new ArrayList<>();
        billingAddresses = new ArrayList<>();
        reorderProfilesMap = new HashMap<>();
        uniqueAddresses = new ArrayList<>();
        hashList = new ArrayList<>();

        paymentProfile = null;
        preservedLocalShippingAddress = null;
        preservedLocalBillingAddress = null;
        preservedLocalPaymentProfile = null;

        reorderProfilesMap = new HashMap<>();

        syncHandler = null;

        isReady = false;
        purchasingIsReady = false;
        useReorderProfileOnly = false;
        purchasingEnabled = false;

        mInitComplete = false;
        mInitTimedOut = false;

        mInitializationCallback = null;
        purchasingManager = null;

        mVendor = null;
        mVendorString =null;
        mVendorStringFromConfig = null;

        isReady = false;
    }

    /**
     * When logged out, reports failure and returns before anything is registered or scheduled.
     */
    public void init() {

        if (SystemManager.shared().getCloud().getUserStatus() == Cloud.UserState.USER_STATE_LOGGED_OUT) {
            if (mInitializationCallback != null)
                mInitializationCallback.onFailure(new Throwable("User Not Logged In"));
            return;
        }

        // Both sides of the comparison are literals, so mVendor becomes BOVEDA and mVendorString
        // "boveda"; a vendor set through setVendor replaces the string when the manager is built.
        if (purchasingEnabled) {
            // start with boveda as our default vendor
            if (("Boveda").equalsIgnoreCase("Boveda")) {
                mVendor = PurchasingManager.Vendor.BOVEDA;
                mVendorString = "boveda";
            } else if (("Boveda").equalsIgnoreCase("safeandsound")) {
                mVendor = PurchasingManager.Vendor.SAFEANDSOUND;
                mVendorString = "safeandsound";
            }

            // Fresh lists are needed because the fetch callbacks add to these lists rather than
            // replacing them.
            storeItems = new ArrayList<>();
            shippingAddresses = new ArrayList<>();
            billingAddresses = new ArrayList<>();
            reorderProfilesMap = new HashMap<>();
            uniqueAddresses = new ArrayList<>();
            hashList = new ArrayList<>();

            // If the builder returns null, purchasingIsReady stays false and syncRunnable retries
            // every second.
            getPurchasingManager();
        }

        // Since we've succeeded, lets turn on listening for back to foreground
        if (foreground == null) {
            foreground = AppForeground.get(application);

            foreground.addListener(mForegroundListener);
        }

        // Force the do something at the start of app
        mForegroundListener.onBecameForeground();
    }

    public List<UIStoreItem> getStoreItems() {
        return storeItems;
    }

    /**
     * If the cache is empty, replaces storeItems with a new list (a list earlier returned by
     * getStoreItems() is no longer updated) and reports through the callback when the fetch ends.
     * If a store-item fetch is already running, fetchStoreItems returns early and this callback is
     * not called. Needs a built purchasingManager.
     */
    public void getStoreItems(StoreItemsCallback callback) {
        if (storeItems == null || storeItems.isEmpty()) {
            storeItems = new ArrayList<>();
            fetchStoreItems(callback);
        } else {
            callback.onStoreItemsReady(storeItems);
        }
    }

    public void setStoreItems(List<UIStoreItem> storeItems) {
        this.storeItems = storeItems;
    }

    public List<Address> getShippingAddresses() {
        return shippingAddresses;
    }

    public void setShippingAddresses(List<Address> shippingAddresses) {
        this.shippingAddresses = shippingAddresses;
    }

    public List<Address> getBillingAddresses() {
        return billingAddresses;
    }

    public void setBillingAddresses(List<Address> billingAddresses) {
        this.billingAddresses = billingAddresses;
    }

    public List<Address> getUniqueAddresses() {
        return uniqueAddresses;
    }

    public void setUniqueAddresses(List<Address> uniqueAddresses) {
        this.uniqueAddresses = uniqueAddresses;
    }

    public PaymentProfile getPaymentProfile() {
        return paymentProfile;
    }

    public void setPaymentProfile(PaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
    }

    public Address getPreservedLocalShippingAddress() {
        return preservedLocalShippingAddress;
    }

    public void setPreservedLocalShippingAddress(Address preservedLocalShippingAddress) {
        this.preservedLocalShippingAddress = preservedLocalShippingAddress;
    }

    public Address getPreservedLocalBillingAddress() {
        return preservedLocalBillingAddress;
    }

    public void setPreservedLocalBillingAddress(Address preservedLocalBillingAddress) {
        this.preservedLocalBillingAddress = preservedLocalBillingAddress;
    }

    public PaymentProfile getPreservedLocalPaymentProfile() {
        return preservedLocalPaymentProfile;
    }

    public void setPreservedLocalPaymentProfile(PaymentProfile preservedLocalPaymentProfile) {
        this.preservedLocalPaymentProfile = preservedLocalPaymentProfile;
    }

    public HashMap<String, ReorderProfile> getReorderProfilesMap() {
        return reorderProfilesMap;
    }

    public void setReorderProfilesMap(HashMap<String, ReorderProfile> reorderProfilesMap) {
        this.reorderProfilesMap = reorderProfilesMap;
    }

    public void setUseReorderProfileOnly(boolean useReorderProfileOnly) {
        this.useReorderProfileOnly = useReorderProfileOnly;
    }

    public void setPurchasingEnabled(boolean purchasingEnabled) {
        this.purchasingEnabled = purchasingEnabled;
    }

    /**
     * stop runs before a new Handler is made so runnables posted on the old one do not run twice
     * alongside the new loop.
     */
    AppForeground.Listener mForegroundListener = new AppForeground.Listener() {
        @Override
        public void onBecameForeground() {
            if (SystemManager.shared().getCloud().getUserStatus() == Cloud.UserState.USER_STATE_LOGGED_OUT) {
                return;
            }
            UISyncController.this.stop();
            syncHandler = new Handler();
            UISyncController.this.start();
        }

        // Pending runnables are removed and the handler dropped; start is not reached again until
        // the next foreground event.
        @Override
        public void onBecameBackground() {
            UISyncController.this.stop();
            syncHandler = null;
        }
    };

    /**
     * Only sets the flag; initRunnable reads it on its next one-second tick and reports failure.
     */
    private Runnable initTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mInitTimedOut = true;
        }
    };

    /**
     * Checks init once per second until mInitComplete turns true (onSuccess) or the timeout flag
     * is set (onFailure). Either way it stops re-posting itself and drops the callback, so each
     * callback fires at most once.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {

            if (mInitComplete) {
                if (mInitializationCallback != null)
                    mInitializationCallback.onSuccess();
                mInitializationCallback = null;
                return;
            }

            // mInitTimedOut is only cleared by onLogout. After one timeout, a later start reports
            // failure on its first tick, to a callback passed to init since, unless init has
            // completed by then.
            if (!mInitTimedOut) {
                syncHandler.postDelayed(initRunnable, 1000);
            } else {
                if (mInitializationCallback != null) {
                    mInitializationCallback.onFailure(new Throwable("UISyncController Init Failed"));
                }
                mInitializationCallback = null;
            }

        }
    };

    /**
     * Requires syncHandler to be set. The init watcher and its 60-second timeout are posted only
     * while init is incomplete; the sync loop is always posted.
     */
    private void start() {

        if (!mInitComplete) {
            syncHandler.post(initRunnable);
            syncHandler.postDelayed(initTimeoutRunnable, 60000); // 1 minute to init before error out
        }

        syncHandler.post(syncRunnable);
    }

    /**
     * Does nothing when no handler exists, such as after going to the background.
     */
    private void stop() {
        if (syncHandler != null) {
            syncHandler.removeCallbacks(initRunnable);
            syncHandler.removeCallbacks(initTimeoutRunnable);
            syncHandler.removeCallbacks(syncRunnable);
        }
    }

    /**
     * Has two phases: before isReady it polls every second for the system manager; after that it
     * manages remote logging, builds the manager or starts fetches, and reposts itself.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady && SystemManager.shared().getCloud().getUserStatus() == Cloud.UserState.USER_STATE_LOGGED_IN) {
                int delaySeconds = 30;
                // Example: if the log-until date is 120 s ahead and remote logging is off, logTime
                // is 120 and logging is enabled for 120 seconds.
                Date lu = SystemManager.shared().getCloud().getUser().getLogUntil();

                // if lu is not null and we're not currently logging and indeed the current time is before the log until date
                if (lu != null) {
                    Date currentDate = CalendarUtil.getCurrentDate();

                    if ((!Log.isRemoteLoggingEnabled()) && (lu.after(currentDate))) {
                        Long logTime;
                        logTime = (lu.getTime() - CalendarUtil.getCurrentDate().getTime() ) / 1000;
                        Log.setNumberOfSecondsToEnableLogging(logTime.intValue());
                        Log.BSLog("************** (UISyncManager) Activated remote logging for " + logTime + " seconds ****************");
                    } else if ((Log.isRemoteLoggingEnabled()) && (lu.before(currentDate))) {
                        Log.BSLog("************ (UISyncManager) Turning off logging in 15 seconds. Time Expired. ******************");
                        Log.setNumberOfSecondsToEnableLogging(15);
                    }
                }

                // Check if we are in the foreground before continuing our sync.
                if (AppForeground.get().isBackground()) {
                    Log.BSLog("UISyncController: Can't sync in background - exiting sync");
                    return;
                }

                // Fetches begin only on the tick after the manager was built; this tick just tries
                // to build it.
                if (!purchasingIsReady) {
                    getPurchasingManager();
                } else {

                    fetchStoreItems();

                    if (!useReorderProfileOnly) {
                        fetchShippingAddresses();
                        fetchBillingAddresses();
                        fetchPaymentProfiles();
                    }

                    // The counter only numbers the log lines; containers without a device are
                    // skipped.
                    int syncCounter = 0;
                    for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                        if (container.getDevice() != null) {
                            syncCounter++;
                            Log.BSLog(String.format(Locale.getDefault(), "Syncing reorder profiles for container %d", syncCounter));
                            fetchReorderProfilesForContainer(container);
                        }
                    }
                }

                // Example: purchasing enabled and the build returned null, so the retry is in 1
                // second and init stays incomplete. Otherwise, including when purchasing is
                // disabled, init is marked complete after the fetches are started, not after they
                // finish.
                if (purchasingEnabled && !purchasingIsReady) {
                    delaySeconds = 1;
                } else  {
                    mInitComplete = true;
                }

                syncHandler.postDelayed(syncRunnable, delaySeconds * 1000);

            } else {
                // Any of these conditions failing keeps isReady false and retries in one second.
                if (SystemManager.shared() != null &&
                        SystemManager.shared().isReady() &&
                        SystemManager.shared().getCloud().getUser().getLastCheckForUpdatesTimestamp() != null) {
                    isReady = true;
                }

                syncHandler.postDelayed(syncRunnable, 1000);

            }
        }
    };

    /**
     * Uses mVendor chosen in init. purchasingIsReady becomes true only when the builder returns a
     * non-null manager.
     */
    private void getPurchasingManager() {

        if (!purchasingEnabled)
            return;

        PurchasingManager.Builder builder = SystemManager.shared().getCloud().getPurchasingManagerBuilder();

        builder.withVendor(mVendor);

        if (mVendorStringFromConfig != null) {
            mVendorString = mVendorStringFromConfig;
            builder.overrideVendorIdString(mVendorString);
        }

        purchasingManager = builder.build();

        if (purchasingManager != null) {
            purchasingIsReady = true;
        }
    }

    /**
     * In-flight flags, one per category, so a slow request is not started again by the next tick.
     * Each flag is cleared in both onSuccess and onFailure; containerReorderProfile holds
     * identifiers of containers whose fetch is running.
     */
    private class IsFetching {
        boolean storeItems = false;
        boolean billingAddresses = false;
        boolean shippingAddresses = false;
        boolean paymentProfiles = false;
        List<String> containerReorderProfile = new ArrayList<>();
    }

    private IsFetching isFetching = new IsFetching();

    private void fetchStoreItems() {
        fetchStoreItems(null);
    }

    /**
     * Converts each StoreItem into a UIStoreItem through copy and replaces the cached contents
     * only when the lists differ. The callback receives the cached list on failure too.
     */
    private void fetchStoreItems(final StoreItemsCallback callback) {

        if (isFetching.storeItems) {
            Log.BSLog("Already Fetching StoreItems");
            return;
        }

        isFetching.storeItems = true;

        purchasingManager.getStoreItemsForVendor(new PurchasingCallback<List<StoreItem>>() {
            @Override
            public void onSuccess(List<StoreItem> uiStoreItems) {

                List<UIStoreItem> newStoreItems = new ArrayList<>();
                for(StoreItem item : uiStoreItems){
                    UIStoreItem uiItem = new UIStoreItem();
                    uiItem.copy(item);
                    newStoreItems.add(uiItem);
                }

                // List.equals compares element by element with UIStoreItem.equals; the contents
                // are swapped in place so holders of the same list object see the new items.
                if ( !storeItems.equals(newStoreItems)){
                    storeItems.clear();
                    storeItems.addAll(newStoreItems);
                }

                isFetching.storeItems = false;

                if (callback != null)
                    callback.onStoreItemsReady(storeItems);
            }
            @Override
            public void onFailure(Throwable throwable) {
                Log.BSLog(throwable.getMessage());
                isFetching.storeItems = false;

                if (callback != null)
                    callback.onStoreItemsReady(storeItems);
            }
        });
    }

    /**
     * Replaces shippingAddresses with the returned list and appends to uniqueAddresses each
     * address whose hashForSort(false) is not yet in hashList.
     */
    private void fetchShippingAddresses() {

        if (isFetching.shippingAddresses) {
            Log.BSLog("Already Fetching ShippingAddresses");
            return;
        }

        isFetching.shippingAddresses = true;

        purchasingManager.getShippingAddressesForVendor(new PurchasingCallback<List<Address>>() {
            @Override
            public void onSuccess(List<Address> addresses) {
                shippingAddresses = addresses;
                Log.BSLog("Sync: Got shipping addresses");

                if (uniqueAddresses == null) {
                    uniqueAddresses = new ArrayList<>();
                }

                // Example: a shipping address and a billing address with the same hash give one
                // entry, whichever callback arrives first.
                for (Address address : shippingAddresses) {
                    if (!hashList.contains(address.hashForSort(false))) {
                        uniqueAddresses.add(address);
                        hashList.add(address.hashForSort(false));
                    }
                }

                isFetching.shippingAddresses = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.BSLog(String.format(Locale.getDefault(), "Sync: Failed to get shipping addresses: %s", throwable.getMessage()));
                isFetching.shippingAddresses = false;
            }
        });
    }

    /**
     * Same merge into uniqueAddresses as the shipping fetch, sharing hashList so both lists
     * de-duplicate against each other.
     */
    private void fetchBillingAddresses() {

        if (isFetching.billingAddresses) {
            Log.BSLog("Already Fetching BillingAddresses");
            return;
        }
        isFetching.billingAddresses = true;

        purchasingManager.getBillingAddressesForVendor(new PurchasingCallback<List<Address>>() {
            @Override
            public void onSuccess(List<Address> addresses) {
                billingAddresses = addresses;
                Log.BSLog("Sync: Got billing addresses");
                if (uniqueAddresses == null) {
                    uniqueAddresses = new ArrayList<>();
                }
                for (Address address : billingAddresses) {
                    if (!hashList.contains(address.hashForSort(false))) {
                        uniqueAddresses.add(address);
                        hashList.add(address.hashForSort(false));
                    }
                }

                isFetching.billingAddresses = false;

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.BSLog(String.format(Locale.getDefault(), "Sync: Failed to get billing addresses: %s", throwable.getMessage()));
                isFetching.billingAddresses = false;
            }
        });
    }

    /**
     * Keeps only the first profile, and only if the user is not logged out when the callback
     * arrives; an empty result leaves the previous profile in place.
     */
    private void fetchPaymentProfiles() {

        if (isFetching.paymentProfiles) {
            Log.BSLog("Already Fetching PaymentProfiles");
            return;
        }

        isFetching.paymentProfiles = true;

        purchasingManager.getPaymentProfilesForVendor(new PurchasingCallback<List<PaymentProfile>>() {
            @Override
            public void onSuccess(List<PaymentProfile> profiles) {

                // Ensure user is still logged in
                if (SystemManager.shared().getCloud().getUserStatus() != Cloud.UserState.USER_STATE_LOGGED_OUT) {
                    if (profiles.size() > 0) {
                        paymentProfile = profiles.get(0);
                    }
                }
                Log.BSLog("Sync: Got payment profile(s)");
                isFetching.paymentProfiles = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.BSLog(String.format(Locale.getDefault(), "Sync: Failed to get payment profile(s): %s", throwable.getMessage()));
                isFetching.paymentProfiles = false;
            }
        });
    }

    /**
     * Cast of getTag to Tag assumes container tags hold only Tag objects.
     */
    private void fetchReorderProfilesForContainer(final Container finalContainer) {

        // At most one reorder-profile fetch runs per container identifier.
        if (isFetching.containerReorderProfile.contains(finalContainer.getIdentifier())) {
            Log.BSLog("Already Fetching ReorderProfile for containerId: " + finalContainer.getIdentifier());
            return;
        }

        isFetching.containerReorderProfile.add(finalContainer.getIdentifier());

        purchasingManager.getReorderProfilesForVendor(finalContainer, new PurchasingCallback<List<ReorderProfile>>() {

            @Override
            public void onSuccess(List<ReorderProfile> reorderProfiles) {

                isFetching.containerReorderProfile.remove(finalContainer.getIdentifier());

                // No profile on the server: the map entry, the tag's profile and the tag itself
                // are all cleared.
                if (reorderProfiles.size() <= 0) {
                    reorderProfilesMap.remove(finalContainer.getIdentifier());

                    if (finalContainer.getTag() != null) {
                        ((Tag) finalContainer.getTag()).reorderProfile = null;
                        finalContainer.setTag(null);
                    }
                } else {

                    // delete all but the first profile
                    if (reorderProfiles.size() > 1) {
                        for(ReorderProfile r : reorderProfiles){
                            if (r != reorderProfiles.get(0)) {
                                purchasingManager.deleteReorderProfile(r, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                    }
                                });
                            }
                        }
                    }

                    // The first profile goes both into the map and onto the container's tag,
                    // reusing an existing Tag when present.
                    reorderProfilesMap.put(finalContainer.getIdentifier(), reorderProfiles.get(0));
                    Tag tag = (Tag) finalContainer.getTag();
                    if (tag == null) {
                        tag = new Tag();
                    }
                    tag.reorderProfile = reorderProfiles.get(0);
                    finalContainer.setTag(tag);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure only the in-flight mark is removed, so the map and tag keep their
                // previous values.
                isFetching.containerReorderProfile.remove(finalContainer.getIdentifier());
            }
        });
    }
}
