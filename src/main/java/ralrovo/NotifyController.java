/*
 * Turns notification or indication on or off for characteristics on the GATT of one device. Each
 * setter picks a characteristic UUID, choosing by device version for registration, and wraps the
 * caller's callback so that any failure arrives as a DeviceNotifyException subtype that carries
 * the inner error as its cause. All of them go through setNotify, which checks that the device is
 * connected and finds the characteristic among the discovered services. It then queues a
 * BLECommand on the shared BLE queue, whose execute step enables local delivery and writes the
 * client configuration descriptor. The queue later reports the outcome through the command's
 * onSuccess or onFailure.
 */
package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import ralrovo.exception.BLEQueueException;
import ralrovo.exception.DeviceNotifyException;

import java.util.List;
import java.util.UUID;

/**
 *  @hide
 *  Object to control Device Notify state
 */
public final class NotifyController {

    /**
     * The device whose BLE state, GATT connection and version flags setNotify reads. It is set
     * only by the constructor, so one controller serves exactly one device.
     */
    private Device device = null;

    /**
     * Package-private, so only code in the ralrovo package can create a controller for a device.
     */
    NotifyController(final Device device) {
        this.device = device;
    }

    /**
     * Get the current state of PIO notification
     *
     * @return The current state of PIO notification
     */
    public NotifyState getPIONotifyState() {
        // The state is not tracked
        return NotifyState.NOTIFY_STATE_UNKNOWN;
    }

    /**
     * Set the state of PIO notification.
     *
     * @param enabled If PIO notification should be enabled
     */
    public void setPIONotify(final boolean enabled, final Callback callback) {

        // Failures are rewrapped as PIONotSupported rather than Unknown. A not-connected,
        // undiscovered or queue error from setNotify therefore reaches the caller as lack of PIO
        // support, with the original exception nested as its cause.
        setNotify(enabled, "616afdc0-3630-11e5-b95c-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.PIONotSupported(error));
                }
            }
        });
    }

    /* package */void setTaylorPIONotify(final boolean enabled, final Callback callback) {
        // Uses the same characteristic and the same PIONotSupported error mapping as setPIONotify.
        // It differs only in being visible within the package.
        setNotify(enabled, "616afdc0-3630-11e5-b95c-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.PIONotSupported(error));
                }
            }
        });
    }

    /* package */ void setEnvDataNotify(final boolean enabled, final Callback callback) {
        // This wrapper and the ones below wrap every failure in Unknown, so a NotConnected or
        // CharacteristicUndiscovered from setNotify arrives nested as the cause, not as the outer
        // type.
        setNotify(enabled, "21a8aa20-3630-11e5-9c4c-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setAccDataNotify(final boolean enabled, final Callback callback) {
        setNotify(enabled, "4b8e1140-3630-11e5-9012-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setAccActivityNotify(final boolean enabled, final Callback callback) {
        setNotify(enabled, "4fcaf7a0-3630-11e5-974a-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setBatteryNotify(final boolean enabled, final Callback callback) {
        // Uses the Bluetooth SIG base UUID with the standard Battery Level characteristic, 0x2A19,
        // so this one targets a characteristic defined by the standard rather than a
        // vendor-specific one.
        setNotify(enabled, "00002a19-0000-1000-8000-00805f9b34fb", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setRegistrationNotify(final boolean enabled, final Callback callback) {
        // The default UUID serves devices that are neither version 3 nor version 4. Both of those
        // versions switch to the same alternate UUID. For example, a device where isVersion4 is
        // true subscribes to 5030c5a0-..., and an older device subscribes to 6e01a5c0-....
        String uuid = "6e01a5c0-3630-11e5-97c0-0002a5d5c51b";
        if(device.isVersion3()) {
            uuid = "5030c5a0-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion4()) {
            uuid = "5030c5a0-3e9d-11e6-ac61-9e71128cae77";
        }

        setNotify(enabled, uuid, new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setErrorByteNotify(final boolean enabled, final Callback callback) {


        setNotify(enabled, "5d468160-3630-11e5-9b4a-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    void setErrorStateNotify(final boolean enabled, final Callback callback) {

        setNotify(enabled, "5030c190-3e9d-11e6-ac61-9e71128cae77", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    /* package */ void setDataTransferNotify(final boolean enabled, final Callback callback) {
        setNotify(enabled, "00001014-d102-11e1-9b23-00025b00a5a5", new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (callback != null) {
                    callback.onFailure(new DeviceNotifyException.Unknown(error));
                }
            }
        });
    }

    /**
     * Set the state of notification for a BTLE characteristic.
     *
     * @param enabled        If notification should be enabled
     * @param characteristic UUID of the BTLE characteristic to set notification state
     */
    private void setNotify(final boolean enabled, final String characteristic, final Callback callback) {

        // Make sure device is connected
        if (device.getBLEState() == Device.BLEState.BLE_STATE_CONNECTED) {
            // Make sure characteristic exists
            final List<BluetoothGattService> serviceList = device.getBluetoothGatt().getServices();
            // Each service returns null from getCharacteristic when it lacks the UUID. The first
            // service that holds it wins. The string check depends on the literals being
            // lowercase, because UUID.toString emits lowercase hex.
            boolean foundCharacteristic = false;
            BluetoothGattCharacteristic dataCharacteristic = null;
            for (int i = 0; i < serviceList.size(); i++) {
                BluetoothGattCharacteristic tempChar = serviceList.get(i).getCharacteristic(UUID.fromString(characteristic));
                if (tempChar != null && tempChar.getUuid().toString().equals(characteristic)) {
                    dataCharacteristic = tempChar;
                    foundCharacteristic = true;
                    break;
                }
            }

            // If desired characteristic was discovered, queue the command
            // Else report it as undiscovered
            if (foundCharacteristic) {
                // Queue command to set notify

                final BluetoothGattCharacteristic finalCharacteristic = dataCharacteristic;
                // The command only runs later, when the queue reaches it. This is why execute
                // checks getBluetoothGatt again instead of relying on the connection check made
                // here, and why the characteristic is copied into a final local for the anonymous
                // class.
                SystemManager.shared().getBLEQueue().queueCommand(new BLECommand(device) {
                    @Override
                    /* package */ void execute() {
                        // When the user is logged out, execute returns without touching the GATT,
                        // so no notification state changes.
                        if (Cloud.UserState.USER_STATE_LOGGED_OUT != SystemManager.shared().getCloud().getUserStatus()) {
                            // Use passed in characteristic to set notify
                            if (device.getBluetoothGatt() != null) {
                                // On Android this only routes incoming values for the
                                // characteristic to the app. The peripheral does not start sending
                                // them until the client configuration descriptor below is written.
                                device.getBluetoothGatt().setCharacteristicNotification(finalCharacteristic, enabled);

                                // Write notify
                                for (BluetoothGattDescriptor descriptor : finalCharacteristic.getDescriptors()) {
                                    // Only the client characteristic configuration descriptor is
                                    // written, since the GATT accepts one write at a time.
                                    if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
                                        // Only descriptor 0x2902, the client characteristic
                                        // configuration, is written. All other descriptors on the
                                        // characteristic are passed over.
                                        continue;
                                    }
                                    // Disabling writes one value whichever mode was enabled.
                                    if (enabled) {
                                        // v3 and v4 use indications
                                        if(device.isVersion3() || device.isVersion4()) {
                                            // Version 3 and 4 devices are subscribed with
                                            // indications, which the peripheral expects to be
                                            // acknowledged. Other devices get plain notifications.
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        } else {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        }
                                    } else {
                                        // Disabling writes the same value whether indications or
                                        // notifications were enabled before, so the device version
                                        // is not consulted here.
                                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                    }
                                    // A false return means Android could not start the write. That
                                    // is only logged; execute does not report it through
                                    // onFailure.
                                    if (!device.getBluetoothGatt().writeDescriptor(descriptor)) {
                                        // Failed to write descriptor
                                        Log.BSLog("Failed to write descriptor " + descriptor.getUuid());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }



                    // Maps queue errors onto the notify exception types. A null error becomes
                    // Unknown with no cause. A queue disconnect becomes NotConnected, matching the
                    // immediate check in setNotify. Any other error becomes Unknown wrapping it.
                    @Override
                    public void onFailure(final Throwable error) {
                        if (callback != null) {
                            if (error == null) {
                                callback.onFailure(new DeviceNotifyException.Unknown(error));
                            } else if (error instanceof BLEQueueException.Disconnected) {
                                callback.onFailure(new DeviceNotifyException.NotConnected(error));

                            } else {
                                callback.onFailure(new DeviceNotifyException.Unknown(error));
                            }
                        }
                    }
                });
            } else if (callback != null) {
                // The device is connected but no discovered service holds the UUID, so nothing is
                // queued and the caller fails at once without a cause.
                callback.onFailure(new DeviceNotifyException.CharacteristicUndiscovered(null));
            }
        } else if (callback != null) {
            // When the device is not connected, the call fails before the services are searched.
            // With a null callback the whole call does nothing.
            callback.onFailure(new DeviceNotifyException.NotConnected(null));
        }

    }

    /**
     * Enum for notification states
     */
    public enum NotifyState {
        /**
         * Notification state is unknown
         */
        NOTIFY_STATE_UNKNOWN,
        /**
         * Notification is disabled
         */
        NOTIFY_STATE_DISABLED,
        /**
         * Notification is enabled
         */
        NOTIFY_STATE_ENABLED
    }

}
