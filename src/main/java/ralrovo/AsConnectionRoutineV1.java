/*
 * Reads a connected first-generation sensor's settings and then enables its notifications. Each
 * read goes through the device's read controller with a callback that only logs failures. The
 * notification chain is built from NotifyStep callbacks that start the next request from their
 * onSuccess. The device's initialized flag is the state shared with BLEManager. Only the final
 * manual error-byte read sets it, and BLEManager clears it on disconnect, so the chain runs again
 * on the next connection.
 */
package ralrovo;

/**
 * Connection routine of the first sensor generation (software revision 1.0.0). These sensors
 * push their readings: the routine reads the device's settings, then turns on notification of
 * environmental data, acceleration, activity, battery and error byte, and reads the error byte
 * once before the device counts as initialized.
 */
public class AsConnectionRoutineV1 extends AsConnectionRoutine {

    public AsConnectionRoutineV1() {
    }

    @Override
    public void readServices(final Device device, int rssi) {
        Log.BSLog("Reading services for " + device.getSerialNumber());

        // Nothing is read during an over-the-air update or without a GATT connection.
        if (device.isInOverTheAirUpdateMode() || device.getBluetoothGatt() == null) {
            return;
        }

        // Skipped once the device holds a hardware revision, so it is requested only while
        // unknown; the reset on disconnect does not clear it.
        if (device.getHardwareRevision() == null) {
            readSetting(device, "00002a27-0000-1000-8000-00805f9b34fb", "hardware rev");
        }
        // Each setting read is started without waiting for the one before. A failure is only
        // logged and stops neither the other reads nor the notification setup.
        readSetting(device, "00002a19-0000-1000-8000-00805f9b34fb", "battery");
        readSetting(device, "38e61100-3630-11e5-81cc-0002a5d5c51b", "env meas interval");
        readSetting(device, "3d1b5640-3630-11e5-9b71-0002a5d5c51b", "env alert interval");
        readSetting(device, "42e37080-3630-11e5-b2c0-0002a5d5c51b", "alarm limits");
        readSetting(device, "543bbf40-3630-11e5-9f31-0002a5d5c51b", "acc enable alarm");
        readSetting(device, "57be7d60-3630-11e5-a315-0002a5d5c51b", "acc threshold alarm");

        // The initialized flag is set only in readErrorByte, so a connection whose chain already
        // finished does not enable the notifications a second time.
        if (!device.isInitialized()) {
            enableNotifications(device);
        }
    }

    /**
     * Only failures are handled here, logged with the label. What a successful read does to the
     * device is not handled in this class.
     */
    private void readSetting(final Device device, String charactUUID, final String label) {
        device.getReadController().readCharacteristic(charactUUID, new Callback() {
            @Override
            public void onFailure(Throwable e) {
                Log.BSLog("[" + device.getSerialNumber() + "] Error reading " + label, e);
            }
        });
    }

    /**
     * One notification after the other; a failure stops the chain, leaving the device
     * uninitialized so the next connection tries again.
     */
    private void enableNotifications(final Device device) {
        final NotifyController notifyController = device.getNotifyController();

        notifyController.setEnvDataNotify(true, new NotifyStep(device, "environmental data") {
            @Override
            void next() {
                notifyController.setAccDataNotify(true, new NotifyStep(device, "acceleration data") {
                    @Override
                    void next() {
                        notifyController.setAccActivityNotify(true, new NotifyStep(device, "activity") {
                            @Override
                            void next() {
                                notifyController.setBatteryNotify(true, new NotifyStep(device, "battery") {
                                    @Override
                                    void next() {
                                        notifyController.setErrorByteNotify(true, new NotifyStep(device, "error byte") {
                                            @Override
                                            void next() {
                                                // Reached only after all five registrations
                                                // succeeded.
                                                readErrorByte(device);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    private void readErrorByte(final Device device) {
        device.getReadController().readCharacteristic("5d468160-3630-11e5-9b4a-0002a5d5c51b", new Callback() {
            @Override
            public void onSuccess() {
                Log.BSLog("[" + device.getSerialNumber() + "] Read error byte manually");
                // The only place the device is marked initialized. Any earlier failure in the
                // chain, or of this read, leaves it false.
                device.setInitialized(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // Notifications that were already enabled stay on; the device just remains
                // uninitialized.
                Log.BSLog("[" + device.getSerialNumber() + "] Failed to read error byte manually", e);
            }
        });
    }

    /**
     * Shared link of the chain: it logs with its label and calls next() only from onSuccess, so a
     * failure ends the chain there.
     */
    private abstract static class NotifyStep extends Callback {
        private final Device mDevice;
        private final String mLabel;

        NotifyStep(Device device, String label) {
            mDevice = device;
            mLabel = label;
        }

        abstract void next();

        @Override
        public void onSuccess() {
            Log.BSLog("[" + mDevice.getSerialNumber() + "] Registered to " + mLabel + " notification");
            next();
        }

        @Override
        public void onFailure(Throwable e) {
            Log.BSLog("[" + mDevice.getSerialNumber() + "] Failed to set " + mLabel + " notification", e);
        }
    }
}
