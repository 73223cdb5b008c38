package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Receives the GATT events of every connected device. BLEManager looks up the Device a GATT
 * callback belongs to and hands the event to its handler.
 */
abstract class BLEHandler {

    abstract void onConnect(Device device, int status);

    abstract void onDisconnect(Device device, int status);

    abstract void onServicesDiscovered(Device device, int status);

    abstract void onCharacteristicRead(Device device, BluetoothGattCharacteristic characteristic, int status);

    abstract void onCharacteristicWrite(Device device, BluetoothGattCharacteristic characteristic, int status);

    abstract void onCharacteristicChanged(Device device, BluetoothGattCharacteristic characteristic);

    abstract void onDescriptorRead(Device device, BluetoothGattDescriptor descriptor, int status);

    abstract void onDescriptorWrite(Device device, BluetoothGattDescriptor descriptor, int status);

    abstract void onReadRSSI(Device device, int rssi, int status);
}
