package com.almero.humiditrak.ui.my_instruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsActivity;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.SpCache;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/** The instruments list: pairing a sensor from its "+", the list itself, and what runs behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class MyInstrumentsTest {

    private static CloudServer sCloud;
    /**
     * Counts setUp runs so that each test gets its own user, serial and Bluetooth address.
     */
    private static int sRun = 0;

    private StandInSensor mSensor;
    private String mSerial;
    private Activity mList;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        AppHost.logOutLeftoverUser();
        sRun++;
        mList = AppHost.signIn("list" + sRun + "@example.com", "secret1");
        // Six hex digits of 0x30000 plus the run, then 42. Run 1 gives 0x30001, printed as 030001,
        // so the serial is 03000142.
        mSerial = String.format("%06x42", 0x30000 + sRun);
        // The last byte of the Bluetooth address is the run in two hex digits, so addresses stay
        // distinct for runs up to 255.
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:03:%02X", sRun), mSerial, "4.0.2");
    }

    @Test
    public void listShowsTheInstrumentWithItsLatestReading() {
        // A reading one minute old with 62.4 humidity and 23.2 degrees, added before the
        // instrument, so the first sync already has it.
        mSensor.addEnvironmentalReading(new Date(System.currentTimeMillis() - 60000L), 62.4, 23.2);
        AppHost.addInstrument(mSensor, mSerial);

        // 62.4 is shown as 62%. The temperature shows either as 23°C or, in Fahrenheit, as 23.2 ×
        // 9 / 5 + 32 = 73.76, rounded to 74°F.
        AppHost.awaitTrue(() -> rowTexts().contains("62%"));
        assertTrue(rowTexts().contains(AppConfig.in_celsius ? "23°C" : "74°F"));
    }

    @Test
    public void aContainerRenamedOnTheCloudIsRenamedInTheList() {
        Container container = AppHost.addInstrument(mSensor, mSerial);
        JsonObject name = new JsonObject();
        name.addProperty("name", "Cellar");

        // The stub cloud renames the container without the app's involvement. The list has to pick
        // the change up from the cloud and show the name upper-cased.
        sCloud.editContainer(container.getIdentifier(), name);

        AppHost.awaitTrue(() -> rowTexts().contains("CELLAR"));
    }

    @Test
    public void plusPairsTheAdvertisingSensorLinksItOnTheCloudAndBlinksIt() {
        String identifier = pairThroughTheList();

        // After pairing, the cloud container's first linked device is the sensor's serial.
        assertEquals(mSerial, sCloud.getContainer(identifier).getAsJsonArray("linkedDevices").get(0).getAsString());
        // Blinking is timed against the clock, so the wait is paced rather than a plain looper
        // idle.
        awaitPaced(() -> mSensor.getBlinkCount() >= 5);
    }

    @Test
    public void backWhileSearchingCancelsThePairingAndRemovesTheContainer() {
        // Plus creates a pairing container on the cloud and stores its id in the preference. NULL
        // is only the default read back when no id is stored.
        mList.findViewById(R.id.iv_toolbar_right).performClick();
        String identifier = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");
        awaitPaced(() -> sCloud.getContainer(identifier) != null);

        mList.findViewById(R.id.iv_toolbar_back).performClick();

        // Cancelling removes both the cloud container and the stored id, then brings the brief
        // list back with no local containers.
        AppHost.awaitTrue(() -> sCloud.getContainer(identifier) == null && "NULL".equals(SpCache.getString("PAIRING_CONTAINER_ID", "NULL")));
        assertEquals(View.VISIBLE, mList.findViewById(R.id.rl_instrument_brief_list).getVisibility());
        assertTrue(SystemManager.shared().getContainerManager().getContainers().isEmpty());
    }

    @Test
    public void plusWithBluetoothOffAsksToTurnItOnAndStartsNoPairing() {
        // Bluetooth is switched off before plus is tapped, so the app has to stop at the dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        mList.findViewById(R.id.iv_toolbar_right).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please turn on Bluetooth before adding a new sensor.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The preference still reads its default, so no pairing container was created.
        assertEquals("NULL", SpCache.getString("PAIRING_CONTAINER_ID", "NULL"));
        // The user turns it back on (the SDK, which outlives this test, hears it).
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Turning Bluetooth back on and settling lets the SDK, shared with later tests, see the
        // adapter enabled again.
        AppHost.settle(mList);
    }

    @Test
    public void customizingTheNewSensorSavesItsDetailsToTheCloud() {
        String identifier = pairThroughTheList();

        // The customize button takes taps on its inner click area, not on the outer view.
        mList.findViewById(R.id.tv_customize_sensor).findViewById(R.id.buttonClickArea).performClick();
        Activity details = AppHost.settle(mList);
        assertEquals(InstrumentDetailsActivity.class, details.getClass());
        assertEquals(View.VISIBLE, details.findViewById(R.id.et_instrument_name).getVisibility());
        ((EditText) details.findViewById(R.id.et_instrument_name)).setText("Humidor");
        RecyclerView fields = details.findViewById(R.id.recyclerView);
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_field_text_value)).setText("Robusto 25");
        details.findViewById(R.id.btn_done).performClick();
        Activity shown = AppHost.settle(details);

        // The next step is the reorder set-up where the branding has purchasing, else the list.
        assertTrue(details.isFinishing() || shown instanceof PurchasingActivity);
        AppHost.awaitTrue(() -> "Humidor".equals(sCloud.getContainer(identifier).get("name").getAsString()));
        // The type shown on the details screen is the one the cloud stores for the container.
        assertEquals(((TextView) details.findViewById(R.id.tv_field_type_value)).getText().toString(),
                sCloud.getContainer(identifier).get("containerType").getAsString());
        // the type's fields went with them
        assertTrue(sCloud.getContainer(identifier).get("contents").getAsString().contains("METADATA1Humidor"));
        assertTrue(sCloud.getContainer(identifier).get("contents").getAsString().contains("Robusto 25"));
        // Finishing customization clears the stored pairing id.
        assertEquals("NULL", SpCache.getString("PAIRING_CONTAINER_ID", "NULL"));
    }

    /** Taps "+" with the sensor advertising; returns the new container's id once linked. */
    private String pairThroughTheList() {
        mList.findViewById(R.id.iv_toolbar_right).performClick();
        String identifier = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");
        // The sensor is made to advertise only after the cloud container exists, so the app is
        // already searching when it does.
        awaitPaced(() -> sCloud.getContainer(identifier) != null);

        mSensor.advertise();
        awaitPaced(() -> mList.findViewById(R.id.rl_connect_succeeded).getVisibility() == View.VISIBLE);
        return identifier;
    }

    /** The texts of the list's rows. */
    private List<String> rowTexts() {
        // populateItems has Robolectric create the ListView's row views, so that their texts can
        // be collected.
        shadowOf((ListView) mList.findViewById(R.id.lv_instrument_list)).populateItems();
        return AppHost.texts(mList);
    }

    /**
     * Runs the main looper at the pace of the clock until the condition holds (30 s at most): the
     * pairing screen times its steps by both.
     */
    private static void awaitPaced(BooleanSupplier condition) {
        // Each pass sleeps about 50 ms, then moves the looper forward by exactly the wall time
        // since the last pass. This keeps posted delays and System.currentTimeMillis in step.
        // After 30 s the final assert fails.
        long last = System.currentTimeMillis();
        long deadline = last + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is flagged again and the loop carries on until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        assertTrue(condition.getAsBoolean());
    }
}
