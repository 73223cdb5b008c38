/*
 * Robolectric test that drives the purchasing screen directly. setUp starts the stub cloud and the
 * SDK only when they are not already running in this JVM. It then registers and logs in a fresh
 * user, adds a container and selects it, turns on store sync, and builds PurchasingActivity. The
 * current step is read as the fragment in the content frame. Next and Done are pressed through
 * click, which idles the main looper, and an order seeded through the presenter reaches the modify
 * screen.
 */
package com.almero.humiditrak.ui.purchasing;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.SystemManager;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.StoreItem;
import stub.host.AppHost;

import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;

/**
 * The purchasing screen's Next and Done buttons walk the steps of an order: Next moves on only
 * when the step's entries are complete, and Done from a step opened on the modify screen returns
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasingPresenterTest {

    private PurchasingActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // A missing ralrovo.baseUrl property is taken to mean that no stub cloud runs yet in this
        // JVM.
        if (System.getProperty("ralrovo.baseUrl") == null) {
            AppHost.startCloud();
        }
        // The SDK is a process-wide singleton, so it is configured and started only once.
        // Bluetooth is switched off before it starts.
        if (SystemManager.shared() == null) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            ralrovo.Config config = new ralrovo.Config();
            config.setServer(ralrovo.Config.Server.SERVER_PRODUCTION);
            config.setContext(RuntimeEnvironment.getApplication());
            config.setAccountTag("+boveda");
            config.setNotificationsAppName("com.ralrovo.boveda-android-prod");
            SystemManager.startWithConfig(config);
        }
        // The steps work on the selected instrument of a signed-in user.
        AppHost.logOutLeftoverUser();
        Cloud cloud = SystemManager.shared().getCloud();
        // nanoTime makes each run's email unique, so registration never collides with an account
        // already on the shared cloud.
        String email = "buyer" + System.nanoTime() + "@example.com";
        Map<String, String> info = new HashMap<>();
        info.put("email", email);
        info.put("firstname", "Ada");
        info.put("lastname", "Lovelace");
        info.put("password", "Secret123");
        info.put("opt_in", "1");
        // Each call waits for its callback. Registration has to finish before the login with the
        // same email and password.
        AppHost.await(callback -> cloud.registerNewUser(info, callback));
        AppHost.await(callback -> cloud.login(email, "Secret123", callback));
        Container container = new Container();
        container.setName("Humidor");
        AppHost.await(callback -> SystemManager.shared().getContainerManager().addContainer(container, callback));
        // The container only has an identifier once addContainer has completed, so it is selected
        // after that.
        AppConfig.selectedIdentifier = container.getIdentifier();
        // A flavour that sells packs: the store is synced for the signed-in user.
        UISyncController sync = ((AppContext) RuntimeEnvironment.getApplication())
                .getApplicationComponent().provideUISyncController();
        // Purchasing is turned on and the vendor set before init, so the store sync runs for the
        // signed-in user.
        sync.setPurchasingEnabled(true);
        sync.setVendor("boveda");
        sync.init(null);

        // setup takes the activity through create, start and resume. The idle call then runs what
        // it posted, including the first step's fragment.
        mActivity = Robolectric.buildActivity(PurchasingActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment step() {
        // The step on show is whichever fragment occupies the content frame.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    /**
     * A fully filled address. Each call returns a new instance, so the shipping and billing
     * addresses are separate objects.
     */
    private static Address sampleAddress() {
        Address address = new Address();
        address.setGivenName("Ada");
        address.setSurname("Lovelace");
        address.setFirstAddress("1 Main St");
        address.setCity("Springfield");
        address.setState("NY");
        address.setZipCode("10001");
        address.setCountrycode("US");
        address.setVendorId("boveda");
        address.setType("shipping");
        return address;
    }

    @Test
    public void nextAndDoneWalkTheStepsOfAnOrder() {
        // No reorder profile yet: the set-up intro comes first, then the shipping address.
        assertTrue(step() instanceof SetupReorderProfileIntroFragment);
        click(R.id.tv_menu_button_next);
        assertTrue(step() instanceof ShippingAddressFragment);

        // An empty address is refused and the step stays.
        click(R.id.tv_menu_button_next);
        assertTrue(step() instanceof ShippingAddressFragment);

        // A sample order, opened on the modify screen.
        IPurchasingPresenter presenter = ((AppContext) RuntimeEnvironment.getApplication())
                .getApplicationComponent().providePurchasingPresenter();
        StoreItem item = new StoreItem();
        item.setName("Humidity pack");
        item.setQty(2);
        item.setPrice("4.99");
        PurchaseOrder order = new PurchaseOrder();
        order.setStoreItems(Collections.singletonList(item));
        // The order and its single item, two packs at 4.99, are given to the presenter before the
        // modify screen opens. The screen then has something to show.
        presenter.setPurchaseOrder(order);
        presenter.setCurrentItem(item);
        presenter.setShippingAddress(sampleAddress());
        presenter.setBillingAddress(sampleAddress());
        presenter.showModifyOrder();
        // showModifyOrder's fragment change only takes effect once the looper has run.
        idle();
        assertTrue(step() instanceof PurchasingEditOrderFragment);

        // The shipping step opened from there comes back to it on Done, with the address kept.
        click(R.id.tv_shipping_address);
        assertTrue(step() instanceof ShippingAddressFragment);
        click(R.id.tv_menu_button_done);
        assertTrue(step() instanceof PurchasingEditOrderFragment);
        assertTrue(presenter.getShippingAddress().complete());
        // The order holds the very address object the presenter keeps, not a copy of it.
        assertSame(presenter.getShippingAddress(), presenter.getPurchaseOrder().getAddress());
    }
}
