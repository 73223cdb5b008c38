package ralrovo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Locale;
import java.util.UUID;

/**
 * Runs the over-the-air firmware upgrade of one sensor and keeps its state in the device's
 * SensorUpgradeOptions, so an upgrade cut short is taken up again (REQUIRED) on the next
 * connection or through the recovery deep link. While the device is in OTAU mode every read and
 * notification of it comes here instead of DataUpdater.
 * <p>
 * The SDK holds no firmware image and knows of no newer firmware, so an upgrade can only be asked
 * for, never started: upgradeDevice and resumeUpgradeDevice end in ClientCallback.onFailure with
 * the reason.
 */
public class SensorUpgradeController {

    /**
     * The service a sensor offers while it runs its boot loader.
     */
    static final UUID OTAU_SERVICE = UUID.fromString("00001010-d102-11e1-9b23-00025b00a5a5");

    static final String DATA_TRANSFER_CHARACTERISTIC = "00001014-d102-11e1-9b23-00025b00a5a5";

    private final Device mDevice;

    private final SensorUpgradeOptions mOptions;

    public SensorUpgradeController(Device device, SensorUpgradeOptions options) {
        mDevice = device;
        mOptions = options;
    }

    /**
     * @return REQUIRED while an upgrade is under way (the sensor may be stuck in its boot loader),
     * otherwise NONE: no newer firmware is known.
     */
    public Device.DeviceUpgradeStateEnum isUpgradeAvailable() {
        if (mOptions.getCurrentSensorUpgradeState() != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN) {
            return Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED;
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
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade asked for, software " + mDevice.getSoftwareRevision());
        // Nothing was changed on the sensor: it stays in application mode.
        mOptions.setCurrentSensorUpgradeState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN);
        mDevice.setConnectionMode(Device.ConnectionMode.CONNECTION_MODE_DEFAULT);
        fail(null, "No firmware update is available for this sensor");
    }

    /**
     * Takes up an upgrade cut short, from the state saved in the options.
     */
    public void resumeUpgradeDevice() {
        SensorUpgradeOptions.SensorUpgradeStateEnum state = mOptions.getCurrentSensorUpgradeState();
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Resuming sensor upgrade from " + state);

        if (state == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE && !confirmBootMode(mDevice)) {
            fail(null, "Sensor not in Boot mode");
            return;
        }

        // The upgrade stays REQUIRED and the device in OTAU mode, so support can finish it.
        fail(null, "The firmware image to finish the update of this sensor is not available (state " + state + ")");
    }

    /**
     * A read made while the device is in OTAU mode.
     */
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        Log.BSLog("[" + mDevice.getSerialNumber() + "] OTAU read " + characteristic.getUuid() + " (" + status + "): " + hex(characteristic.getValue()));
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

    private void fail(Throwable cause, String userMessage) {
        Log.BSLog("[" + mDevice.getSerialNumber() + "] Sensor upgrade failed: " + userMessage, cause);
        SystemManager.shared().getDeviceManager().saveDevices();

        ClientCallback clientCallback = mOptions.getClientCallback();
        if (clientCallback != null) {
            clientCallback.onFailure(cause, userMessage);
        }
    }

    private static String hex(byte[] value) {
        return value == null ? "null" : Utils.bytesToHex(value);
    }
}
