package ralrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralrovo.CloudTest.Result.awaitTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ralrovo.CloudTest.Result;
import ralrovo.exception.BLEQueueException;
import ralrovo.exception.DeviceWriteException;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * The SDK's Bluetooth side with the stand-in sensor, called the way the app calls it: scanning,
 * linking and connecting, reading the buffered readings into the container and up to the
 * stand-in cloud, writing settings, and losing the link.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the SDK starts once per class loader, here with Bluetooth on.
@Config(application = Application.class, instrumentedPackages = "stub.sensor")
public class BLETest {

    /**
     * Started on the first setUp and kept for the whole class.
     */
    private static CloudServer sServer;
    /**
     * Counts test runs; it feeds into the email, serial and MAC, so no two tests share a sensor or
     * an account.
     */
    private static int sRun = 0;

    private StandInSensor mSensor;
    private String mSerial;

    @Before
    public void setUp() throws Exception {
        // Bluetooth is on before the SDK starts, which happens only on the first setUp.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        if (sServer == null) {
            sServer = AppHost.startCloud();
        }
        if (SystemManager.shared() == null) {
            ralrovo.Config config = new ralrovo.Config();
            config.setServer(ralrovo.Config.Server.SERVER_PRODUCTION);
            config.setContext(RuntimeEnvironment.getApplication());
            config.setAccountTag("+boveda");
            SystemManager.startWithConfig(config);
        }
        Cloud cloud = SystemManager.shared().getCloud();
        // A user still signed in with a credential from the previous test is logged out before the
        // new one registers.
        if (cloud.getUser() != null && cloud.getUser().getCredential() != null) {
            Result logout = new Result();
            cloud.logout(logout);
            assertTrue(logout.await());
        }
        sRun++;
        // nanoTime makes the address unique beyond what the counter alone gives.
        String email = "ble" + sRun + "-" + System.nanoTime() + "@example.com";
        Map<String, String> info = new HashMap<>();
        info.put("email", email);
        info.put("firstname", "Ada");
        info.put("lastname", "Lovelace");
        info.put("password", "Secret123");
        info.put("opt_in", "0");
        Result registered = new Result();
        cloud.registerNewUser(info, registered);
        assertTrue(registered.await());
        Result loggedIn = new Result();
        cloud.login(email, "Secret123", loggedIn);
        assertTrue(loggedIn.await());

        // For sRun 1, 0x10001 is padded to six hex digits and "42" is appended, giving serial
        // 01000142 alongside MAC C0:FF:EE:00:00:01.
        mSerial = String.format("%06x42", 0x10000 + sRun);
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:00:%02X", sRun), mSerial, "4.0.2");
    }

    @Test
    public void scanFindsTheSensorAndCreatesItsDevice() {
        List<String> advertised = new ArrayList<>();
        // Collects the serial carried by each local DEVICE_ADVERTISED broadcast.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                advertised.add(intent.getStringExtra("com.ralrovo.device"));
            }
        }, new IntentFilter(BroadcastActions.DEVICE_ADVERTISED));

        Device device = scan();

        assertEquals(String.format("C0:FF:EE:00:00:%02X", sRun), device.getMACAddress());
        assertEquals(Device.DeviceType.DEVICE_TYPE_RALROVO, device.getType());
        assertEquals(45.0, device.getAdvertisementHumidity(), 0.001);
        assertEquals(21.0, device.getAdvertisementTemperature(), 0.001);
        assertEquals(87, device.getAdvertisementBattery());
        // Broadcast delivery is polled for rather than checked once.
        awaitTrue(() -> advertised.contains(mSerial));
    }

    @Test
    public void connectingRunsTheV4RoutineToInitialized() {
        Device device = connect();

        // Firmware 4.0.2 selects the V4 connection routine.
        assertTrue(device.getConnectionRoutine() instanceof AsConnectionRoutineV4);
        assertEquals("4.0.2", device.getSoftwareRevision());
        assertEquals("B", device.getHardwareRevision());
        assertEquals(600, device.getMeasurementInterval());
        assertEquals(2.0, device.getAccelerometerThreshold(), 0.001);
        // Connecting sets the sensor's clock to within one minute of the current time.
        assertTrue(Math.abs(mSensor.getSyncedTime().getTime() - System.currentTimeMillis()) < 60000);
        assertTrue(mSensor.isErrorStateIndicationEnabled());

        // The error state now arrives by indication.
        mSensor.setErrorState(0x08);
        // A change to the sensor's error state must reach the device through the enabled
        // indication, without any read.
        awaitTrue(() -> device.getErrorCode() == 0x08);
    }

    @Test
    public void bufferedReadingsLandInTheContainerAndReachTheCloud() {
        // Readings start an hour back and come one per minute with humidity 40 + 0.1 i, so the
        // 50th reading (i = 49) is 44.9 at start + 49 minutes.
        long start = System.currentTimeMillis() - 3600000L;
        // More than one pass of 48 points
        for (int i = 0; i < 50; i++) {
            mSensor.addEnvironmentalReading(new Date(start + i * 60000L), 40 + i * 0.1, 20.5);
        }
        // The impact vector (0.5, -1.0, 2.0) has magnitude sqrt(0.25 + 1 + 4) = sqrt(5.25), about
        // 2.291.
        mSensor.addImpact(new Date(start + 90000L), 0.5, -1.0, 2.0);
        mSensor.addActivity(new Date(start + 120000L), 1);
        Device device = connect();
        Container container = device.getContainer();

        // As MonitorService drains the buffers
        ((AsConnectionRoutineV4) device.getConnectionRoutine()).readBufferServices(device, 0);
        // Waits until the single activity record has arrived and the device has stopped reading
        // buffers.
        awaitTrue(() -> container.getMovingActivityData().size() == 1 && !device.isReadingBuffers());

        assertEquals(50, container.getEnvironmentalData().size());
        // Both sensor buffers are empty afterwards, so every stored record was read off.
        assertEquals(0, mSensor.getStoredEnvironmentalReadings());
        assertEquals(0, mSensor.getStoredImpacts());
        DataPoint.EnvironmentalDataPoint last = container.getEnvironmentalData().get(49);
        assertEquals(44.9, last.getHumidity(), 0.001);
        assertEquals(20.5, last.getTemperature(), 0.001);
        // The stored date may differ from the sensor's by up to 2 ms.
        assertEquals(start + 49 * 60000L, last.getDate().getTime(), 2);
        assertEquals(2.291, container.getAccelerometerData().get(0).getMagnitude(), 0.001);

        // The upload queue runs every 30 s. Robolectric drops the main looper's messages between
        // tests, the queue's next pass with them, so it is started again as the SDK's start did.
        SystemManager.shared().getCloud().getPUTQueue().stop();
        SystemManager.shared().getCloud().getPUTQueue().start();
        // 31 simulated seconds cover one 30-second pass of the restarted queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The last point turning SENT shows that the pass uploaded the readings.
        awaitTrue(() -> container.getEnvironmentalData().get(49).getSyncStatus() == DataPoint.SyncStatus.SENT);

        AtomicReference<PagingController.PagingResponse> page = new AtomicReference<>();
        Result paged = new Result();
        // Requests the first page of up to 100 points from the cloud; the callback stores the
        // response and completes the Result.
        container.getPagingController().getEnvData(null, null, 100, PagingController.PagingType.PAGING_TYPE_FIRST, new PagingController.PagingCallback() {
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
        assertTrue(paged.await());
        List<DataPoint.EnvironmentalDataPoint> uploaded = ((PagingController.EnvironmentalPagingResponse) page.get()).getEnvData();
        // All 50 readings come back, the first being the oldest with humidity 40.0.
        assertEquals(50, uploaded.size());
        assertEquals(40.0, uploaded.get(0).getHumidity(), 0.001);
    }

    @Test
    public void settingsWritesReachTheSensor() {
        Device device = connect();

        Result interval = new Result();
        // The three writes are queued back to back without waiting in between; each one completes
        // its own Result.
        device.getWriteController().writeEnvironmentalMeasurementInterval(300, interval);
        Result threshold = new Result();
        device.getWriteController().writeAccelerometerThreshold(1.5f, threshold);
        Result blink = new Result();
        device.getWriteController().blink(3, blink);

        assertTrue(interval.await());
        assertTrue(threshold.await());
        assertTrue(blink.await());
        assertEquals(300, mSensor.getMeasurementInterval());
        assertEquals(1.5, mSensor.getAccelerometerThreshold(), 0.001);
        assertEquals(3, mSensor.getBlinkCount());
        // The device's cached interval follows the successful write.
        assertEquals(300, device.getMeasurementInterval());
    }

    @Test
    public void lostLinkFailsTheQueuedCommandsAndFreesTheQueue() {
        Device device = connect();

        Result interval = new Result();
        device.getWriteController().writeEnvironmentalMeasurementInterval(300, interval);
        Result blink = new Result();
        device.getWriteController().blink(2, blink);
        // The link drops while the interval write is running and the blink is still queued behind
        // it.
        mSensor.loseConnection();

        // The writers report Unknown with the queue's reason as its cause.
        assertTrue(!interval.await() && interval.error.getCause() instanceof DeviceWriteException.NotConnected);
        assertTrue(!blink.await() && blink.error.getCause() instanceof DeviceWriteException.NotConnected);
        // The blink waited behind the interval write and never went out.
        assertEquals(0, mSensor.getBlinkCount());

        // The linked device reconnects by itself, and its next command runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BLEManager.RECONNECT_DELAY_MS));
        // Advancing by RECONNECT_DELAY_MS lets the auto-connect retry run, after which the device
        // is initialized again.
        awaitTrue(device::isInitialized);
        Result again = new Result();
        device.getWriteController().blink(2, again);
        assertTrue(again.await());
        // The count of 2 comes from this command alone, since the earlier blink never reached the
        // sensor.
        assertEquals(2, mSensor.getBlinkCount());
    }

    @Test
    public void aFirstGenerationSensorRunsTheV1RoutineAndTakesItsSettings() {
        // Replaces the sensor made in setUp with one on firmware 1.0.0 and a different MAC but the
        // same serial, so scan() finds this one.
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:01:%02X", sRun), mSerial, "1.0.0");
        mSensor.addEnvironmentalReading(new Date(), 52.5, 19.0);
        Device device = connect();

        assertTrue(device.getConnectionRoutine() instanceof AsConnectionRoutineV1);
        // The alarm maximum and the alert interval are read from the V1 sensor when it connects.
        assertEquals(70.0, device.getHardwareHumidAlarmMax(), 0.001);
        assertEquals(3600, device.getAlertInterval());

        Result limits = new Result();
        device.getWriteController().writeEnvironmentalAlarmLimits(65f, 35f, 30f, 10f, limits);
        assertTrue(limits.await());
        // The second argument, 35, lands in the sensor's second alarm slot.
        assertEquals(35.0, mSensor.getAlarmLimits()[1], 0.001);

        // As the app polls real-time mode: the sensor then pushes its latest reading.
        SystemManager.shared().getRealtimeMode().writeRealtimeMode(device);
        // Once real-time mode is on, the single buffered reading of 52.5 arrives as the
        // container's only point.
        awaitTrue(() -> mSensor.isInRealtimeMode() && device.getContainer().getEnvironmentalData().size() == 1);
        assertEquals(52.5, device.getContainer().getEnvironmentalData().get(0).getHumidity(), 0.001);
    }

    @Test
    public void anUnansweredCommandTimesOutAndTheNextOneRuns() {
        Device device = connect();

        // The first blink goes out while the sensor is silent; answering is back on by the time
        // the second one runs.
        mSensor.setAnswering(false);
        Result lost = new Result();
        device.getWriteController().blink(1, lost);
        Result next = new Result();
        device.getWriteController().blink(1, next);
        mSensor.setAnswering(true);

        // Advancing by COMMAND_TIMEOUT_MS times out the first command and frees the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BLEQueue.COMMAND_TIMEOUT_MS));
        // The queue's BLEQueueException sits two causes deep in the writer's error.
        assertTrue(!lost.await() && lost.error.getCause().getCause() instanceof BLEQueueException);
        assertTrue(next.await());
        // The sensor counts only the second blink.
        assertEquals(1, mSensor.getBlinkCount());
    }

    @Test
    public void aLateCompletionOfAnotherSensorsCommandLeavesTheRunningOne() {
        Device device = connect();
        // A Device at a MAC address no sensor uses, standing for the sensor whose command had
        // timed out.
        Device other = new Device(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:09:01"));

        mSensor.setAnswering(false);
        Result running = new Result();
        device.getWriteController().blink(1, running);
        // the other sensor's command timed out before this one started; its answer comes now
        SystemManager.shared().getBLEQueue().dequeueCommand(other, null);
        // Runs any work the stray completion posted.
        shadowOf(Looper.getMainLooper()).idle();

        // success is still null, because another device's dequeue did not complete the running
        // command.
        assertNull(running.success);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BLEQueue.COMMAND_TIMEOUT_MS));
        // The running command still times out in the normal way.
        assertTrue(!running.await());
        // Answering is turned back on after the timeout.
        mSensor.setAnswering(true);
    }

    // region Helpers

    /** Advertises the sensor and restarts scanning as the app's auto-selector does. */
    private Device scan() {
        // The sensor advertises before scanning restarts, so the new scan can pick it up.
        mSensor.advertise();
        DeviceManager devices = SystemManager.shared().getDeviceManager();
        devices.stopScanning();
        devices.startScanning();
        // The list is read right after startScanning, so the device must already be in it;
        // otherwise the test fails with an AssertionError.
        for (Device device : devices.getDevices()) {
            if (mSerial.equals(device.getSerialNumber())) {
                return device;
            }
        }
        throw new AssertionError("No device for " + mSerial);
    }

    /** Scans, links the device to a new container and connects it, as the linking screen does. */
    private Device connect() {
        Device device = scan();
        try {
            Container container = new Container();
            Result added = new Result();
            // The container is added first, and the device is then linked to it through the
            // network only.
            SystemManager.shared().getContainerManager().addContainer(container, added);
            assertTrue(added.await());
            Result linked = new Result();
            container.getLinkingController().linkDeviceNetworkOnly(device, linked);
            assertTrue(linked.await());
        } catch (Exception e) {
            // Checked exceptions from the controllers become test failures.
            throw new AssertionError(e);
        }
        // Auto-connect makes the SDK open the connection, and the lost-link test relies on it to
        // reconnect after the link drops.
        device.setAutoConnect(true);
        awaitTrue(device::isInitialized);
        // An initialized device holds a GATT connection.
        assertNotNull(device.getBluetoothGatt());
        return device;
    }

    // endregion
}
