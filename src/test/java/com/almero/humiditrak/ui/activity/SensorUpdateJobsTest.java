package com.almero.humiditrak.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.slf4j.impl.StaticLoggerBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SystemManager;
import stub.branch.BranchService;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * J32 firmware update, as far as it runs here: the SDK knows no newer firmware for the stand-in
 * sensor (and holds no firmware image), so no upgrade is ever offered and the update screen
 * does not let the user start one. The support link (Branch) that carries the update recovery
 * also turns remote logging on (J38).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class SensorUpdateJobsTest {

    private CloudServer mCloud;
    private final BranchService mBranch = new BranchService();

    @Before
    public void setUp() throws Exception {
        mCloud = AppHost.startCloud();
        AppHost.prepareDevice();
        AppContext.getContext().getBranch().setBranchRemoteInterface(mBranch);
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

    @Test
    public void supportLinkTurnsRemoteLoggingOnAndHandsTheUpdateRecoveryToTheSdk() {
        Map<String, String> link = new HashMap<>();
        link.put("$deeplink_path", "support");
        link.put("numberOfSecondsToEnableLogging", "120");
        link.put("otau", "c0ffee0001");
        mBranch.openedFromLink(link);

        AppHost.launch(SplashActivity.class);

        assertTrue(Log.isRemoteLoggingEnabled());
        assertEquals("c0ffee0001", SystemManager.getOTAUDeepLink());
        // the breadcrumbs of the screen the app goes on to go out to the log service
        List<String> sent = StaticLoggerBinder.getReceived("com.almero.humiditrak.android");
        assertTrue(sent.toString(), sent.stream().anyMatch(line -> line.endsWith("]LoginActivity")));
    }
}
