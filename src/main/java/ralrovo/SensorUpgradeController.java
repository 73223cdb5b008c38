package ralrovo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import ralrovo.exception.DeviceNotifyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Runs the over-the-air firmware upgrade of one sensor and keeps its state in the device's
 * SensorUpgradeOptions, so an upgrade cut short is taken up again (REQUIRED) on the next start or
 * through the recovery deep link. While the device is in OTAU mode every read and notification of
 * it comes here instead of DataUpdater.
 * <p>
 * The firmware images ship with the app, one per sensor generation, in assets/firmware/v4.img and
 * v3.img: a properties text whose "version" is the software revision the sensor runs once it has
 * taken the image. An upgrade goes through the states of SensorUpgradeOptions in order: the
 * sensor's keys are read, the sensor is asked to restart into its boot loader, the connection is
 * opened again in OTAU mode, the transfer is opened with the keys the new image must carry, the
 * image is written in blocks, the boot loader is asked to check it (CRC-32) and boot it, and the
 * sensor comes back in application mode with the new software revision.
 */
public class SensorUpgradeController {

    /**
     * The service a sensor offers while it runs its boot loader.
     */
    static final UUID OTAU_SERVICE = UUID.fromString("00001010-d102-11e1-9b23-00025b00a5a5");

    static final String DATA_TRANSFER_CHARACTERISTIC = "00001014-d102-11e1-9b23-00025b00a5a5";

    /**
     * In application mode: written 0, the sensor restarts into its boot loader.
     */
    static final String CURRENT_APPLICATION_CHARACTERISTIC = "00001013-d102-11e1-9b23-00025b00a5a5";

    /**
     * In application mode: reads the sensor's own keys.
     */
    static final String KEYS_CHARACTERISTIC = "00001018-d102-11e1-9b23-00025b00a5a5";

    static final String SOFTWARE_REVISION_CHARACTERISTIC = "00002a28-0000-1000-8000-00805f9b34fb";

    private static final int BOOT_LOADER = 0;

    /**
     * The bytes of one write: a GATT write of the default MTU carries 20.
     */
    private static final int BLOCK_SIZE = 20;

    /**
     * How long the sensor may take to come back after a restart before the upgrade fails.
     */
    static final long SENSOR_TIMEOUT_MS = 60000;

    /**
     * The images read so far by asset name; an asset that does not exist maps to null.
     */
    private static final Map<String, byte[]> sImages = new HashMap<>();

    private final Device mDevice;

    private final SensorUpgradeOptions mOptions;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True from upgradeDevice or resumeUpgradeDevice until onComplete or onFailure. Connections made
     * in OTAU mode while no upgrade runs are left alone.
     */
    private volatile boolean mRunning = false;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            fail(null, "The sensor did not come back within " + SENSOR_TIMEOUT_MS / 1000 + " seconds");
        }
    };

    public SensorUpgradeController(Device device, SensorUpgradeOptions options) {
        mDevice = device;
        mOptions = options;
    }

    /**
     * @return REQUIRED while an upgrade is under way (the sensor may be stuck in its boot loader),
     * AVAILABLE when the sensor runs an older software revision than the image shipped for its
     * generation, otherwise NONE.
     */
    public Device.DeviceUpgradeStateEnum isUpgradeAvailable() {
        if (mOptions.getCurrentSensorUpgradeState() != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN) {
            return Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED;
        }
        if (SystemManager.shared().getConfig().isEnableOverTheAirUpdate() && isOlderThanImage(mDevice.getSoftwareRevision())) {
            return Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_AVAILABLE;
        }
        return Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE;
    }

    /**
     * @return true when the device is connected and runs its boot loader, which offers the OTAU
     * service.
     */
    public boolean confirmBootMode(Device device) {
        BluetoothGatt gatt = device.getBluetoothGatt();
        if (gatt == null || device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            return false;
        }

        for (BluetoothGattService service : gatt.getServices()) {
            if (OTAU_SERVICE.equals(service.getUuid())) {
                // The address support is given when the upgrade has to be finished by hand.
                if (mOptions.getMacAddress() == null && gatt.getDevice() != null) {
                    mOptions.setMacAddress(gatt.getDevice().getAddress());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the sensor's keys given by the recovery deep link: hex digits, any other characters
     * being separators.
     */
    public void setUserKeysFromDeepLink(SensorUpgradeOptions options, String userKeys) {
        if (userKeys == null) {
            options.setUserKeys(null);
            return;
        }
        options.setUserKeys(userKeys.replaceAll("[^0-9A-Fa-f]", "").toLowerCase(Locale.US));
    }

    /**
     * Starts an upgrade from application mode.
     */
    public void upgradeDevice() {
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade started, software " + mDevice.getSoftwareRevision());
        setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_PREPARING_BOOT_MODE, 0);
        resumeUpgradeDevice();
    }

    /**
     * Takes up an upgrade from the state saved in the options: the connection is opened again in
     * OTAU mode, and the software revision read on it (onCharacteristicRead) decides the next step.
     */
    public void resumeUpgradeDevice() {
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade from " + mOptions.getCurrentSensorUpgradeState());
        if (getImage() == null) {
            fail(null, "No firmware update is available for this sensor");
            return;
        }

        mRunning = true;
        waitForSensor();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SystemManager.shared().getBLEManager().disconnectFromDevice(mDevice, "Restarting connection into OTAU mode");
                SystemManager.shared().getBLEManager().connectToDevice(mDevice, Device.ConnectionMode.CONNECTION_MODE_OTAU);
            }
        });
    }

    /**
     * A read made while the device is in OTAU mode. Each connection begins with the software
     * revision read, which tells that the sensor is back.
     */
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        Log.BSLog("[" + mDevice.getSerialNumber() + "] OTAU read " + characteristic.getUuid() + " (" + status + "): " + hex(characteristic.getValue()));
        if (mRunning && SOFTWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
            onSensorFound(new String(characteristic.getValue(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A notification received while the device is in OTAU mode.
     */
    public void onCharacteristicUpdate(BluetoothGattCharacteristic characteristic) {
        if (DATA_TRANSFER_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
            Log.BSLog("[" + mDevice.getSerialNumber() + "] OTAU data transfer: " + hex(characteristic.getValue()));
        } else {
            Log.BSLog("[" + mDevice.getSerialNumber() + "] OTAU notification " + characteristic.getUuid() + ": " + hex(characteristic.getValue()));
        }
    }

    /**
     * The sensor is connected: in its boot loader the image is written; in application mode the
     * upgrade is done when it runs the image's version, otherwise it is asked to restart into its
     * boot loader.
     */
    private void onSensorFound(String softwareRevision) {
        mHandler.removeCallbacks(mTimeout);
        if (confirmBootMode(mDevice)) {
            BroadcastManager.sendBroadcast(BroadcastActions.DEVICE_OTAU_BOOT_MODE_DETECTED, mDevice, null);
            writeImage();
        } else {
            BroadcastManager.sendBroadcast(BroadcastActions.DEVICE_OTAU_APP_MODE_DETECTED, mDevice, null);
            if (mOptions.getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_APPLICATION_MODE
                    && !isOlderThanImage(softwareRevision)) {
                complete(softwareRevision);
            } else {
                enterBootMode();
            }
        }
    }

    private void enterBootMode() {
        setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_PREPARING_BOOT_MODE, 0.05);
        if (mOptions.getUserKeys() != null) {
            restartIntoBootLoader();
            return;
        }
        mDevice.getReadController().readCharacteristic(KEYS_CHARACTERISTIC, new Callback() {
            @Override
            public void onSuccess(byte[] keys) {
                mOptions.setUserKeys(Utils.bytesToHex(keys));
                restartIntoBootLoader();
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable, "The sensor's keys could not be read");
            }
        });
    }

    private void restartIntoBootLoader() {
        mDevice.getWriteController().setDeviceMode(null, CURRENT_APPLICATION_CHARACTERISTIC, BOOT_LOADER, new Callback() {
            @Override
            public void onSuccess() {
                setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE, 0.1);
                waitForSensor();
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable, "The sensor did not restart into its boot loader");
            }
        });
    }

    private void writeImage() {
        setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_PREPARING_IMAGE_WRITE, 0.15);
        byte[] keys = hexToBytes(mOptions.getUserKeys());
        if (keys == null) {
            fail(null, "The sensor's keys are not known");
            return;
        }
        // The transfer is opened with the keys the new image carries; a boot loader refuses others.
        mDevice.getWriteController().writeCSKey(keys, true, new Callback() {
            @Override
            public void onSuccess() {
                setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_WRITING_IMAGE, 0.2);
                writeBlock(0);
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable, "The sensor refused the firmware update");
            }
        });
    }

    private void writeBlock(final int offset) {
        final byte[] image = getImage();
        if (offset >= image.length) {
            bootImage(image);
            return;
        }
        final int end = Math.min(offset + BLOCK_SIZE, image.length);
        mDevice.getWriteController().writeOTAUData(Arrays.copyOfRange(image, offset, end), new Callback() {
            @Override
            public void onSuccess() {
                report(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_WRITING_IMAGE, 0.2 + 0.7 * end / image.length);
                writeBlock(end);
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable, "Writing the new firmware to the sensor failed");
            }
        });
    }

    /**
     * Gives the boot loader the image's CRC-32: it boots the image only when it has it whole.
     */
    private void bootImage(byte[] image) {
        CRC32 crc = new CRC32();
        crc.update(image);
        mDevice.getWriteController().writeDataTransferValue((int) crc.getValue(), false, new Callback() {
            @Override
            public void onSuccess() {
                setState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_APPLICATION_MODE, 0.9);
                waitForSensor();
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable, "The sensor refused the new firmware");
            }
        });
    }

    /**
     * The sensor runs the new firmware: the device takes its software revision, leaves OTAU mode
     * (the connection's routine, which follows the revision read, sets it up as usual) and the
     * cloud is told.
     */
    private void complete(String softwareRevision) {
        mRunning = false;
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade complete, software " + softwareRevision);
        mDevice.setSoftwareRevision(softwareRevision);
        mOptions.setCurrentSensorUpgradeState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN);
        mDevice.setConnectionMode(Device.ConnectionMode.CONNECTION_MODE_DEFAULT);
        SystemManager.shared().getDeviceManager().saveDevices();
        mDevice.syncDevice(null);

        ClientCallback clientCallback = mOptions.getClientCallback();
        if (clientCallback != null) {
            clientCallback.onComplete();
        }
    }

    private void waitForSensor() {
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, SENSOR_TIMEOUT_MS);
    }

    /**
     * Saves the state with the device and reports it.
     */
    private void setState(SensorUpgradeOptions.SensorUpgradeStateEnum state, double progress) {
        mOptions.setCurrentSensorUpgradeState(state);
        SystemManager.shared().getDeviceManager().saveDevices();
        report(state, progress);
    }

    private void report(SensorUpgradeOptions.SensorUpgradeStateEnum state, double progress) {
        ClientCallback clientCallback = mOptions.getClientCallback();
        if (clientCallback != null) {
            clientCallback.updateUserInterface(state, progress);
        }
    }

    /**
     * Ends the upgrade. The state stays saved, so the next start resumes it.
     */
    private void fail(Throwable cause, String userMessage) {
        mRunning = false;
        mHandler.removeCallbacks(mTimeout);
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade failed: " + userMessage, cause);
        SystemManager.shared().getDeviceManager().saveDevices();

        ClientCallback clientCallback = mOptions.getClientCallback();
        if (clientCallback != null) {
            clientCallback.onFailure(cause, userMessage);
        }
    }

    /**
     * @return the image shipped for the sensor's generation, or null when there is none.
     */
    private byte[] getImage() {
        String name = mDevice.isVersion4() ? "firmware/v4.img" : mDevice.isVersion3() ? "firmware/v3.img" : null;
        if (name == null) {
            return null;
        }
        synchronized (sImages) {
            if (!sImages.containsKey(name)) {
                byte[] image = null;
                try (InputStream in = SystemManager.shared().getConfig().getContext().getAssets().open(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                    image = out.toByteArray();
                } catch (IOException e) {
                    Log.BSLog("No firmware image " + name);
                }
                sImages.put(name, image);
            }
            return sImages.get(name);
        }
    }

    /**
     * @return true when the revision is older than the version of the image for the sensor's
     * generation; false when either is unknown.
     */
    private boolean isOlderThanImage(String softwareRevision) {
        byte[] image = getImage();
        if (image == null || softwareRevision == null) {
            return false;
        }
        try {
            Properties properties = new Properties();
            properties.load(new ByteArrayInputStream(image));
            String version = properties.getProperty("version");
            return version != null && Device.compareVersions(softwareRevision, version) < 0;
        } catch (IOException | DeviceNotifyException.VersionUnknown e) {
            return false;
        }
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] value) {
        return value == null ? "null" : Utils.bytesToHex(value);
    }
}
