/*
 * These tests drive the SDK's cloud calls through the `SystemManager` singleton against a
 * `CloudServer` that `AppHost` starts once per run. The server, the SDK and the email counter are
 * all static, so every test shares them. `setUp` logs out any user left from the previous test,
 * and each test then registers a fresh account with a new email address. Each asynchronous call
 * reports through a `Result`. `Result` stores the outcome and waits for it by idling the
 * Robolectric main looper until the outcome arrives or 10 s pass.
 */
package ralrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ralrovo.exception.CloudException;
import ralrovo.exception.ContainerManagerException;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.PurchasingManager;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.StoreItem;
import stub.cloud.CloudServer;
import stub.host.AppHost;

/**
 * The SDK's cloud side against the stand-in cloud on a loopback port: accounts, containers, data
 * history and the store, called the way the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTest {

    /** One stand-in per run: the SDK reads its base URL once. */
    private static CloudServer sServer;
    /**
     * Counter behind `newEmail`. It is static and never reset, so each test gets an address not
     * yet registered on the shared server. Registering the same address twice fails, as
     * `registerCreatesAnAccountOnce` checks.
     */
    private static int sAccounts = 0;

    /**
     * Refetched in every `setUp` from the shared `SystemManager`, so all tests use the same
     * `Cloud` instance.
     */
    private Cloud mCloud;

    @Before
    public void setUp() throws Exception {
        // Started lazily on the first `setUp`, and later tests reuse it.
        if (sServer == null) {
            sServer = AppHost.startCloud();
        }
        // `shared()` is null only before the first start, so the SDK is configured once per JVM
        // and keeps its state between tests.
        if (SystemManager.shared() == null) {
            // Cloud only: no Bluetooth, so no BLE manager is started.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            ralrovo.Config config = new ralrovo.Config();
            config.setServer(ralrovo.Config.Server.SERVER_PRODUCTION);
            config.setContext(RuntimeEnvironment.getApplication());
            config.setAccountTag("+boveda");
            config.setNotificationsAppName("com.ralrovo.boveda-android-prod");
            SystemManager.startWithConfig(config);
        }
        mCloud = SystemManager.shared().getCloud();
        // A logged-in user from an earlier test is logged out first, so that logout is done
        // before the next login starts.
        if (mCloud.getUser() != null && mCloud.getUser().getCredential() != null) {
            // Waiting here means the logout has finished before the test's own register or login
            // calls start.
            Result logout = new Result();
            mCloud.logout(logout);
            logout.await();
        }
    }

    @Test
    public void registerCreatesAnAccountOnce() {
        // The same map is used for both calls, so the second registration repeats the same email.
        Map<String, String> info = userInfo(newEmail());

        Result first = new Result();
        mCloud.registerNewUser(info, "boveda", first);
        first.ok();

        Result second = new Result();
        mCloud.registerNewUser(info, "boveda", second);
        // `await` returns false on failure, and the failure's Throwable is kept in `error`.
        assertFalse(second.await());
        assertTrue(second.error instanceof CloudException.AccountAlreadyExists);
    }

    @Test
    public void loginNeedsTheRightPassword() {
        String email = newEmail();
        Result registered = new Result();
        mCloud.registerNewUser(userInfo(email), registered);
        registered.ok();

        Result wrong = new Result();
        mCloud.login(email, "not-the-password", "boveda", wrong);
        assertFalse(wrong.await());
        // `setUp` already logged out, so a rejected login must leave the state logged out.
        assertEquals(Cloud.UserState.USER_STATE_LOGGED_OUT, mCloud.getUserStatus());

        Result right = new Result();
        mCloud.login(email, "Secret123", "boveda", right);
        right.ok();
        assertEquals(Cloud.UserState.USER_STATE_LOGGED_IN, mCloud.getUserStatus());
        // The username is the email used to register.
        assertEquals(email, mCloud.getUser().getUsername());
    }

    @Test
    public void containerIsCreatedListedUpdatedAndDeleted() throws Exception {
        // A fresh account for this test, registered and logged in.
        logInNewUser();
        ContainerManager containers = SystemManager.shared().getContainerManager();
        Container container = new Container();
        container.setName("Humidor");

        Result added = new Result();
        containers.addContainer(container, added);
        added.ok();
        Result again = new Result();
        // The same `Container` object is added a second time and must be rejected.
        containers.addContainer(container, again);
        assertFalse(again.await());

        assertTrue(again.error instanceof ContainerManagerException.ContainerAlreadyAdded);

        // Renaming pushes the newer local copy, which then takes the cloud's date; the list read
        // back from the cloud shows the new name.
        container.setName("Cellar");
        // The Date reference is kept before the push completes.
        Date renamed = container.getLastSynced();
        // `!=` compares references, so any new Date object set by the sync ends the wait, even if
        // it holds the same time.
        Result.awaitTrue(() -> container.getLastSynced() != renamed);
        String identifier = container.getIdentifier();
        // `cloudContainer` drops the local list and syncs again. The name checked therefore comes
        // from the cloud, not from the local object.
        assertEquals("Cellar", cloudContainer(identifier).getName());

        Result removed = new Result();
        containers.removeContainer(containers.getContainerById(identifier), removed);
        removed.ok();
        // After the removal, a fresh sync no longer returns this identifier, so the lookup gives
        // null.
        assertNull(cloudContainer(identifier));
    }

    @Test
    public void uploadedDataIsReadBackByPageAndAverage() throws Exception {
        logInNewUser();
        Container container = new Container();
        Result added = new Result();
        SystemManager.shared().getContainerManager().addContainer(container, added);
        added.ok();

        long now = System.currentTimeMillis();
        double[][] readings = {{40.0, 20.0}, {50.0, 22.0}, {60.0, 18.0}};
        for (int i = 0; i < readings.length; i++) {
            DataPoint.EnvironmentalDataPoint point = new DataPoint.EnvironmentalDataPoint();
            // With i = 0, 1, 2 the dates are now-3 min, now-2 min and now-1 min. The points are
            // therefore added oldest first, and the last one is the newest.
            point.setDate(new Date(now - (3 - i) * 60000L));
            point.setHumidity(readings[i][0]);
            point.setTemperature(readings[i][1]);
            point.setSource(DataPoint.Source.BLE);
            container.addEnvironmentalDataPoint(point);
        }
        // The upload queue runs every 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Index 2 is the last point added. The test waits until that point is marked SENT.
        Result.awaitTrue(() -> container.getEnvironmentalData().get(2).getSyncStatus() == DataPoint.SyncStatus.SENT);

        AtomicReference<PagingController.PagingResponse> page = new AtomicReference<>();
        Result paged = new Result();
        // No date bounds, a page size of 2 and the last page, so the last two readings are
        // expected. That is humidity 50 (i = 1) first, then the reading with temperature 18 (i =
        // 2), oldest first.
        container.getPagingController().getEnvData(null, null, 2, PagingController.PagingType.PAGING_TYPE_LAST, new PagingController.PagingCallback() {
            @Override
            public void onSuccess(PagingController.PagingResponse response) {
                page.set(response);
                paged.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                paged.onFailure(throwable);
            }
        });
        paged.ok();
        List<DataPoint.EnvironmentalDataPoint> last = ((PagingController.EnvironmentalPagingResponse) page.get()).getEnvData();
        assertEquals(2, last.size());
        assertEquals(50.0, last.get(0).getHumidity(), 0.001);
        assertEquals(18.0, last.get(1).getTemperature(), 0.001);

        AtomicReference<AveragingController.EnvironmentalAverageResponse> average = new AtomicReference<>();
        Result averaged = new Result();
        // The window from one hour ago to now covers all three readings, which are at most 3 min
        // old.
        container.getAveragingController().getAverageData(new Date(now - 3600000L), new Date(now), new AveragingController.AveragingCallback() {
            @Override
            public void onSuccess(AveragingController.AveragingResponse response) {
                average.set(response.getEnvironmentalAverageResponse());
                averaged.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                averaged.onFailure(throwable);
            }
        });
        averaged.ok();
        // Averages are humidity (40+50+60)/3 = 50 and temperature (20+22+18)/3 = 20.
        assertEquals(50.0, average.get().getAverageHumidity(), 0.001);
        assertEquals(20.0, average.get().getAverageTemperature(), 0.001);
        // The maximum humidity is 60 from i = 2, and the minimum temperature is 18, also from i =
        // 2.
        assertEquals(60.0, average.get().getMaxHumidity().getSample(), 0.001);
        assertEquals(18.0, average.get().getMinTemperature().getSample(), 0.001);
        // The minimum's date is that of i = 2, which is now-60000 ms. Date equality compares
        // milliseconds.
        assertEquals(new Date(now - 60000L), average.get().getMinTemperature().getDate());
    }

    @Test
    public void storeItemsAreReadAndAnOrderComesBackUnpaid() {
        JsonObject item = new JsonObject();
        item.addProperty("name", "Humidity pack 69%");
        item.addProperty("price", "12.50");
        item.addProperty("reorderable", true);
        // The item is placed on the server before login, so the vendor's item list read below
        // includes it.
        sServer.addStoreItem("boveda", item);
        logInNewUser();
        PurchasingManager store = mCloud.getPurchasingManagerBuilder().withVendor(PurchasingManager.Vendor.BOVEDA).build();

        AtomicReference<List<StoreItem>> items = new AtomicReference<>();
        Result read = new Result();
        store.getStoreItemsForVendor(new PurchasingCallback<List<StoreItem>>() {
            @Override
            public void onSuccess(List<StoreItem> result) {
                items.set(result);
                read.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                read.onFailure(throwable);
            }
        });
        read.ok();
        // The test treats the last entry of the list as the item added above.
        StoreItem pack = items.get().get(items.get().size() - 1);
        assertEquals("Humidity pack 69%", pack.getName());

        pack.setQty(2);
        PurchaseOrder order = new PurchaseOrder();
        order.setVendorId("boveda");
        order.setStoreItems(Collections.singletonList(pack));
        order.setAddress(address());
        order.setBilling(address());
        PaymentProfile card = new PaymentProfile();
        // The card type is derived from its display text through the SDK helper.
        card.setType(PaymentProfile.getCardTypeStringForText("Visa"));
        card.setCardNbr("4111111111111111");
        order.setPaymentProfile(card);

        Result ordered = new Result();
        store.createPurchaseOrder(order, ordered);
        // The order call must fail. Its error message mentions the unpaid state.
        assertFalse(ordered.await());
        assertTrue(ordered.error.getMessage().contains("unpaid"));
        List<JsonObject> orders = sServer.getOrders();
        // The server's newest recorded order must carry status "unpaid".
        assertEquals("unpaid", orders.get(orders.size() - 1).get("status").getAsString());
    }

    // region Helpers

    private static String newEmail() {
        // Pre-increment, so the first address uses 1.
        return "user" + (++sAccounts) + "@example.com";
    }

    private static Map<String, String> userInfo(String email) {
        Map<String, String> info = new HashMap<>();
        info.put("email", email);
        info.put("firstname", "Ada");
        info.put("lastname", "Lovelace");
        // Must match the password used in the login calls.
        info.put("password", "Secret123");
        info.put("opt_in", "1");
        return info;
    }

    private void logInNewUser() {
        String email = newEmail();
        Result registered = new Result();
        mCloud.registerNewUser(userInfo(email), registered);
        registered.ok();
        Result loggedIn = new Result();
        // This login form takes no vendor tag argument, unlike the one in
        // `loginNeedsTheRightPassword`.
        mCloud.login(email, "Secret123", loggedIn);
        loggedIn.ok();
    }

    /** The container as the cloud lists it: the local list is dropped and synced again. */
    private static Container cloudContainer(String identifier) {
        ContainerManager containers = SystemManager.shared().getContainerManager();
        // Resetting the local list first means the lookup after the sync sees only what the cloud
        // returned.
        containers.resetContainers();
        Result synced = new Result();
        SystemManager.shared().getCloud().getUser().syncContainers(synced);
        synced.ok();
        return containers.getContainerById(identifier);
    }

    private static Address address() {
        Address address = new Address();
        address.setGivenName("Ada");
        address.setSurname("Lovelace");
        address.setFirstAddress("1 Main St");
        address.setCity("Springfield");
        address.setState("IL");
        address.setZipCode("62701");
        address.setCountrycode("US");
        return address;
    }

    /** A callback that records the outcome; await runs the main looper until it comes. */
    static class Result extends Callback {
        /**
         * Tri-state: null while pending, then true or false. It is volatile because the callback
         * may set it on a thread other than the one polling.
         */
        volatile Boolean success;
        volatile Throwable error;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            error = throwable;
            success = false;
        }

        /**
         * Blocks until a callback arrives, or throws an AssertionError after 10 s.
         */
        boolean await() {
            awaitTrue(() -> success != null);
            return success;
        }

        void ok() {
            // The assertion message carries the recorded error, which helps explain a failure.
            assertTrue("failed: " + error, await());
        }

        static void awaitTrue(java.util.function.BooleanSupplier condition) {
            // A wall-clock deadline, independent of the looper's simulated clock.
            long deadline = System.currentTimeMillis() + 10000;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("Condition not met within 10 s");
                }
                // Runs the tasks queued on the main looper, so work and callbacks posted there can
                // complete. The short sleep then leaves time for work on other threads.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    // endregion
}
