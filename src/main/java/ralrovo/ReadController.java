package ralrovo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import ralrovo.exception.DeviceReadException;

import java.util.UUID;

/**
 * Reads values from the GATT characteristics of a device. Every read goes through the BLE queue;
 * the value read also passes through DataUpdater before the callback gets it, so the device and
 * its container are already up to date then.
 */
public final class ReadController {

    private Device mDevice = null;

    ReadController(Device device) {
        mDevice = device;
    }

    /**
     * Reads a characteristic, looked for in every service of the device.
     *
     * @param charactUUID lower-case UUID of the characteristic.
     * @param callback    gets the value through onSuccess(byte[]); may be null.
     */
    public void readCharacteristic(String charactUUID, Callback callback) {
        readCharacteristic(null, charactUUID, callback);
    }

    /**
     * Reads a characteristic of one service.
     *
     * @param serviceUUID lower-case UUID of the service, or null to look in every service.
     * @param charactUUID lower-case UUID of the characteristic.
     * @param callback    gets the value through onSuccess(byte[]); may be null.
     */
    public void readCharacteristic(String serviceUUID, final String charactUUID, final Callback callback) {
        BluetoothGatt gatt = mDevice.getBluetoothGatt();

        if (gatt == null || mDevice.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            Log.BSLog("ReadController: " + mDevice.getSerialNumber() + " is not connected, cannot read " + charactUUID);
            if (callback != null) {
                callback.onFailure(new DeviceReadException.CharacteristicReadFail(new Throwable("Device not connected")));
            }
            return;
        }

        BluetoothGattCharacteristic characteristic = null;
        UUID serviceId = serviceUUID != null ? UUID.fromString(serviceUUID) : null;
        UUID characteristicId = UUID.fromString(charactUUID);
        for (BluetoothGattService service : gatt.getServices()) {
            if (serviceId != null && !service.getUuid().equals(serviceId)) {
                continue;
            }
            characteristic = service.getCharacteristic(characteristicId);
            if (characteristic != null) {
                break;
            }
        }

        if (characteristic == null) {
            Log.BSLog("ReadController: characteristic " + charactUUID + " not found on " + mDevice.getSerialNumber());
            if (callback != null) {
                callback.onFailure(new DeviceReadException.CharacteristicReadFail(new Throwable("Characteristic undiscovered")));
            }
            return;
        }

        final BluetoothGattCharacteristic finalCharacteristic = characteristic;

        SystemManager.shared().getBLEQueue().queueCommand(new BLECommand(mDevice) {
            @Override
            void execute() {
                BluetoothGatt currentGatt = mDevice.getBluetoothGatt();
                // A refused read produces no GATT callback, so it ends the command here.
                if (currentGatt == null || !currentGatt.readCharacteristic(finalCharacteristic)) {
                    SystemManager.shared().getBLEQueue().dequeueCommand(mDevice, new DeviceReadException.CharacteristicReadFail(null));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(finalCharacteristic.getValue());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Throwable readError = error instanceof DeviceReadException ? error : new DeviceReadException.CharacteristicReadFail(error);

                BroadcastManager.sendBroadcast(BroadcastActions.CONTAINER_CHARACTERISTIC_READ_FAILED_ACTION, mDevice.getContainer(), charactUUID, readError);

                if (callback != null) {
                    callback.onFailure(readError);
                }
            }
        });
    }
}
