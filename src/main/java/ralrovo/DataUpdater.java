/*
 * Turns raw Bluetooth LE characteristic values read from a device into device settings and stored
 * data points. update() dispatches on the characteristic UUID to one parser per value. Each parser
 * checks the byte layout, decodes little-endian fields, writes to the Device or its container, and
 * persists through SystemManager's managers. Parsers return null on success or a Throwable
 * describing the failure rather than throwing, and on success the dispatcher broadcasts a
 * characteristic-read event for the container. Timestamped samples share getDateFromBuffer, which
 * reads version-1 devices' six-byte clock differently; getTime(long) encodes the newer format back
 * into six bytes.
 */
package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;

import ralrovo.exception.DeviceBLEDataException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;

class DataUpdater {
    /**
     * Returns null when the value was handled and an exception object when parsing failed or the
     * UUID is unknown; callers must check the result because nothing is thrown. The broadcast is
     * only sent on success, so the last argument passed to it is always null.
     */
    public static Throwable update(Device d, BluetoothGattCharacteristic characteristic) {
        Throwable ret = null;
        String charId = characteristic.getUuid().toString();
        // While the device is in over-the-air update mode, every characteristic is handed to the
        // device unparsed and no broadcast is sent, whatever its UUID.
        if (d.isInOverTheAirUpdateMode()) {
            d.onCharacteristicUpdate(characteristic);
            return ret;
        }

        // Characteristics sharing a case are reported under the id of the first one
        switch (charId) {
            case "21a8aa20-3630-11e5-9c4c-0002a5d5c51b":
                ret = updateEnvironmentalData(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);

                // This read is requested whether or not the environmental packet parsed. Its UUID
                // is the error-byte case below, so the reply comes back through update() and is
                // stored by updateErrorByte.
                d.getReadController().readCharacteristic("5d468160-3630-11e5-9b4a-0002a5d5c51b", null);
                break;

            case "38e61100-3630-11e5-81cc-0002a5d5c51b":
            case "5030b5b0-3e9d-11e6-ac61-9e71128cae77":
                ret = updateEnvironmentalMeasurementInterval(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), "38e61100-3630-11e5-81cc-0002a5d5c51b", ret);
                break;

            case "3d1b5640-3630-11e5-9b71-0002a5d5c51b":
                ret = updateEnvironmentalAlertInterval(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "42e37080-3630-11e5-b2c0-0002a5d5c51b":
                ret = updateEnvironmentalAlarmLimits(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "4b8e1140-3630-11e5-9012-0002a5d5c51b":
                ret = updateAccelerometerData(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "4fcaf7a0-3630-11e5-974a-0002a5d5c51b":
                ret = updateMovingActivityData(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "543bbf40-3630-11e5-9f31-0002a5d5c51b":
            case "5030bcfe-3e9d-11e6-ac61-9e71128cae77":
                ret = updateAccelerometerEnable(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), "543bbf40-3630-11e5-9f31-0002a5d5c51b", ret);
                break;

            case "57be7d60-3630-11e5-a315-0002a5d5c51b":
            case "5030bdd0-3e9d-11e6-ac61-9e71128cae77":
                ret = updateAccelerometerThreshold(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), "57be7d60-3630-11e5-a315-0002a5d5c51b", ret);
                break;

            case "5d468160-3630-11e5-9b4a-0002a5d5c51b":
            case "5030c190-3e9d-11e6-ac61-9e71128cae77":
                // Unlike the other paired cases, this pair broadcasts under whichever of the two
                // ids actually arrived, not under the first one.
                ret = updateErrorByte(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "616afdc0-3630-11e5-b95c-0002a5d5c51b":
                ret = updatePIOData(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "663d6d60-3630-11e5-a427-0002a5d5c51b":
                ret = updateAIOData(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "6e01a5c0-3630-11e5-97c0-0002a5d5c51b":
            case "5030c5a0-3e9d-11e6-ac61-9e71128cae77":
                // Registration values are never broadcast, even when the parser succeeds.
                ret = updateRegistration(d, characteristic.getValue());
                break;

            case "00002a19-0000-1000-8000-00805f9b34fb":
                ret = updateBattery(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a29-0000-1000-8000-00805f9b34fb":
                ret = updateManufacturerName(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a24-0000-1000-8000-00805f9b34fb":
                ret = updateModelNumber(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a25-0000-1000-8000-00805f9b34fb":
                ret = updateSerialNumber(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a27-0000-1000-8000-00805f9b34fb":
                ret = updateHardwareRevision(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a26-0000-1000-8000-00805f9b34fb":
                ret = updateFirmwareRevision(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a28-0000-1000-8000-00805f9b34fb":
                ret = updateSoftwareRevision(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            case "00002a23-0000-1000-8000-00805f9b34fb":
                ret = updateBLESystemID(d, characteristic.getValue());
                if (ret == null)
                    BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, ret);
                break;

            // These ids carry no parsed payload; receiving them only raises the read broadcast so
            // listeners know the read finished.
            case "5030b45c-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            case "5030b0ba-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            case "5030ba88-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            case "5030b98e-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            case "5030bb5a-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            case "5030bc2c-3e9d-11e6-ac61-9e71128cae77":
                BroadcastManager.sendBroadcast("com.ralrovo.container.characteristicread", d.getContainer(), charId, null);
                break;

            default:
                // An unrecognised UUID changes no state and sends no broadcast.
                ret = new DeviceBLEDataException.UnknownCharacteristic(null);
                break;
        }
        return ret;
    }

    /**
     * Expects exactly 10 bytes: a six-byte clock at 0..5, then humidity at 6..7 and temperature at
     * 8..9, each a little-endian 16-bit value in hundredths. A null array is not checked here and
     * would throw.
     */
    public static Throwable updateEnvironmentalData(Device d, byte[] data) {
        Throwable ret;
        // Temperature and humidity as 2 bytes to short and then divide by 100 to get
        // real value. The high byte is signed, so a value with its top bit set is
        // negative
        if (data.length == 10) {
            // The low byte is masked to stay unsigned, while the high byte is sign-extended by the
            // shift. For example, bytes 0x10,0x27 give 0x2710 = 10000, which is 100.00 % humidity,
            // the top of the accepted range.
            int shortHumidity = ((data[7] << 8) | (0xff & data[6]));

            // Example: bytes 0x18,0xFC give 0xFFFFFC18 = -1000, which is -10.00 degrees, inside
            // the accepted -50..150 band.
            int shortTemperature = ((data[9] << 8) | (0xff & data[8]));
            double humidity = shortHumidity / 100.0;

            double temperature = shortTemperature / 100.0;

            // Check humidity and temperature are valid
            if (humidity < 0.00 || humidity > 100.00) {
                Log.BSLog("[" + d.getSerialNumber() + "] Bad environmental packet: Humidity is out of bounds");
                ret = new DeviceBLEDataException.EnvironmentalHumidityOutOfRange(null);
            } else if (temperature < -50.00 || temperature > 150.00) {
                Log.BSLog("[" + d.getSerialNumber() + "] Bad environmental packet: Temperature is out of bounds");
                ret = new DeviceBLEDataException.EnvironmentalTemperatureOutOfRange(null);
            } else {
                // The date is computed only after both range checks pass, so rejected packets
                // never touch the container.
                Date date = getDateFromBuffer(d, data);
                Log.BSLog("[" + d.getSerialNumber() + "] Env Data: Date - "
                                + date.toString() + ", Humidity - " + humidity + ", Temperature - " + temperature);
                // Only the newest stored point is compared. A packet repeating an older,
                // non-latest timestamp is still added.
                int size = d.getContainer().getEnvironmentalData().size();
                if (!d.getContainer().getEnvironmentalData().isEmpty() &&
                        date.compareTo(d.getContainer().getEnvironmentalData().get(size - 1).getDate()) == 0) {
                    Log.BSLog("[" + d.getSerialNumber() + "] Bad environmental packet: Packet is same as last data added");
                    ret = new DeviceBLEDataException.EnvironmentalDateNotUnique(null);
                    return ret;
                }

                DataPoint.EnvironmentalDataPoint envData = new DataPoint.EnvironmentalDataPoint();
                // Values are rounded through Utils.roundNumber before storage, while the log line
                // above shows the unrounded values.
                envData.setHumidity(Utils.roundNumber(humidity));
                envData.setTemperature(Utils.roundNumber(temperature));
                envData.setDate(date);
                envData.setSource(DataPoint.Source.BLE);
                d.getContainer().addEnvironmentalDataPoint(envData);

                if (d.getMeasurementInterval() != 0)
                    SystemManager.shared().getContainerManager().saveContainers();
                else if (date.getTime() < d.getMeasurementInterval())
                    SystemManager.shared().getContainerManager().saveContainers();

                ret = null;
            }
        } else {
            ret = new DeviceBLEDataException.EnvironmentalBufferSizeInvalid(null);
        }
        return ret;
    }

    /**
     * Version-1 devices report how long ago the sample was taken, so the date is "now" minus that
     * age. Newer devices report an absolute clock in ticks, which is converted to epoch
     * milliseconds. Only bytes 0..5 of the buffer are read.
     */
    private static Date getDateFromBuffer(Device d, byte[] data) {
        Date date = new Date();

        if (d.isVersion1()) {
            double ble;
            // The legacy reading is in seconds with a fraction; the cast to long drops the
            // fraction. For example, a raw value of 5,500,000 gives 5.5 s, truncated to 5, so the
            // date is 5000 ms before now.
            ble = (double) ((long) getTimeLegacy(Arrays.copyOfRange(data, 0, 6)));

            date.setTime(date.getTime() - (long) ble * 1000);
        } else {
            long ble;
            ble = getTime(Arrays.copyOfRange(data, 0, 6));

            // Each tick is 1024/1000 ms. For example, 1000 ticks become 1024 ms after the epoch.
            // The multiplication is done in long arithmetic before the division.
            date.setTime((long) (ble * 1024) / 1000);
        }
        return date;
    }

    /**
     * Returns, not throws, the error so callers can pass it straight back as their result. Null
     * and too-short arrays are treated alike; extra trailing bytes are accepted.
     */
    private static Throwable checkBufferSize(byte[] data, int minLength) {
        if (data == null || data.length < minLength)
            return new IllegalArgumentException("Buffer size invalid: expected at least " + minLength + " bytes");
        return null;
    }

    public static Throwable updateEnvironmentalMeasurementInterval(Device device, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 4);
        if (sizeError != null)
            return sizeError;
        int index;
        int interval = 0;
        // Assembles bytes 0..3 as a little-endian value by starting from the most significant byte
        // 3. For example, {0x3C,0,0,0} gives 60. If byte 3 is 0x80 or more, the int comes out
        // negative.
        for (index = 3; index >= 0; index--)
            interval = (interval << 8) | (0xff & data[index]);
        device.setMeasurementInterval(interval);
        // Device settings are saved on every successful read, even when the interval is unchanged.
        SystemManager.shared().getDeviceManager().saveDevices();
        Log.BSLog("[" + device.getSerialNumber() + "] Read measurement interval: " + interval);

        return null;
    }

    public static Throwable updateEnvironmentalAlertInterval(Device device, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 4);
        if (sizeError != null)
            return sizeError;
        int index, interval = 0;
        // Same little-endian four-byte decoding as the measurement interval; only the first four
        // bytes are used.
        for (index = 3; index >= 0; index--)
            interval = (interval << 8) | (0xff & data[index]);

        device.setAlertInterval(interval);
        SystemManager.shared().getDeviceManager().saveDevices();
        Log.BSLog("[" + device.getSerialNumber() + "] Read alert interval: " + interval);

        return null;
    }

    public static Throwable updateEnvironmentalAlarmLimits(Device d, byte[] data) {
        // The length must be exactly 8 bytes, and a null array is not checked before this test.
        if (data.length != 8) {
            return new DeviceBLEDataException.AlarmLimitsBufferSizeInvalid(null);
        }

        Log.BSLog("[" + d.getSerialNumber() + "] Read alarm limits: " + data);

        int shortHumidityMax = 0;
        // Four signed little-endian 16-bit limits in hundredths, in the order humidity max,
        // humidity min, temperature max, temperature min. For example, bytes 0x88,0x13 at
        // positions 0..1 give 5000, so the humidity maximum is 50.00. No check is made that each
        // minimum is below its maximum.
        shortHumidityMax = (data[1] << 8) | (0xff & data[0]);

        int shortHumidityMin = 0;
        shortHumidityMin = (data[3] << 8) | (0xff & data[2]);

        int shortTemperatureMax = 0;
        shortTemperatureMax = (data[5] << 8) | (0xff & data[4]);

        int shortTemperatureMin = 0;
        shortTemperatureMin = (data[7] << 8) | (0xff & data[6]);

        d.setHardwareHumidAlarmMax(shortHumidityMax / 100.0);
        d.setHardwareHumidAlarmMin(shortHumidityMin / 100.0);
        d.setHardwareTempAlarmMax(shortTemperatureMax / 100.0);
        d.setHardwareTempAlarmMin(shortTemperatureMin / 100.0);

        SystemManager.shared().getDeviceManager().saveDevices();

        return null;
    }

    public static Throwable updateAccelerometerData(Device d, byte[] data) {
        // Needs 12 bytes: the six-byte clock, then X, Y and Z as signed little-endian 16-bit
        // counts at 6..11.
        Throwable ret = checkBufferSize(data, 12);
        if (ret != null)
            return ret;
        // The timestamp is decoded before the axes so a duplicate of the newest stored point can
        // be rejected without building a data point.
        Date date = getDateFromBuffer(d, data);
        int size = d.getContainer().getAccelerometerData().size();
        if (!d.getContainer().getAccelerometerData().isEmpty() &&
                date.compareTo(d.getContainer().getAccelerometerData().get(size - 1).getDate()) == 0) {
            Log.BSLog("Bad accelerometer packet: Packet is same as last data added");
            ret = new DeviceBLEDataException.AccelerometerDateNotUnique(null);
            return ret;
        }

        int shortX = ((data[7] << 8) | (0xff & data[6]));
        int shortY = ((data[9] << 8) | (0xff & data[8]));
        int shortZ = ((data[11] << 8) | (0xff & data[10]));

        // Each count is worth 0.03125. For example, a raw X of 32 gives 1.0, and a raw Z of -32
        // gives -1.0.
        double x = shortX * 31.25 / 1000.0;
        double y = shortY * 31.25 / 1000.0;
        double z = shortZ * 31.25 / 1000.0;
        // Euclidean length of the scaled vector. With the values above and Y of 0, the magnitude
        // is sqrt(2), about 1.414.
        double mag = Math.sqrt(x * x + y * y + z * z);
        DataPoint.AccelerometerDataPoint acceleroPoint = new DataPoint.AccelerometerDataPoint();
        acceleroPoint.setDate(date);
        acceleroPoint.setX(x);
        acceleroPoint.setY(y);
        acceleroPoint.setZ(z);
        acceleroPoint.setMagnitude(mag);
        acceleroPoint.setSource(DataPoint.Source.BLE);

        Log.BSLog("[" + d.getSerialNumber() + "] Impact Data: Age - " + date.getTime()
                        + ", Date - " + date.toString()
                        + ", Vector - (" + x + ", " + y + ", " + z + ")"
                        + ", Mag - " + mag
        );

        d.getContainer().addAccelerometerDataPoint(acceleroPoint);
        if (d.getMeasurementInterval() != 0)
            SystemManager.shared().getContainerManager().saveContainers();
        else if (date.getTime() < d.getMeasurementInterval())
            SystemManager.shared().getContainerManager().saveContainers();

        return null;
    }

    public static Throwable updateMovingActivityData(Device d, byte[] data) {
        // Needs 7 bytes: the six-byte clock followed by one status byte.
        Throwable ret = checkBufferSize(data, 7);
        if (ret != null)
            return ret;
        Date date = getDateFromBuffer(d, data);
        int size = d.getContainer().getMovingActivityData().size();
        if (!d.getContainer().getMovingActivityData().isEmpty() &&
                date.compareTo(d.getContainer().getMovingActivityData().get(size - 1).getDate()) == 0) {
            Log.BSLog("Bad activity packet: Packet is same as last data added");
            ret = new DeviceBLEDataException.MovingActivityDateNotUnique(null);
            return ret;
        }

        DataPoint.MovingActivityDataPoint movingActivityData = new DataPoint.MovingActivityDataPoint();
        movingActivityData.setDate(date);
        // The status byte is masked, so it is stored as 0..255 rather than a negative number.
        movingActivityData.setMovingActivityStatus((int) (0xff & data[6]));
        movingActivityData.setSource(DataPoint.Source.BLE);

        Log.BSLog("[" + d.getSerialNumber() + "] Activity Data: Age - " + date.getTime()
                        + ", Date - " + date.toString()
                        + ", State - " + movingActivityData.getState()
        );

        d.getContainer().addMovingActivityDataPoint(movingActivityData);
        if (d.getMeasurementInterval() != 0)
            SystemManager.shared().getContainerManager().saveContainers();
        else if (date.getTime() < d.getMeasurementInterval())
            SystemManager.shared().getContainerManager().saveContainers();

        return null;
    }

    /**
     * Records an error-code sample for the container. Unlike the clocked samples, it is stamped
     * with the phone's current time, because the payload carries no clock.
     */
    public static Throwable updateErrorStateData(Device device, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 1);
        if (sizeError != null)
            return sizeError;
        DataPoint.ErrorCodeDataPoint point = new DataPoint.ErrorCodeDataPoint();

        Date date = new Date();
        point.setDate(date);
        // The raw byte is stored as-is, so codes of 0x80 and above are kept as negative values.
        point.setErrorCode(data[0]);
        point.setSource(DataPoint.Source.BLE);


        Log.BSLog("[" + device.getSerialNumber() + "] Error Code Data: Date - "
                + date.toString()
                + ", Error Code - " + (int) point.getErrorCode()
        );

        device.getContainer().addErrorCodeDataPoint(point);
        if (device.getMeasurementInterval() != 0)
            SystemManager.shared().getContainerManager().saveContainers();
        else if (date.getTime() < device.getMeasurementInterval())
            SystemManager.shared().getContainerManager().saveContainers();

        return null;
    }

    /**
     * Maps byte 0 to an accelerometer mode. Only values 0, 1 and 2 are accepted.
     */
    private static Throwable updateAccelerometerEnable(Device d, byte[] data) {
        Throwable ret = checkBufferSize(data, 1);
        if (ret != null)
            return ret;
        Device.AccelerometerMode accelEnable = null;

        switch (data[0]) {
            case 0:
                accelEnable = Device.AccelerometerMode.ACCELEROMETER_MODE_OFF;
                ret = null;
                break;
            case 1:
                accelEnable = Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE;
                ret = null;
                break;
            case 2:
                accelEnable = Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;
                ret = null;
                break;
            default:
                // An unknown mode byte returns an error and leaves the device's stored mode and
                // saved settings untouched.
                ret = new DeviceBLEDataException.AccelerometerModeInvalid(null);
        }

        if (ret == null) {
            Log.BSLog("[" + d.getSerialNumber() + "] Read accel enable data: " + accelEnable);
            d.setAccelerometerMode(accelEnable);
            SystemManager.shared().getDeviceManager().saveDevices();

        }

        return ret;
    }

    private static Throwable updateAccelerometerThreshold(Device d, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 1);
        if (sizeError != null)
            return sizeError;
        // The byte is read unsigned in steps of 0.0625. For example, 16 gives 1.0 and 255 gives
        // 15.9375.
        float threshold = (float) ((0xff & data[0]) * 0.0625);
        d.setAccelerometerThreshold(threshold);

        Log.BSLog("[" + d.getSerialNumber() + "] Read accel threshold data: " + threshold);
        SystemManager.shared().getDeviceManager().saveDevices();
        return null;
    }

    private static Throwable updateErrorByte(Device d, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 1);
        if (sizeError != null)
            return sizeError;
        Log.BSLog("[" + d.getSerialNumber() + "] Read error code: " + (int) data[0]);
        // The device's current error code is set and saved first. The same byte is then appended
        // to the container's history through updateErrorStateData.
        d.setErrorCode(data[0]);
        SystemManager.shared().getDeviceManager().saveDevices();
        // The result of this call is not checked; it cannot fail on size here because the same
        // buffer already passed the one-byte check above.
        updateErrorStateData(d, data);
        return null;
    }

    public static Throwable updatePIOData(Device d, byte[] data) {
        // Accepts any payload, changes nothing and reports success, so the dispatcher still
        // broadcasts the read.
        return null;
    }

    public static Throwable updateAIOData(Device d, byte[] data) {
        return null;
    }

    /**
     * Returns success for any payload; the dispatcher sends no broadcast for this case either way.
     */
    private static Throwable updateRegistration(Device d, byte[] data) {
        return null;
    }

    public static Throwable updateBattery(Device d, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 1);
        if (sizeError != null)
            return sizeError;
        Log.BSLog("[" + d.getSerialNumber() + "] Read battery data: " + (int) data[0]);
        DataPoint.BatteryDataPoint batteryPoint = new DataPoint.BatteryDataPoint();
        batteryPoint.setDate(new Date());
        // The byte is passed signed, so a reading above 127 would arrive as a negative number. The
        // point is stamped with the phone's current time.
        batteryPoint.setBattery(data[0]);
        batteryPoint.setSource(DataPoint.Source.BLE);
        d.getContainer().addBatteryPoint(batteryPoint);
        // Containers are saved on every battery reading, with no measurement-interval condition.
        SystemManager.shared().getContainerManager().saveContainers();
        return null;
    }

    private static Throwable updateManufacturerName(Device d, byte[] data) {
        Throwable ret;
        try {
            // The whole value is decoded as UTF-8 with no length check. UTF-8 is always supported
            // by the Java platform, so in practice the catch below does not run.
            String manuName = new String(data, "UTF-8");
            d.setManufacturerName(manuName);
            ret = null;
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new DeviceBLEDataException.InvalidStringFormat(e);
        }
        return ret;
    }

    private static Throwable updateModelNumber(Device d, byte[] data) {
        Throwable ret;
        try {
            String modelName = new String(data, "UTF-8");
            d.setModelNumber(modelName);
            ret = null;
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new DeviceBLEDataException.InvalidStringFormat(e);
        }
        return ret;
    }

    private static Throwable updateSerialNumber(Device d, byte[] data) {
        Throwable sizeError = checkBufferSize(data, 4);
        if (sizeError != null)
            return sizeError;
        // The first four bytes arrive least significant first and are reversed before hex
        // conversion. For example, {0x78,0x56,0x34,0x12} is formatted from 0x12,0x34,0x56,0x78.
        // Any bytes after the fourth are ignored.
        byte[] serialData = {data[3], data[2], data[1], data[0]};
        d.setSerialNumber(Utils.bytesToHex(serialData));
        // The serial number is set before this log line, so the log prefix already shows the new
        // value.
        Log.BSLog("[" + d.getSerialNumber() + "] Read serial number: " + d.getSerialNumber());
        SystemManager.shared().getDeviceManager().saveDevices();
        return null;
    }

    private static Throwable updateHardwareRevision(Device d, byte[] data) {
        Throwable ret;
        try {
            // Decoded the same way as the manufacturer name, using the full value as UTF-8.
            String hwName = new String(data, "UTF-8");
            d.setHardwareRevision(hwName);
            ret = null;
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new DeviceBLEDataException.InvalidStringFormat(e);
        }
        return ret;
    }

    private static Throwable updateFirmwareRevision(Device d, byte[] data) {
        Throwable ret;
        try {
            String fwName = new String(data, "UTF-8");
            d.setFirmwareRevision(fwName);
            ret = null;
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new DeviceBLEDataException.InvalidStringFormat(e);
        }
        return ret;
    }

    private static Throwable updateSoftwareRevision(Device d, byte[] data) {
        Throwable ret;
        try {
            String swName = new String(data, "UTF-8");
            d.setSoftwareRevision(swName);
            ret = null;
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new DeviceBLEDataException.InvalidStringFormat(e);
        }
        return ret;
    }

    private static Throwable updateBLESystemID(Device d, byte[] data) {
        // Accepts any payload without storing it, so the dispatcher still broadcasts success.
        return null;
    }

    /**
     * Reads six bytes little-endian into a 48-bit unsigned count in millionths of a second. For
     * example, 5,000,000 becomes 5.0 seconds.
     */
    public static double getTimeLegacy(byte[] timeBuf) {
        long time = 0;
        for (int i = 5; i >= 0; i--)
            time = (time << 8) | (0xff & timeBuf[i]);

        return time / 1000000.0;
    }

    /**
     * Same six-byte little-endian decoding as getTimeLegacy, but returns the raw tick count
     * without scaling.
     */
    public static long getTime(byte[] timeBuf) {
        long time = 0;
        for (int i = 5; i >= 0; i--)
            time = (time << 8) | (0xff & timeBuf[i]);

        return time;
    }

    /**
     * Inverse of getDateFromBuffer's newer clock: it turns epoch milliseconds into ticks and
     * encodes them as six little-endian bytes.
     */
    public static byte[] getTime(long time) {
        // Integer division truncates, so a round trip can lose up to a millisecond. For example,
        // 1000 ms becomes 976 ticks, which decode back to 999 ms, while 1024 ms becomes exactly
        // 1000 ticks.
        time = (1000 * time) / 1024;
        ByteBuffer b = ByteBuffer.allocate(8);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(time);
        byte[] timeByte = b.array();
        // Only the low six bytes of the little-endian long are kept, matching the six-byte field
        // that getTime(byte[]) reads. Higher bits are dropped.
        return Arrays.copyOfRange(timeByte,0,6);
    }
}
