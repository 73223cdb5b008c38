package com.almero.humiditrak.ui.purchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.Tag.Tag;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ralrovo.Container;
import ralrovo.SystemManager;
import ralrovo.purchasing.PurchasingCallback;
import ralrovo.purchasing.models.ReorderProfile;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * Reordering humidity packs from an instrument's Summary: the order goes through every step of
 * the purchasing screen to the store, which keeps it unpaid and declines the payment.
 * The branding ships with purchasing off; as in a flavour that sells packs, the test turns the
 * store sync on after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class ReorderPacksTest {

    /**
     * Seeded once on the first setUp and shared by the class, so the store data is not added
     * twice.
     */
    private static CloudServer sCloud;
    private static int sRun = 0;

    /**
     * Whichever activity is in front. Both setUp and click replace it as screens change.
     */
    private Activity mShown;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
            JsonObject group = new JsonObject();
            group.addProperty("id", 7);
            group.addProperty("title", "Humidity packs");
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject pack = new JsonObject();
            pack.addProperty("name", "Pack 69%");
            pack.addProperty("price", "12.50");
            pack.addProperty("reorderable", true);
            pack.addProperty("url", "127.0.0.1/pack.png");
            pack.add("itemGroups", groups);
            sCloud.addStoreItem("boveda", pack);
            JsonObject ground = new JsonObject();
            ground.addProperty("carrier", "Post");
            ground.addProperty("name", "Ground");
            ground.addProperty("price", "5.00");
            ground.addProperty("transitDays", "5");
            sCloud.addShippingOption("boveda", ground);
            sCloud.setTaxRate("boveda", 0.10);
        }
        AppHost.prepareDevice();
        sRun++;
        Activity list = AppHost.signIn("packs" + sRun + "@example.com", "secret1");
        // Six hex digits of 0x33000 plus the run, then 42. Run 1 gives the serial 03300142.
        String serial = String.format("%06x42", 0x33000 + sRun);
        Container instrument = AppHost.addInstrument(new StandInSensor(String.format("C0:FF:EE:00:33:%02X", sRun), serial, "4.0.2"), serial);
        // described as the details screen does once the instrument's first syncs are done; the
        // cloud's copy carries the type before a later sync can bring the server's side back
        list = AppHost.settle(list);
        // Sets the type and name as the details screen would, after settle has let the first syncs
        // finish.
        instrument.setContainerType("Humidor");
        instrument.setName("Humidor");
        // String.valueOf also copes with a missing field, which reads as null and simply fails the
        // check until the cloud has the type.
        awaitTrue(() -> String.valueOf(sCloud.getContainer(instrument.getIdentifier()).get("containerType")).contains("Humidor"));

        UISyncController sync = ((AppContext) RuntimeEnvironment.getApplication())
                .getApplicationComponent().provideUISyncController();
        // Store sync is turned on only after sign-in and pairing, with the vendor set before init.
        sync.setPurchasingEnabled(true);
        sync.setVendor("boveda");
        sync.init(null);

        list = AppHost.settle(list);
        ListView rows = list.findViewById(R.id.lv_instrument_list);
        // populateItems creates the row views that getChildAt needs. The row at position 1 is the
        // one clicked to open the instrument.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        mShown = AppHost.settle(list);
    }

    @Test
    public void restockOrdersAPackThatTheStoreKeepsUnpaidAndTheAppShowsDeclined() {
        // The restock button opens the purchasing screen. With no reorder profile yet, it starts
        // at the set-up intro.
        mShown = click(R.id.fb_restock_humidity_pack);
        assertEquals(PurchasingActivity.class, mShown.getClass());
        assertTrue(step() instanceof SetupReorderProfileIntroFragment);

        click(R.id.fb_setup_reorder_profile_button);
        assertTrue(step() instanceof ShippingAddressFragment);
        type(R.id.et_first_name, "Ann");
        type(R.id.et_last_name, "Lee");
        type(R.id.et_address_one, "1 Main St");
        type(R.id.et_city, "Springfield");
        type(R.id.tv_state, "NY");
        // A ZIP code needs five digits.
        type(R.id.et_zipcode, "1000");
        // The four-digit ZIP is refused, so Next leaves the shipping step in place.
        click(R.id.tv_menu_button_next);
        assertTrue(step() instanceof ShippingAddressFragment);
        type(R.id.et_zipcode, "10001");
        click(R.id.tv_menu_button_next);

        assertTrue(step() instanceof BillingAddressFragment);
        // Using the shipping address for billing is why the stored order's billing ZIP reads 10001
        // below.
        click(R.id.sb_use_shipping_switch);
        click(R.id.tv_menu_button_next);

        assertTrue(step() instanceof PaymentInformationFragment);
        type(R.id.tv_card_type, "Visa");
        type(R.id.et_card_number, "4111111111111111");
        type(R.id.tv_expiration_month, "12");
        type(R.id.tv_expiration_year, "2031");
        type(R.id.et_cvv, "123");
        click(R.id.tv_menu_button_next);

        assertTrue(step() instanceof StoreItemsFragment);
        tapRow(R.id.lv_store_items, "Pack 69%");

        assertTrue(step() instanceof SelectQuantityFragment);
        // One tap on increase makes the quantity 2, as the summary, the tag and the saved profile
        // all check.
        click(R.id.fb_btn_increase);
        click(R.id.fb_quantity_button_done);

        assertTrue(step() instanceof PurchasingSelectShippingOptionFragment);
        tapRow(R.id.lv_shipping_options, "Ground");

        assertTrue(step() instanceof PurchasingOrderSummaryFragment);
        // 33.00 matches 2 × 12.50 = 25.00 plus 5.00 for Ground shipping, with 10% tax on that
        // 30.00.
        assertEquals("Pack 69%\nQuantity: 2 - TOTAL: 33.00", text(R.id.tv_item_description));
        click(R.id.fb_btn_buy);

        // The reorder profile is saved with the store and kept with the instrument.
        assertEquals(2, ((Tag) instrument().getTag()).reorderProfile.getQty());
        // The callback adds the profiles to this list. If it fails, the list stays empty, the wait
        // runs out, and get(0) below throws.
        List<List<ReorderProfile>> saved = new ArrayList<>();
        ((AppContext) RuntimeEnvironment.getApplication()).getApplicationComponent().providePurchasingPresenter()
                .getPurchasingManager().getReorderProfilesForVendor(instrument(), new PurchasingCallback<List<ReorderProfile>>() {
                    @Override
                    public void onSuccess(List<ReorderProfile> result) {
                        saved.add(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
        awaitTrue(() -> !saved.isEmpty());
        assertEquals(2, saved.get(0).get(0).getQty());
        // The saved profile points at the same item id the stored order names.
        assertEquals(orderedItemId(), saved.get(0).get(0).getItemId());

        // The order is stored unpaid and the app shows the store's refusal.
        List<JsonObject> orders = sCloud.getOrders();
        // The class runs one test against its own stub cloud, so the cloud holds just this order.
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).get("status").getAsString());
        assertEquals(2, orders.get(0).getAsJsonArray("storeItems").get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals("10001", orders.get(0).getAsJsonObject("billing").get("zipCode").getAsString());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // The message is passed as the assertion text, so a failure shows what the dialog said.
        assertTrue(message, message.startsWith("Error: \n") && message.contains("declined"));
    }

    private static int orderedItemId() {
        return sCloud.getOrders().get(0).getAsJsonArray("storeItems").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static Container instrument() {
        // The user has just the one instrument added in setUp, so it is the first container.
        return SystemManager.shared().getContainerManager().getContainers().get(0);
    }

    private Fragment step() {
        // Only valid while mShown is the purchasing screen, since the cast fails on any other
        // activity.
        return ((PurchasingActivity) mShown).getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    private Activity click(int id) {
        View view = mShown.findViewById(id);
        // The branded button takes taps on its inner click area.
        View area = view.findViewById(R.id.buttonClickArea);
        (area != null ? area : view).performClick();
        // Returns the activity in front after the tap, which may be a new one.
        return AppHost.settle(mShown);
    }

    private void type(int id, String text) {
        ((EditText) mShown.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) mShown.findViewById(id)).getText().toString();
    }

    /** Waits for the list's rows to arrive and taps the one whose item reads the given name. */
    private void tapRow(int listId, String name) {
        ListView rows = mShown.findViewById(listId);
        // Rows come from an asynchronous store call, so the adapter is waited on before searching.
        awaitTrue(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item != null && String.valueOf(nameOf(item)).equals(name)) {
                // Row views only exist once populateItems has run, so it is called just before the
                // click.
                shadowOf(rows).populateItems();
                rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
                AppHost.settle(mShown);
                return;
            }
        }
        // Reached when no adapter item carries the name, including when the wait timed out with no
        // rows.
        throw new AssertionError("no row " + name);
    }

    private static String nameOf(Object item) {
        // Anything that is not a StoreItem is cast to ShippingOption, so another item type would
        // throw a ClassCastException.
        return item instanceof ralrovo.purchasing.models.StoreItem ? ((ralrovo.purchasing.models.StoreItem) item).getName()
                : ((ralrovo.purchasing.models.ShippingOption) item).getName();
    }

    private static void awaitTrue(BooleanSupplier condition) {
        // Unlike the paced wait, each pass moves the looper 100 ms but sleeps only 10 ms, so
        // looper time runs ahead of the wall clock. After 20 s it returns silently and leaves the
        // failure to the caller's assertions.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
