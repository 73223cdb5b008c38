package com.almero.humiditrak.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ralrovo.Container;
import ralrovo.Device;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * J32 firmware update, as far as it runs here: the SDK knows no newer firmware for the stand-in
 * sensor (and holds no firmware image), so no upgrade is ever offered and the update screen
 * does not let the user start one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class SensorUpdateJobsTest {

    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = AppHost.startCloud();
        AppHost.prepareDevice();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void updateScreenOffersNoUpdateWhenNoNewerFirmwareIsKnown() {
        AppHost.signIn("otau@example.com", "secret1");
        Container container = AppHost.addInstrument(new StandInSensor("C0:FF:EE:00:02:01", "00030142", "4.0.2"), "00030142");
        Device device = container.getDevice();
        assertEquals(Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE, device.isUpgradeAvailable());
        assertEquals("Upgrade not available for this sensor", device.isReadyForUpgrade());

        // the instrument selected as the list does, the screen opened as the settings row's OTAU item does
        AppConfig.selectedIdentifier = container.getIdentifier();
        Activity update = Robolectric.buildActivity(SensorUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SensorUpdateActivity.class)).setup().get();
        AppHost.settle(update);

        assertTrue(AppHost.texts(update).toString(), AppHost.texts(update).contains(update.getString(R.string.otau_header_searching)));
        update.findViewById(R.id.tv_update_sensor_action).performClick();
        AppHost.settle(update);
        assertTrue(AppHost.texts(update).contains(update.getString(R.string.otau_header_searching)));
    }
}
