/*
 * Reacts to the Bluetooth GATT events of a Device: connection, disconnection, service discovery,
 * characteristic reads, writes and notifications, descriptor events and RSSI reads. A successful
 * connect asks for the RSSI and for service discovery; discovery then reads the software revision
 * with retries, picks the connection routine that matches the device version and broadcasts that
 * the device is connected. Read, write and descriptor-write completions hand either an error or
 * null to the BLE queue's dequeueCommand, while notifications go to DataUpdater without touching
 * the queue. Several handlers refresh the device with touch and stop early when it has no
 * container, turning its auto-connect off.
 */
package ralrovo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import ralrovo.exception.DeviceNotifyException;
import ralrovo.exception.DeviceReadException;
import ralrovo.exception.DeviceWriteException;

import java.util.Date;

class DefaultBLEHandler extends BLEHandler {

    private static int retryCount = 0;

    /**
     * On success the RSSI result comes back through onReadRSSI and the discovery result through
     * onServicesDiscovered. On failure a connectfail broadcast is sent and, while auto-connect
     * stays on, a new connection is requested, so a device that keeps failing keeps being retried.
     */
    void onConnect(final Device device, int status) {
        // Returning here skips both the success path and the failure broadcast and reconnect.
        if (status == 133) {
            // Status 133 is ignored
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.BSLog("Connected to " + device.getSerialNumber() + " (" + device.getNumberOfConnections() + ")");

            device.touch();

            // With auto-connect off, a later connection failure will not request a reconnect; RSSI
            // and service discovery are skipped for this device.
            if (device.getContainer() == null) {
                Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
                device.setAutoConnect(false);
                return;
            }

            // Without a GATT object there is nothing to query, so the connection is left as it is.
            if (device.getBluetoothGatt() != null) {
                device.getBluetoothGatt().readRemoteRssi();

                Log.BSLog("Discovering services for " + device.getSerialNumber());
                device.getBluetoothGatt().discoverServices();
            }
        } else {
            Log.BSLog("Failed connecting to " + device.getSerialNumber() + " (" + status + ")");

            BroadcastManager.sendBroadcast("com.ralrovo.device.connectfail", device, null);

            if (device.getAutoConnect()) {
                SystemManager.shared().getBLEManager().connectToDevice(device);
            }
        }
    }

    /**
     * The buffer-read flags are cleared first, so the next connection starts its buffer reads from
     * a clean state. Statuses 133 and 128, and 257 on version 4 devices, end here; any other
     * status, including 257 on other versions, asks the BLE manager to disconnect.
     */
    void onDisconnect(Device device, int status) {
        Log.BSLog("Disconnected from " + device.getSerialNumber());

        device.setFailedLastBufferRead(false);
        device.setReadingBuffers(false);

        switch (status) {
            case 133:
                break;

            case 128:
                break;

            case 257:
                // Ignored only on version 4 devices; otherwise falls through
                if (device.isVersion4()) {
                    break;
                }

            default:
                SystemManager.shared().getBLEManager().disconnectFromDevice(device, "DefaultBLEHandler onDisconnect called");
                break;
        }
    }

    /**
     * Touch happens before the container check, but a failed discovery only logs and returns
     * without disconnecting. An empty service list is treated as unusable and disconnects.
     */
    synchronized void onServicesDiscovered(final Device device, final int status) {
        Log.BSLog("Services discovered for " + device.getSerialNumber() + " on " + (new Date()).toString());

        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.touch();
        }

        if (device.getContainer() == null) {
            Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
            device.setAutoConnect(false);
            return;
        }

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.BSLog("Failed discovering services of " + device.getSerialNumber());
            return;
        }

        if (device.getBluetoothGatt().getServices().size() == 0) {
            SystemManager.shared().getBLEManager().disconnectFromDevice(device, "No services found on device");
            return;
        }

        // Read the software revision, retrying up to 5 times, then start the matching connection routine
        new ThreadServices().retryOnFailure(5, new ThreadServicesCallback() {
            public void execute(final ThreadServicesCallbackRetryResult retryResult) {
                // On failure, retryResult reports a failed attempt to the retry helper; once
                // retryLimitReached is true the device is disconnected instead.
                device.getReadController().readCharacteristic("00002a28-0000-1000-8000-00805f9b34fb", new Callback() {
                    public void onFailure(Throwable error) {
                        if (retryResult.retryLimitReached()) {
                            Log.BSLog("Error reading software rev for " + device.getSerialNumber());
                            SystemManager.shared().getBLEManager().disconnectFromDevice(device, "Could not read version");
                        } else {
                            retryResult.executeComplete(false);
                        }
                    }

                    // The attempt is marked successful before the routine is chosen.
                    public void onSuccess() {
                        retryResult.executeComplete(true);

                        // Checking under the device lock means a device that already has a
                        // connection routine keeps it, and a repeated discovery does not create a
                        // second one. Versions are tested in the order 4, 3, 1.
                        synchronized (device) {
                            if (device.getConnectionRoutine() == null) {
                                if (device.isVersion4()) {
                                    AsConnectionRoutineV4 connectionRoutine = new AsConnectionRoutineV4();
                                    device.setConnectionRoutine(connectionRoutine);
                                    connectionRoutine.readServices(device, status);
                                } else if (device.isVersion3()) {
                                    AsConnectionRoutineV3 connectionRoutine = new AsConnectionRoutineV3();
                                    device.setConnectionRoutine(connectionRoutine);
                                    connectionRoutine.readServices(device, status);
                                } else if (device.isVersion1()) {
                                    AsConnectionRoutineV1 connectionRoutine = new AsConnectionRoutineV1();
                                    device.setConnectionRoutine(connectionRoutine);
                                    connectionRoutine.readServices(device, status);
                                } else {
                                    // An unsupported version leaves the routine null, yet the
                                    // connected broadcast below is still sent.
                                    Log.BSLog("Error: software version " + device.getSoftwareRevision() + " on device " + device.getSerialNumber() + " is not supported");
                                }
                            }
                        }
                        BroadcastManager.sendBroadcast("com.ralrovo.device.connected", device, null);
                    }
                });
            }
        });
    }

    /**
     * In over-the-air update mode the characteristic goes straight to the device instead of
     * DataUpdater. Otherwise DataUpdater.update returns a Throwable for invalid data or null when
     * it accepted it.
     */
    void onCharacteristicRead(Device device, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.touch();
        }

        if (device.getContainer() == null) {
            Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
            device.setAutoConnect(false);
            return;
        }

        Throwable error = null;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.BSLog("Failed reading characteristic " + characteristic.getUuid().toString() + " of " + device.getSerialNumber());
            error = new DeviceReadException.CharacteristicReadFail(null);
        } else {
            if (device.isInOverTheAirUpdateMode()) {
                device.onCharacteristicRead(characteristic, status);
            } else {
                error = DataUpdater.update(device, characteristic);

                if (error != null) {
                    Log.BSLog("Invalid data read from " + device.getSerialNumber() + " (" + characteristic.getUuid().toString() + ")");
                }
            }
        }

        // The queued read is completed with the error, or null on success, so the queue can move
        // on.
        SystemManager.shared().getBLEQueue().dequeueCommand(device, error);
    }

    /**
     * A failed status becomes DeviceWriteException.Unknown; the queued write is completed either
     * way once the container check passes.
     */
    void onCharacteristicWrite(Device device, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.touch();
        }

        if (device.getContainer() == null) {
            Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
            device.setAutoConnect(false);
            return;
        }

        Throwable error = null;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            error = new DeviceWriteException.Unknown(null);
        }

        SystemManager.shared().getBLEQueue().dequeueCommand(device, error);
    }

    /**
     * Notifications are not queued commands, so nothing is dequeued here. Touch is unconditional
     * because no status is given, and exceptions from DataUpdater are caught so they are only
     * logged.
     */
    void onCharacteristicChanged(Device device, BluetoothGattCharacteristic characteristic) {
        device.touch();

        if (device.getContainer() == null) {
            Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
            device.setAutoConnect(false);
            return;
        }

        Throwable error = null;

        try {
            error = DataUpdater.update(device, characteristic);
        } catch (Exception e) {
            // Not really an "error" here.. but store it to a local var
            error = e;
        }

        if (error != null) {
            Log.BSLog("Invalid data read from " + device.getSerialNumber() + " (" + characteristic.getUuid().toString() + ")");
        }
    }

    /**
     * Only logs the UUID of the descriptor's characteristic; it neither touches the device nor
     * completes a queued command.
     */
    void onDescriptorRead(Device device, BluetoothGattDescriptor descriptor, int status) {
        Log.BSLog(descriptor.getCharacteristic().getUuid().toString());
    }

    /**
     * A failed status becomes DeviceNotifyException.Unknown and is passed to the queue in the same
     * way as reads and writes.
     */
    void onDescriptorWrite(Device device, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.touch();
        }

        if (device.getContainer() == null) {
            Log.BSLog("Error: Device " + device.getSerialNumber() + " is unlinked but connected.  Disconnecting now");
            device.setAutoConnect(false);
            return;
        }

        Throwable error = null;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            error = new DeviceNotifyException.Unknown(null);
        }

        SystemManager.shared().getBLEQueue().dequeueCommand(device, error);
    }

    /**
     * Answers the readRemoteRssi call made in onConnect. Only a successful read stores the value
     * and sends the rssiupdated broadcast; failures are dropped.
     */
    void onReadRSSI(Device device, int rssi, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.touch();
            device.setRSSI(rssi);

            BroadcastManager.sendBroadcast("com.ralrovo.device.rssiupdated", device, null);
        }
    }

}
