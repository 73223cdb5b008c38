package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import ralrovo.exception.BLEQueueException;
import ralrovo.exception.DeviceWriteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Writes values to the GATT characteristics of a device.
 */
public final class WriteController {

    // METHODS /////////////////////////////////////////////////////////////////////////////////////

    WriteController(Device parent) {
        // Each controller is bound to one device; its version checks, local state and pending
        // writes all use that device.
        this.device = parent;
    }

    ///////////////////////////////////
    // WRITE API
    ///////////////////////////////////

    /**
     * Writes the measurement interval to the sensor.
     * <p>
     * <b>Version Availability:</b> All device versions
     *
     * @param interval
     *     Value representing the interval to set the measurement interval on the sensor.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     *
     */
    public void writeEnvironmentalMeasurementInterval(final int interval,
                                                      final Callback callback) {

        // Multi-byte values go out big-endian, ByteBuffer's default, unless
        // BLEVersion.useLittleEndian is set; the same rule applies to every buffer below.
        ByteBuffer intervalBuff = ByteBuffer.allocate(4);

        if (BLEVersion.useLittleEndian) {
            intervalBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        // For example, 600 becomes 00 00 02 58 big-endian or 58 02 00 00 little-endian.
        intervalBuff.putInt(interval);
        byte[] intervalBytes = intervalBuff.array();

        // Switch Statement for V1-V4
        String charactUUID = "38e61100-3630-11e5-81cc-0002a5d5c51b";
        // v3 and v4 share one characteristic; every other version, not only v1, uses the default
        // UUID.
        if (device.isVersion4()) {
            charactUUID = "5030b5b0-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion3()) {
            charactUUID = "5030b5b0-3e9d-11e6-ac61-9e71128cae77";
        }

        writeDataToCharacteristic(intervalBytes, charactUUID, new Callback() {
            @Override
            public void onSuccess() {
                // Save new value locally
                device.setMeasurementInterval(interval);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (callback != null) {
                    // error arrives already mapped to a DeviceWriteException by
                    // writeDataToCharacteristic, so it becomes the cause of this Unknown.
                    callback.onFailure(new DeviceWriteException.Unknown(error));
                }
            }
        });
    }

    /**
     * Writes the interval limiting how often the sensor can wake itself up to send alerts.
     * <p>
     * <b>Version Availability:</b> v1 only
     *
     * @param interval
     *     Value representing the interval to set the alert interval on the sensor.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeEnvironmentalAlertInterval(final int interval, final Callback callback) {

        ByteBuffer intervalBuff = ByteBuffer.allocate(4);

        if (BLEVersion.useLittleEndian) {
            intervalBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        intervalBuff.putInt(interval);
        byte[] intervalBytes = intervalBuff.array();

        if (device.isVersion1()) {
            writeDataToCharacteristic(intervalBytes, "3d1b5640-3630-11e5-9b71-0002a5d5c51b",
                new Callback() {
                @Override
                public void onSuccess() {
                    // Save new value locally
                    device.setAlertInterval(interval);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (callback != null) {
                        callback.onFailure(new DeviceWriteException.Unknown(error));
                    }
                }
            });
        } else {
            // On versions other than v1 nothing is written and nothing is stored, yet success is
            // reported.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Threshold values for environmental alerts, expressed in temperature and relative
     * humidity. Only v1 sensors are written to; for other versions the values are stored locally.
     * <p>
     * <b>Version Availability:</b> v1 only
     *
     * @param alarmHiHumid
     *     Value representing the humidity alert max to set on the sensor.
     * @param alarmLoHumid
     *     Value representing the humidity alert min to set on the sensor.
     * @param alarmHiTemp
     *     Value representing the temperature alert max to set on the sensor.
     * @param alarmLoTemp
     *     Value representing the temperature alert min to set on the sensor.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeEnvironmentalAlarmLimits(
        float alarmHiHumid,
        float alarmLoHumid,
        float alarmHiTemp,
        float alarmLoTemp,
        final Callback callback) {

        ByteBuffer alarmLimitsBuff = ByteBuffer.allocate(8);

        if (BLEVersion.useLittleEndian) {
            alarmLimitsBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        // Each limit is scaled by 100 and truncated to an unsigned 16-bit value, e.g. 25.5 becomes
        // 2550. Only 0 to 655.35 round-trips; -1.0 wraps to 65436.
        alarmLimitsBuff.putChar((char)(alarmHiHumid * 100));
        alarmLimitsBuff.putChar((char)(alarmLoHumid * 100));
        alarmLimitsBuff.putChar((char)(alarmHiTemp * 100));
        alarmLimitsBuff.putChar((char)(alarmLoTemp * 100));

        // Decoding the buffer at offsets 0, 2, 4 and 6 in its own byte order makes the saved
        // limits equal what is sent, in 0.01 steps after truncation.
        final float hardwareHumidAlarmMax = (float)alarmLimitsBuff.getChar(0) / 100;
        final float hardwareHumidAlarmMin = (float)alarmLimitsBuff.getChar(2) / 100;
        final float hardwareTempAlarmMax = (float)alarmLimitsBuff.getChar(4) / 100;
        final float hardwareTempAlarmMin = (float)alarmLimitsBuff.getChar(6) / 100;

        byte[] alarmLimitsBytes = alarmLimitsBuff.array();

        if (device.isVersion1()) {
            writeDataToCharacteristic(alarmLimitsBytes, "42e37080-3630-11e5-b2c0-0002a5d5c51b",
                new Callback() {
                @Override
                public void onSuccess() {
                    // Save new values locally
                    device.setHardwareHumidAlarmMax(hardwareHumidAlarmMax);
                    device.setHardwareHumidAlarmMin(hardwareHumidAlarmMin);
                    device.setHardwareTempAlarmMax(hardwareTempAlarmMax);
                    device.setHardwareTempAlarmMin(hardwareTempAlarmMin);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (callback != null) {
                        callback.onFailure(new DeviceWriteException.Unknown(error));
                    }
                }
            });
        } else {
            // Set new values locally and save
            device.setHardwareHumidAlarmMax(hardwareHumidAlarmMax);
            device.setHardwareHumidAlarmMin(hardwareHumidAlarmMin);
            device.setHardwareTempAlarmMax(hardwareTempAlarmMax);
            device.setHardwareTempAlarmMin(hardwareTempAlarmMin);

            // Only this branch persists devices here; the v1 branch sets the values in its success
            // callback without calling saveDevices.
            SystemManager.shared().getDeviceManager().saveDevices();

            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Writes the accelerometer mode to the sensor.
     *
     * @param accelerometerMode
     *     Can be one of three values: Off (0), Activity and g-force (1) and Activity only (2).
     *
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeAccelerometerMode(final Device.AccelerometerMode accelerometerMode,
                                     final Callback callback) {

         writeAccelerometerMode(accelerometerMode, null, callback);
    }

    /**
     * Writes the accelerometer mode to the sensor.
     *
     * @param accelerometerMode
     *     Can be one of three values: Off (0), Activity and g-force (1) and Activity only (2).
     *
     * @param pendingCallback
     *     Callback that indicates that the write has been queued until the device is available.
     *
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeAccelerometerMode(final Device.AccelerometerMode accelerometerMode,
                                       WritePendingCallback pendingCallback,
                                       final Callback callback) {

        // Setup data
        byte[] value = new byte[1];

        // accelerometerMode must not be null, since switching on a null enum throws. An unlisted
        // mode leaves the byte at 0, the same as off.
        switch (accelerometerMode) {

            case ACCELEROMETER_MODE_OFF:
                value[0] = 0x0;
                break;

            case ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE:
                value[0] = 0x1;
                break;

            case ACCELEROMETER_MODE_ACTIVITY_ONLY:
                value[0] = 0x2;
                break;

            default:
                break;
        }

        // Switch Statement for V1-V4
        String charactUUID = "543bbf40-3630-11e5-9f31-0002a5d5c51b";
        if (device.isVersion4()) {
            charactUUID = "5030bcfe-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion3()) {
            charactUUID = "5030bcfe-3e9d-11e6-ac61-9e71128cae77";
        }

        // Write new accelerometer mode
        writeDataToCharacteristic(value, charactUUID, pendingCallback, new Callback() {
            @Override
            public void onSuccess() {
                device.setAccelerometerMode(accelerometerMode);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {

                if (callback != null) {
                    callback.onFailure(new DeviceWriteException.Unknown(error));
                }
            }
        });
    }

    /**
     * Writes the accelerometer g-force threshold to the sensor.
     *
     * @param value
     *     The desired g-force threshold for the sensor.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeAccelerometerThreshold(final float value, final Callback callback) {

        writeAccelerometerThreshold(value, null, callback);
    }

    /**
     * Writes the accelerometer g-force threshold to the sensor.
     *
     * @param value
     *     The desired g-force threshold for the sensor.
     * @param pendingCallback
     *     A {@link WritePendingCallback} which indicates that the write has been queued until the
     *     device is available.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeAccelerometerThreshold(final float value,
                                            final WritePendingCallback pendingCallback,
                                            final Callback callback) {

        // Setup data
        char convertedValue = (char)(value/0.0625);

        // The threshold is sent in truncated steps of 0.0625 g, e.g. 1.53 becomes 24, which is 1.5
        // g. Two bytes are written.
        ByteBuffer valueBuff = ByteBuffer.allocate(2);

        if (BLEVersion.useLittleEndian) {
            valueBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        valueBuff.putChar(convertedValue);

        // Return err if value is out of range or the converted value doesn't fit below 255
        if ((value >= 0x10) || (value <= 0) || (valueBuff.getChar(0) >= 0xff)) {
            // Accepted values are above 0 and below 16, and their step count must stay under 255,
            // so 15.9375 is rejected. The exception has no cause.
            if (callback != null) {
                callback.onFailure(new DeviceWriteException.DataOutOfRange(null));
            }

            return;
        }

        byte[] valueBytes = valueBuff.array();

        // Switch Statement for V1-V4
        String charactUUID = "57be7d60-3630-11e5-a315-0002a5d5c51b";
        if (device.isVersion4()) {
            charactUUID = "5030bdd0-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion3()) {
            charactUUID = "5030bdd0-3e9d-11e6-ac61-9e71128cae77";
        }

        writeDataToCharacteristic(valueBytes,
            charactUUID,
            pendingCallback,
            new Callback() {
                @Override
                public void onSuccess() {
                    // Masking keeps the low byte, which equals the whole step count after the
                    // range check. The saved threshold is the truncated step, not the requested
                    // value.
                    float accelerometerThreshold =
                        (float)((valueBuff.getChar(0) & 0x00ff) * 0.0625);
                    device.setAccelerometerThreshold(accelerometerThreshold);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (callback != null) {
                        callback.onFailure(new DeviceWriteException.Unknown(error));
                    }
                }
            });
    }

    /**
     * Writes a value to the PIO. Currently does nothing.
     *
     * @param value
     *     Desired value to write to the PIO.
     */
    public void writePIO(int value, final Callback callback) {
    }

    /**
     * Flashes LED indicator on the sensor.
     * <p>
     * <b>Version Availability:</b> All device versions
     *
     * @param numBlinks
     *     Desired number of blinks for the sensor to perform.
     */
    public void blink(int numBlinks, final Callback callback1) {
        blink(numBlinks, null, callback1);
    }

    /**
     * Flashes LED indicator on the sensor.
     * <p>
     * <b>Version Availability:</b> All device versions
     *
     * @param numBlinks
     *     Desired number of blinks for the sensor to perform.
     *
     * @param pendingCallback
     *     Callback that indicates that the write has been queued until the device is available.
     *
     */
    public void blink(int numBlinks, WritePendingCallback pendingCallback, final Callback callback) {
        // Only the low 8 bits of numBlinks are sent, e.g. 300 becomes 44.
        byte[] blinkBytes = new byte[]{(byte)numBlinks};

        // Switch Statement for V1-V4
        String charactUUID = "69cad9e0-3630-11e5-b752-0002a5d5c51b";
        if (device.isVersion4()) {
            charactUUID = "5030c4d8-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion3()) {
            charactUUID = "5030c4d8-3e9d-11e6-ac61-9e71128cae77";
        }

        writeDataToCharacteristic(blinkBytes, charactUUID, pendingCallback, new Callback() {
            @Override
            public void onSuccess() {
                Log.BSLog("Sensor blink success");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.BSLog("Failed to blink sensor", error);

                if (callback != null) {
                    callback.onFailure(new DeviceWriteException.Unknown(error));
                }
            }
        });
    }

    /**
     * Selects device to be in real time mode which means that the sensor will attempt to publish
     * measurements at the requested rate until the sensor times out and enters sleep mode again.
     * <p>
     * <b>Version Availability:</b> v1, v3
     *
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeRealtimeMode(final Callback callback) {
        byte[] realtimeBytes = new byte[1];

        // v1 enters real time mode by writing 1; v3 writes 0 to its own characteristic and then
        // rereads services. On v3 without a connection routine, nothing is written and the
        // callback is never called.
        if (device.isVersion1()) {
            realtimeBytes[0] = (byte)0x1;

            writeDataToCharacteristic(realtimeBytes, "466ac280-3630-11e5-8e99-0002a5d5c51b", callback);
        } else if (device.isVersion3()) {
            // Switch to real time mode and then perform reregistration
            if (device.getConnectionRoutine() != null) {
                realtimeBytes[0] = (byte)0x0;
                writeDataToCharacteristic(realtimeBytes,
                    "5030b0ba-3e9d-11e6-ac61-9e71128cae77",
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();

                            // Execute reregister when switching between real time mode
                            device.getConnectionRoutine().readServices(device, 0);

                            if (callback != null) {
                                callback.onSuccess();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);

                            if (callback != null) {
                                // The error is passed on as already mapped, without the Unknown
                                // wrapping the other writers add.
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onSuccess(byte[] dataRead) {
                            super.onSuccess(dataRead);

                            if (callback != null) {
                                callback.onSuccess(dataRead);
                            }
                        }
                    });
            }
        } else if (callback != null) {
            // Any version other than v1 and v3 fails with a null error.
            callback.onFailure(null);
        }
    }

    /**
     * Writes the given registration data to the wakeup register characteristic.
     *
     * @param dataToWrite
     *     The registration data to write.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    void writeRegistration(byte[] dataToWrite, final Callback callback) {
        String charactUUID = "6e01a5c0-3630-11e5-97c0-0002a5d5c51b";
        if (device.isVersion4()) {
            charactUUID = "5030c5a0-3e9d-11e6-ac61-9e71128cae77";
        } else if (device.isVersion3()) {
            charactUUID = "5030c5a0-3e9d-11e6-ac61-9e71128cae77";
        }

        writeDataToCharacteristic(dataToWrite, charactUUID, callback);
    }

    /**
     * Prepares the sensor to read a buffer of the given length from a characteristic.
     * <p>
     * <b>Version Availability:</b> All device versions
     *
     * @param characteristicUUID
     *     String containing the UUID of the characteristic being read.
     * @param length
     *     Length of the buffer being read.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void prepareBufferToReadLength(String characteristicUUID,
                                        short length,
                                        final Callback callback) {

        // Writes the length as 2 bytes, e.g. 300 is 01 2C big-endian or 2C 01 little-endian.
        ByteBuffer lengthBuff = ByteBuffer.allocate(2);

        if (BLEVersion.useLittleEndian) {
            lengthBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        lengthBuff.putShort(length);

        byte[] lengthBytes = lengthBuff.array();

        writeDataToCharacteristic(lengthBytes, characteristicUUID, callback);
    }

    /**
     * Clears a buffer on the sensor by writing the length to its characteristic.
     *
     * @param characteristicUUID
     *     The buffer corresponding to the GATT characteristic.
     * @param length
     *     Length of the buffer.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void deleteBuffer(String characteristicUUID,
                             short length,
                             final Callback callback) {

        // The buffer is 4 bytes but only the first 2 hold the length. The last 2 stay zero and are
        // sent too, e.g. 5 gives 00 05 00 00 big-endian.
        ByteBuffer lengthBuff = ByteBuffer.allocate(4);

        if (BLEVersion.useLittleEndian) {
            lengthBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        lengthBuff.putShort(length);

        byte[] lengthBytes = lengthBuff.array();

        writeDataToCharacteristic(lengthBytes, characteristicUUID, callback);
    }

    /**
     * Writes time sync data to the sensor. Does nothing on other versions.
     * <p>
     * <b>Version Availability:</b> v3, v4
     *
     * @param dataToWrite
     *     The time sync data to write.
     * @param callback
     *     Interface containing callback methods to handle the result of the API call.
     */
    public void writeTimeSync(byte[] dataToWrite, final Callback callback) {
        // Other versions write nothing and never call the callback.
        if (device.isVersion4()) {
            writeDataToCharacteristic(dataToWrite, "480821a6-3ead-11e6-ac61-9e71128cae77", callback);
        } else if (device.isVersion3()) {
            writeDataToCharacteristic(dataToWrite, "480821a6-3ead-11e6-ac61-9e71128cae77", callback);
        }
    }

    ///////////////////////////////////
    // HELPER FUNCTIONS
    ///////////////////////////////////
    private void writeDataToCharacteristic(final byte[] valueBytes, String charactUUID,
                                          final Callback callback) {

        // A null serviceUUID means every service is searched.
        writeDataToCharacteristic(
            valueBytes,
            null,
            charactUUID,
            null,
            callback);
    }

    private void writeDataToCharacteristic(final byte[] valueBytes,
                                           String charactUUID,
                                           WritePendingCallback pendingCallback,
                                           final Callback callback) {
        writeDataToCharacteristic(
            valueBytes,
            null,
            charactUUID,
            pendingCallback,
            callback);
    }

    /*
     * @param serviceUUID - Pass in null to search all services
     * */
    void writeDataToCharacteristic(final byte[] valueBytes,
                                   String serviceUUID,
                                   String charactUUID,
                                   WritePendingCallback pendingCallback,
                                   final Callback callback) {

        Log.BSLog("WriteController: writeDataToCharacteristic(): charactUUID: "+charactUUID);

        // A device that is not connected is never written. Non-v4 fails at once with NotConnected.
        // v4 queues the write only when pendingCallback is given; without it nothing is queued and
        // the callback is never called.
        if (device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            if (!device.isVersion4()) {
                Log.BSLog("WriteController: writeDataToCharacteristic(): Device not connected version isn't 4 charactUUID: "+charactUUID);

                if (callback != null) {
                    callback.onFailure(new DeviceWriteException.NotConnected(null));
                }
            } else {
                Log.BSLog("WriteController: writeDataToCharacteristic(): Device not connected version 4 charactUUID: "+charactUUID);

                // Queuing drops any earlier pending write for the same characteristic before
                // onWritePending fires.
                if (pendingCallback != null) {
                    WritePendingOperation writePendingOperation =
                        new WritePendingOperation(serviceUUID, charactUUID, valueBytes, callback);
                    Log.BSLog("WriteController: writeDataToCharacteristic(): write pending, caractUUID "+writePendingOperation.getCharactUUID());

                    queueWritePendingOperation(writePendingOperation);
                    pendingCallback.onWritePending();
                }
            }

            return;
        }

        // Get BluetoothGattCharacteristic based off charactUUID
        BluetoothGattCharacteristic characteristic = null;
        Boolean charactFound = false;

        // Grab Characteristic if Gatt Service != nil
        if (device.getBluetoothGatt() != null) {
            // With a null serviceUUID the first service holding the characteristic wins; otherwise
            // only the named service is searched. A malformed UUID string makes UUID.fromString
            // throw.
            for (int serviceIndex = 0; serviceIndex < device.getBluetoothGatt().getServices().size(); serviceIndex++) {
                BluetoothGattService checkService =
                    device.getBluetoothGatt().getServices().get(serviceIndex);

                if (serviceUUID != null) {
                    if (!checkService.getUuid().equals(UUID.fromString(serviceUUID))) {
                        continue;
                    }
                }

                characteristic = checkService.getCharacteristic(UUID.fromString(charactUUID));
                if (characteristic != null) {
                    // UUID.toString is lowercase, so charactUUID must be given in lowercase
                    // canonical form or the characteristic counts as not found.
                    if (characteristic.getUuid().toString().equals(charactUUID)) {
                        charactFound = true;
                        break;
                    }
                }
            }
        }

        // For v4 devices, queue the value so it can be written later
        if (!charactFound) {
            if (!device.isVersion4()) {
                Log.BSLog("WriteController: writeDataToCharacteristic(): characteristic not found version isn't 4 charactUUID: "+charactUUID);

                if (callback != null) {
                    callback.onFailure(new DeviceWriteException.CharacteristicUndiscovered(null));
                }

                return;
            } else {
                Log.BSLog("WriteController: writeDataToCharacteristic(): characteristic not found version 4 charactUUID: "+charactUUID);

                // Unlike the disconnected case, this queues even when pendingCallback is null.
                WritePendingOperation writePendingOperation =
                    new WritePendingOperation(serviceUUID, charactUUID, valueBytes, callback);

                queueWritePendingOperation(writePendingOperation);

                if (pendingCallback != null) {
                    pendingCallback.onWritePending();
                }

                return;
            }
        }

        final BluetoothGattCharacteristic finalCharacteristic = characteristic;

        // Create Command
        BLECommand command = new BLECommand(device) {
            @Override
            void execute() {
                finalCharacteristic.setValue(valueBytes);

                if (device.getBluetoothGatt() != null) {
                    device.getBluetoothGatt().writeCharacteristic(finalCharacteristic);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (callback != null) {
                    // A null error and any error other than Disconnected become Unknown;
                    // Disconnected becomes NotConnected.
                    if (error == null) {
                        callback.onFailure(new DeviceWriteException.Unknown(error));
                    } else if (error instanceof BLEQueueException.Disconnected) {
                        callback.onFailure(new DeviceWriteException.NotConnected(error));
                    } else {
                        callback.onFailure(new DeviceWriteException.Unknown(error));
                    }
                }
            }
        };

        // Queue Command
        SystemManager.shared().getBLEQueue().queueCommand(command);
    }

    public void writeDataTransferValue(int intValue,
                                       boolean fileValue,
                                       final Callback callback) {

        // fileValue chooses characteristic 00001017 over 00001018, each searched in every service.
        ByteBuffer intValueBuff = ByteBuffer.allocate(4);

        if (BLEVersion.useLittleEndian) {
            intValueBuff.order(ByteOrder.LITTLE_ENDIAN);
        }

        intValueBuff.putInt(intValue);

        byte[] intValueBytes = intValueBuff.array();

        if (fileValue) {
            writeDataToCharacteristic(intValueBytes, "00001017-d102-11e1-9b23-00025b00a5a5", callback);
        } else {
            writeDataToCharacteristic(intValueBytes, "00001018-d102-11e1-9b23-00025b00a5a5", callback);
        }
    }

    /// OTA writer funcs
    public void writeCSKey(int key,
                           boolean isOpenCommand,
                           final Callback callback) {

        // Only the low byte of key is sent. The open command is limited to service 00001010; the
        // other goes to 00001018 in any service.
        if (isOpenCommand) {
            byte keyBytes[] = new byte[]{(byte)key};
            writeDataToCharacteristic(keyBytes,
                "00001010-d102-11e1-9b23-00025b00a5a5",
                "00001017-d102-11e1-9b23-00025b00a5a5",
                null,
                callback);
        } else {
            byte[] intValueBytes = new byte[]{(byte)key};
            writeDataToCharacteristic(intValueBytes, "00001018-d102-11e1-9b23-00025b00a5a5", callback);
        }
    }

    public void writeOTAUData(byte[] otauData,
                              final Callback callback) {

        // Searched only in service 00001010.
        writeDataToCharacteristic(otauData,
            "00001010-d102-11e1-9b23-00025b00a5a5",
            "00001014-d102-11e1-9b23-00025b00a5a5",
            null,
            callback);
    }

    public void setDeviceMode(String serviceUUID,
                              String characteristicUUID,
                              int deviceMode,
                              final Callback callback) {

        // Only the low 8 bits of deviceMode are sent; a null serviceUUID searches every service.
        writeDataToCharacteristic(new byte[]{(byte)deviceMode},
            serviceUUID,
            characteristicUUID,
            null,
            callback);
    }

    public void writeCSKey(byte[] key,
                           boolean isOpenCommand,
                           final Callback callback) {

        // Same routing as the int overload, but the whole array is sent.
        if (isOpenCommand) {
            writeDataToCharacteristic(key,
                "00001010-d102-11e1-9b23-00025b00a5a5",
                "00001017-d102-11e1-9b23-00025b00a5a5",
                null,
                callback);
        } else {
            writeDataToCharacteristic(key,
                "00001018-d102-11e1-9b23-00025b00a5a5",
                callback);
        }
    }

    /**
     * Keeps at most one pending write per characteristic. The newest replaces older ones
     * regardless of service or data, and the replaced operations' callbacks are never called.
     */
    private void queueWritePendingOperation(WritePendingOperation writePendingOperation) {
        // Discard existing pendingOperations for the same characteristic
        if (device.writePendingOperations.size() > 0) {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would break the iteration.
            ArrayList<WritePendingOperation> checkWPO = new ArrayList<>();
            for (WritePendingOperation pendingOperation : device.writePendingOperations) {
                if (pendingOperation.isEquivalent(writePendingOperation)) {
                    Log.BSLog("WriteController: queueWritePendingOperation(): equivalent, caractUUID: "+writePendingOperation.getCharactUUID());
                    checkWPO.add(pendingOperation);
                }
            }

            if (checkWPO.size() > 0) {
                device.writePendingOperations.removeAll(checkWPO);
            }
        }

        // Add in new pendingOperation
        device.writePendingOperations.add(writePendingOperation);
    }

    ///////////////////////////////////
    // INSTANCE VARS
    ///////////////////////////////////

    private Device device = null;
}
