package ralrovo;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;
import android.util.SparseArray;

import ralrovo.exception.DeviceNotReadyForUpgradeException;
import ralrovo.exception.DeviceNotifyException;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.inthepocket.android.beacons.ibeaconscanner.Beacon;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A class to represent a Bluetooth device.  This class abstracts low-level logic involved in writing and reading characteristics.
 *
 */
@TargetApi(21)
public final class Device implements Serializable {

    /**
     * Changing this value makes previously saved Device objects unreadable through
     * ObjectInputStream.
     */
    private static final long serialVersionUID = 0x10000000;
    private static final int INTERNAL_VERSION_ID = 0;
    private static final int MIN_BATTERY_LEVEL_FOR_UPGRADE = 20;

    private transient BluetoothDevice bluetoothDevice;

    private transient BluetoothGatt bluetoothGatt;

    @SerializedName("serialNumber")
    private String serialNumber;


    private String mMACAddress;

    /**
     * The controllers hold a reference back to this device and are transient, so fixTransients
     * recreates them after deserialization.
     */
    private transient NotifyController notifyController = new NotifyController(this);

    private transient WriteController writeController = new WriteController(this);

    private transient ReadController readController = new ReadController(this);

    private int alertInterval;

    private AccelerometerMode accelerometerMode;

    private double accelerometerThreshold;

    /**
     * The advertisement values are transient: after the device is reloaded they read 0 until the
     * next advertisement is parsed.
     */
    private transient int advertisementBattery;

    private transient double advertisementHumidity;

    private transient double advertisementTemperature;

    private String BLESystemID;

    private transient Date lastLogDate = null;

    private Date lastUpdate = null;

    private Date lastModified = null;

    private boolean autoConnect = false;

    private transient Container container = null;

    private transient ConnectionMode connectionMode = ConnectionMode.CONNECTION_MODE_DEFAULT;

    private String firmwareRevision;

    private double hardwareHumidAlarmMax;

    private double hardwareHumidAlarmMin;

    private double hardwareTempAlarmMax;

    private double hardwareTempAlarmMin;

    @SerializedName("hardwareVersion")
    private String hardwareRevision = null;

    private String manufacturerName = null;

    private String modelNumber = null;

    private int measurementInterval;

    /**
     * This is transient, so the count restarts at 0 each time the device is loaded.
     */
    private transient int numberOfConnections;

    private byte errorCode;

    @SerializedName("softwareVersion")
    private String softwareRevision = null;

    public int getNumberOfConnections() {
        return numberOfConnections;
    }

    void incrementNumberOfConnections() {
        numberOfConnections++;
    }

    void resetNumberOfConnections() {
        numberOfConnections = 0;
    }

    private transient Callback autoSelectorCallback;

    public Callback getAutoSelectorCallback() {
        return autoSelectorCallback;
    }

    public void setAutoSelectorCallback(Callback autoSelectorCallback) {
        this.autoSelectorCallback = autoSelectorCallback;
    }

    private transient int RSSI;

    private transient AsConnectionRoutine connectionRoutine;

    private transient boolean initialized;

    private transient boolean readingBuffers;

    private transient boolean failedLastBufferRead;

    private transient SensorUpgradeController sensorUpgradeController;
    private transient boolean restartingConnection;

    private SensorUpgradeOptions sensorUpgradeOptions;

    public boolean isInBootMode() {
        // This reads the field directly, so a device with no options reports false without
        // creating them, unlike the methods that go through getSensorUpgradeOptions.
        return sensorUpgradeOptions != null &&
                (
                    sensorUpgradeOptions.getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE ||
                    sensorUpgradeOptions.getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_WRITING_IMAGE ||
                    sensorUpgradeOptions.getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_PREPARING_BOOT_MODE ||
                    sensorUpgradeOptions.getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_PREPARING_IMAGE_WRITE
                );
    }

    @SerializedName("metadata")
    private String metadataString = null;

    private transient JSONObject fullMetadata = null;

    private boolean syncedForFirstTime = false;

    private transient Date lastConnected = null;

    /**
     * Devices are represented by Bluetooth devices, they should be managed through the DeviceManager class.
     *
     * @param device the Bluetooth device
     */
    Device(BluetoothDevice device) {
        bluetoothDevice = device;
        // Only lastUpdate is set here. The MAC address is filled by setBluetoothDevice, not by
        // this constructor.
        touch();
    }

    /**
     * The date the device metadata was last modified.
     *
     * @return the last modified date
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Set the date the metadata was modified.  This happens automatically when setMetadata, setHardwareRevision or setSoftwareRevision is called.
     *
     * @param lastModified the current date
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The device MAC address.
     *
     * @return the MAC address
     */
    public String getMACAddress() {
        return mMACAddress;
    }

    /**
     * Set the MAC address.
     *
     * @param MAC the new MAC address
     */
    public void setMACAddress(String MAC) {
        mMACAddress = MAC;
    }

    /**
     * The different types of devices that can pair over Bluetooth with the SDK.
     */
    public enum DeviceType {
        /**
         * The sensor type is unknown.
         */
        DEVICE_TYPE_UNKNOWN,
        /**
         * A device that is simulated via software.
         */
        DEVICE_TYPE_SOFTWARE,
        /**
         * Taylor Guitars Bluetooth device.
         */
        DEVICE_TYPE_TAYLOR,
        /**
         * D'Addario Bluetooth device.
         */
        DEVICE_TYPE_ALMERO,
        /**
         * TKL Bluetooth device.
         */
        DEVICE_TYPE_TKL,
        /**
         * ralroVo Bluetooth device.
         */
        DEVICE_TYPE_RALROVO
    }

    /**
     * Uses the last two characters of the serial number to identify the type of device.
     *
     * @param serialNumber a serial number, of which the last two characters are used.
     * @return the device type, or DEVICE_TYPE_UNKNOWN if it can't be determined
     */
    static DeviceType getType(String serialNumber) {
        DeviceType result = DeviceType.DEVICE_TYPE_UNKNOWN;
        if (serialNumber != null) {
            // Only null is guarded here; a serial shorter than two characters throws
            // StringIndexOutOfBoundsException. Lower-casing lets "FF" match "ff". For example,
            // "ABC0042" ends in "42" and maps to ralroVo.
            String typeString = serialNumber.substring(serialNumber.length() - 2).toLowerCase();
            if (typeString.equals("10")) {
                result = DeviceType.DEVICE_TYPE_TAYLOR;
            } else if (typeString.equals("01")) {
                result = DeviceType.DEVICE_TYPE_ALMERO;
            } else if (typeString.equals("42")) {
                result = DeviceType.DEVICE_TYPE_RALROVO;
            } else if (typeString.equals("02")) {
                result = DeviceType.DEVICE_TYPE_TKL;
            } else if (typeString.equals("ff")) {
                result = DeviceType.DEVICE_TYPE_SOFTWARE;
            }
        }
        return result;
    }

    // Serialization

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject restores only non-transient fields. Field initializers do not run
        // during deserialization, so the controllers, writePendingOperations and connectionMode
        // stay null until fixTransients rebuilds them.
        in.defaultReadObject();
        fixTransients();
        try {
            // metadataString is persisted but fullMetadata is transient, so the parsed form is
            // rebuilt here. A malformed string is only logged, and the device still loads with no
            // parsed metadata.
            updateMetadataFromMetadataString();
        } catch (JSONException e) {
            Log.BSLog("Could not update metadata string from disk! " + e.getMessage());
        }
    }

    /**
     * Fixes the NotifyController and WriteController reference to the Device after the Device has been deserialized.
     */
    private void fixTransients() {
        notifyController = new NotifyController(this);
        writeController = new WriteController(this);
        readController = new ReadController(this);
        writePendingOperations = new ArrayList<>();
        // Upgrade options are persisted. A device saved in any upgrade state other than UNKNOWN
        // therefore reloads in OTAU mode, and its next connection continues the upgrade instead of
        // opening a normal session.
        if (sensorUpgradeOptions != null && sensorUpgradeOptions.getCurrentSensorUpgradeState() !=SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN) {
            connectionMode = ConnectionMode.CONNECTION_MODE_OTAU;
        } else {
            connectionMode = ConnectionMode.CONNECTION_MODE_DEFAULT;
        }
    }

    /**
     * Gets the Device NotifyController.
     *
     * @return the NotifyController of this device.
     */
    public NotifyController getNotifyController() {
        return notifyController;
    }

    /**
     * Gets the Device WriteController.
     *
     * @return the WriteController of this device.
     */
    public WriteController getWriteController() {
        return writeController;
    }

    /**
     * Gets the Device ReadController.
     *
     * @return the ReadController of this device.
     */
    public ReadController getReadController() {
        return readController;
    }

    /**
     * Gets the Bluetooth device this object is associated with.
     *
     * @return the Bluetooth device this object is associated with.
     */
    BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Sets the Bluetooth device associated with this object and also sets the MAC address.
     *
     * @param device the new Bluetooth device associated with this object.
     */
    void setBluetoothDevice(BluetoothDevice device) {
        bluetoothDevice = device;
        // A null device clears the Bluetooth device but keeps the previous MAC address.
        if (device != null) {
            setMACAddress(bluetoothDevice.getAddress());
        }
    }

    /**
     * The BluetoothGatt object associated with the device connection.
     *
     * @return the bluetooth GATT object
     */
    BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * Sets the new BluetoothGatt object associated with this device.
     *
     * @param gatt the new bluetooth gatt object associated with this device
     */
    void setBluetoothGatt(BluetoothGatt gatt) {
        bluetoothGatt = gatt;
    }

    /**
     * The serial number of this device.
     *
     * @return the serial number of this device.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the serial number of this device.
     *
     * @param number the new serial number of this device.
     */
    void setSerialNumber(String number) {
        serialNumber = number;
    }

    /**
     * The battery advertised in the last advertisement.
     *
     * @return the advertised battery of this device.
     */
    public int getAdvertisementBattery() {
        return advertisementBattery;
    }

    /**
     * Sets the advertised battery of this device.
     *
     * @param battery the new advertised battery of this device
     */
    void setAdvertisementBattery(int battery) {
        advertisementBattery = battery;
    }

    /**
     * The humidity advertised in the last advertisement.
     *
     * @return the advertised humidity of this device.
     */
    public double getAdvertisementHumidity() {
        return advertisementHumidity;
    }

    /**
     * Sets the advertised humidity of this device.
     *
     * @param humidity the new advertised humidity of this device
     */
    void setAdvertisementHumidity(double humidity) {
        advertisementHumidity = humidity;
    }

    /**
     * The temperature advertised in the last advertisement.
     *
     * @return the advertised temperature of this device.
     */
    public double getAdvertisementTemperature() {
        return advertisementTemperature;
    }

    /**
     * Sets the advertised temperature of this device.
     *
     * @param temperature the new advertised temperature of this device.
     */

    void setAdvertisementTemperature(double temperature) {
        advertisementTemperature = temperature;
    }

    /**
     * The error code advertised in the last advertisement.
     *
     * @return the advertised error code of this device.
     */
    public byte getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the advertised error code of this device.
     *
     * @param error_code the new advertised error code of this device
     */
    void setErrorCode(byte error_code) {
        errorCode = error_code;
    }

    /**
     * The date of the last time the device log was updated.
     *
     * @return the date of the last time the device log was updated.
     */
    public Date getLastLogDate() {
        return lastLogDate;
    }

    /**
     * Sets the date of the last time the device log was updated.
     *
     * @param date the date of the last time the device log was updated.
     */
    void setLastLogDate(Date date) {
        lastLogDate = date;
    }

    /**
     * The RSSI of this device.
     *
     * @return the current RSSI of this device.
     */
    public int getRSSI() {
        return RSSI;
    }

    /**
     * Sets the current RSSI for the device.
     *
     * @param rssi the new RSSI for this device.
     */
    void setRSSI(int rssi) {
        RSSI = rssi;
        // The broadcast goes out on every call, even when the value has not changed.
        BroadcastManager.sendBroadcast("com.ralrovo.device.rssiupdated", this, null);
    }

    /**
     * Requests a read of the RSSI for the device.
     */
    public void updateRSSI() {
        if (getBluetoothGatt() != null) {
            // The reading arrives later through the GATT callback. Without a GATT object this does
            // nothing.
            getBluetoothGatt().readRemoteRssi();
        }
    }

    /**
     * The date of the last time device info was updated.
     *
     * @return the date of the last time device info was updated.
     */
    public Date getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Sets the date of the last device update.
     *
     * @param date the date of the last device update
     */
    void setLastUpdate(Date date) {
        lastUpdate = date;
    }

    /**
     * Whether or not this device will automatically connect if it's within range.
     *
     * @return true to automatically connect, false otherwise.
     */
    public boolean getAutoConnect() {
        return autoConnect;
    }

    /**
     * Sets whether the device should automatically connect when in range - except it does NOT connect to the device!
     *
     * @param connect true to automatically connect, false otherwise
     */
    public void setAutoConnectWithoutConnecting(boolean connect) {
        // This changes only the in-memory flag: there is no connect, no disconnect and no save.
        autoConnect = connect;
    }

    /**
     * Sets whether the device should automatically connect when in range.
     *
     * @param connect true to automatically connect, false otherwise
     * @return true if it can be set, false otherwise
     */
    public boolean setAutoConnect(boolean connect) {
        // This returns true in every case. When BLE is not supported, the flag and the connection
        // are left unchanged.
        if (SystemManager.shared().getConfig().getBLESupported()) {
            if (!connect) {
                unsafeSetAutoConnect(connect);
            } else {
                unsafeSetAutoConnect(connect);
            }
        }
        return true;
    }

    /**
     * Sets whether the device should automatically connect when in range.
     *
     * @param connect true to automatically connect, false otherwise
     */
    private void unsafeSetAutoConnect(boolean connect) {
        // The flag is set before connecting or disconnecting, and the device list is saved after
        // either branch, so the choice survives restarts.
        autoConnect = connect;
        if (connect) {
            SystemManager.shared().getBLEManager().connectToDevice(this, getConnectionMode(), connect);
        } else {
            SystemManager.shared().getBLEManager().disconnectFromDevice(this, "device.unsafeSetAutoConnect called");
        }
        SystemManager.shared().getDeviceManager().saveDevices();
    }

    /**
     * The container this device is assigned to.
     *
     * @return the container this device is assigned to.
     */
    public Container getContainer() {
        return container;
    }

    /**
     * Assigns a container to this device.
     *
     * @param container the container to assign this device to.
     */
    void setContainer(Container container) {
        this.container = container;
        if (container == null) {
            // Detaching from a container turns auto-connect off, which disconnects and saves when
            // BLE is supported.
            setAutoConnect(false);
        }
    }

    /**
     * The type of this device.
     *
     * @return the type of this device.
     */
    public DeviceType getType() {
        return getType(getSerialNumber());
    }

    ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Connection mode.
     */
    enum ConnectionMode {
        /**
         * The connection can be used for reading/writing/receiving data.
         */
        CONNECTION_MODE_DEFAULT,
        /**
         * The connection can only be used for reading/writing/receiving registration related data.
         */
        CONNECTION_MODE_REGISTRATION,
        /**
         * The connection is used for over-the-air upgrades.
         */
        CONNECTION_MODE_OTAU
    }

    void setConnectionMode(ConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    /**
     * The BLE connection state of this device.
     */
    public enum BLEState {
        /**
         * Represents when no connection exists to this devices.
         */
        BLE_STATE_DISCONNECTED,
        /**
         * Represents when a connection is currently being established.
         */
        BLE_STATE_CONNECTING,
        /**
         * Represents when a connection has been established.
         */
        BLE_STATE_CONNECTED,
        /**
         * Represents when the process of disconnecting a connection is currently happening.
         */
        BLE_STATE_DISCONNECTING
    }

    /**
     * Gets the BLE state for the device.
     *
     * @return a descriptor of the BLE state for the device.
     */
    public BLEState getBLEState() {
        BLEState result;
        if (getBluetoothDevice() != null) {
            // The state is queried from the system on every call, not cached. A null device or any
            // unrecognised state value maps to disconnected.
            switch (SystemManager.shared().getBLEManager().getBluetoothManager().getConnectionState(getBluetoothDevice(), BluetoothProfile.GATT)) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    result = BLEState.BLE_STATE_DISCONNECTED;
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    result = BLEState.BLE_STATE_CONNECTING;
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    result = BLEState.BLE_STATE_CONNECTED;
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    result = BLEState.BLE_STATE_DISCONNECTING;
                    break;
                default:
                    result = BLEState.BLE_STATE_DISCONNECTED;
                    break;
            }
        } else {
            result = BLEState.BLE_STATE_DISCONNECTED;
        }
        return result;
    }

    /**
     * The name of the manufacturer of the device.
     *
     * @return the name of the manufacturer of the device.
     */
    public String getManufacturerName() {
        return manufacturerName;
    }

    /**
     * Sets the name of the device manufacturer.
     *
     * @param manufacturerName the new name of the device manufacturer.
     */
    void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * Gets the model number of the device.
     *
     * @return the model number of the device.
     */
    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * Sets the model number of the device.
     *
     * @param modelNumber the new model number of the device.
     */
    void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * The hardware revision of the device.
     *
     * @return the hardware revision of the device.
     */
    public String getHardwareRevision() {
        return hardwareRevision;
    }

    /**
     * Sets the hardware revision of the device.
     *
     * @param hardwareRevision the hardware revision of the device.
     */
    void setHardwareRevision(String hardwareRevision) {
        // lastModified moves only on an actual change, so rereading the same revision from the
        // sensor does not mark the device as modified for sync.
        boolean differs = Utils.detectChangeBetweenStrings(hardwareRevision, this.hardwareRevision);
        if (differs) {
            setLastModified(new Date());
        }
        this.hardwareRevision = hardwareRevision;
    }

    /**
     * The software revision of the device.
     *
     * @return the revision number of the device.
     */
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    /**
     * Sets the software revision of the device.
     *
     * @param softwareRevision the software revision of the device.
     */
    void setSoftwareRevision(String softwareRevision) {
        boolean differs = Utils.detectChangeBetweenStrings(softwareRevision, this.softwareRevision);
        if (differs) {
            setLastModified(new Date());
        }
        this.softwareRevision = softwareRevision;
    }

    /**
     * Returns the firmware revision of the device.
     *
     * @return the revision number of the device.
     */
    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    /**
     * Sets the firmware revision of the device.
     *
     * @param firmwareRevision the firmware revision of the device.
     */
    void setFirmwareRevision(String firmwareRevision) {
        // Unlike hardware and software revision, a firmware change does not bump lastModified.
        this.firmwareRevision = firmwareRevision;
    }

    /**
     * The unique system ID of the device.
     *
     * @return the unique system ID of the device.
     */
    public String getBLESystemID() {
        return BLESystemID;
    }

    /**
     * Sets the unique ID of the device.
     *
     * @param BLESystemID the unique ID of the device.
     */
    void setBLESystemID(String BLESystemID) {
        this.BLESystemID = BLESystemID;
    }

    /**
     * The measurement interval of the device.
     *
     * @return the interval at which the device records new data.
     */
    public int getMeasurementInterval() {
        return measurementInterval;
    }

    /**
     * Sets the measurement interval of the device.
     *
     * @param measurementInterval the interval at which the device records new data.
     */
    void setMeasurementInterval(int measurementInterval) {
        this.measurementInterval = measurementInterval;
    }

    /**
     * The alert interval of the device.
     *
     * @return the alert interval of the device.
     */
    public int getAlertInterval() {
        return alertInterval;
    }

    /**
     * Sets the alert interval of the device.
     *
     * @param alertInterval the alert interval of the device.
     */
    void setAlertInterval(int alertInterval) {
        this.alertInterval = alertInterval;
    }

    /**
     * The maximum humidity value that will fire an alert.
     *
     * @return the maximum humidity value that will fire an alert.
     */
    public double getHardwareHumidAlarmMax() {
        return hardwareHumidAlarmMax;
    }

    /**
     * Sets the maximum humidity value that will fire an alert.
     *
     * @param hardwareHumidAlarmMax the maximum humidity value that will fire an alert.
     */
    void setHardwareHumidAlarmMax(double hardwareHumidAlarmMax) {
        this.hardwareHumidAlarmMax = hardwareHumidAlarmMax;
    }

    /**
     * The minimum humidity value that will fire an alert.
     *
     * @return the minimum humidity value that will fire an alert.
     */
    public double getHardwareHumidAlarmMin() {
        return hardwareHumidAlarmMin;
    }

    /**
     * Sets the minimum humidity value that will fire an alert.
     *
     * @param hardwareHumidAlarmMin the minimum humidity value that will fire an alert.
     */
    void setHardwareHumidAlarmMin(double hardwareHumidAlarmMin) {
        this.hardwareHumidAlarmMin = hardwareHumidAlarmMin;
    }

    /**
     * The maximum temperature value that will fire an alert.
     *
     * @return the maximum temperature value that will fire an alert.
     */
    public double getHardwareTempAlarmMax() {
        return hardwareTempAlarmMax;
    }

    /**
     * Sets the maximum temperature value that will fire an alert.
     *
     * @param hardwareTempAlarmMax the maximum temperature value that will fire an alert.
     */
    void setHardwareTempAlarmMax(double hardwareTempAlarmMax) {
        this.hardwareTempAlarmMax = hardwareTempAlarmMax;
    }

    /**
     * The minimum temperature value that will fire an alert.
     *
     * @return the minimum temperature value that will fire an alert.
     */
    public double getHardwareTempAlarmMin() {
        return hardwareTempAlarmMin;
    }

    /**
     * Sets the minimum temperature value that will fire an alert.
     *
     * @param hardwareTempAlarmMin the minimum temperature value that will fire an alert.
     */
    void setHardwareTempAlarmMin(double hardwareTempAlarmMin) {
        this.hardwareTempAlarmMin = hardwareTempAlarmMin;
    }

    /**
     * The different states of the Bluetooth accelerometer.  This is acceleration that is sent over Bluetooth, not the motion data that is logged.
     */
    public enum AccelerometerMode {
        /**
         * Acceleration events are not sent over Bluetooth.
         */
        ACCELEROMETER_MODE_OFF,
        /**
         * G-force and activity (motion) events are sent over Bluetooth.
         */
        ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE,
        /**
         * G-force events stop being sent over Bluetooth, but activity (motion) events still do.
         */
        ACCELEROMETER_MODE_ACTIVITY_ONLY
    }

    /**
     * The state of the Bluetooth accelerometer.
     *
     * @return the state of the Bluetooth accelerometer.
     */
    public AccelerometerMode getAccelerometerMode() {
        return accelerometerMode;
    }

    /**
     * Sets the state of the Bluetooth accelerometer.
     *
     * @param accelerometerMode the new state of the Bluetooth accelerometer.
     */
    void setAccelerometerMode(AccelerometerMode accelerometerMode) {
        this.accelerometerMode = accelerometerMode;
    }

    /**
     * The current accelerometer threshold.  This is compared to the magnitude of acceleration events.
     *
     * @return the current accelerometer threshold.
     */
    public double getAccelerometerThreshold() {
        return accelerometerThreshold;
    }

    /**
     * Sets the current accelerometer threshold (compared to the acceleration event magnitudes).
     *
     * @param accelerometerThreshold the new accelerometer threshold.
     */
    void setAccelerometerThreshold(double accelerometerThreshold) {
        this.accelerometerThreshold = accelerometerThreshold;
    }

    /**
     * Gets the connection routine for this device.
     *
     * @return the connection routine for this device.
     */
    public AsConnectionRoutine getConnectionRoutine() {
        return connectionRoutine;
    }

    /**
     * Sets the connection routine.
     *
     * @param connectionRoutine the new connection routine for the device.
     */
    public void setConnectionRoutine(AsConnectionRoutine connectionRoutine) {
        this.connectionRoutine = connectionRoutine;
    }

    /**
     * Determines whether or not device specific read/write/info has been initialized for the ralroVo.
     *
     * @return True for successfully initialized, false otherwise.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets whether or not the device has been successfully initialized.
     *
     * @param initialized true for initialized, false otherwise.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Sets whether the device is in the middle of reading buffered characteristics.
     * @param readingBuffers whether the device is in the middle of reading buffered characteristics
     */
    public void setReadingBuffers(boolean readingBuffers) {
        this.readingBuffers = readingBuffers;
    }

    /**
     * Determines whether the device is in the middle of reading buffered characteristics.
     * @return true for reading buffered characteristics, false otherwise.
     */
    public boolean isReadingBuffers() {
        return readingBuffers;
    }

    /**
     * Determines whether the device failed to read the last buffer.
     * @return True for the last read buffer attempt failed, false otherwise.
     */
    public boolean didFailLastBufferRead() {
        return failedLastBufferRead;
    }

    /**
     * Sets whether the last buffer read failed (true/false).
     * @param failedLastBufferRead whether the last buffer read failed
     */
    public void setFailedLastBufferRead(boolean failedLastBufferRead) {
        this.failedLastBufferRead = failedLastBufferRead;
    }

    /**
     * Touches the device - updating the last update date.
     */
    void touch() {
        setLastUpdate(new Date());
    }

    /**
     * Copies information from the advertising data into the Device instance.
     * @param scanRecord the raw advertisement packet data.
     */
    void updateDataFromAdvertisementData(ScanRecord scanRecord) {
        // This global switch picks one layout for every device: manufacturer data or service data,
        // never both.
        if (BLEVersion.useNewCharacteristics) {
            String serial = AdvertisementCheck.getSerialNumber(scanRecord);
            // A record without a serial keeps the previously known serial number.
            if (serial != null) {
                serialNumber = serial;
            }

            SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
            byte[] packet = null;
            if (manufacturerData != null && manufacturerData.size() > 0) {
                // Only the first manufacturer entry is read, whatever its company key. Any later
                // entries are ignored.
                packet = manufacturerData.get(manufacturerData.keyAt(0));
            }

            if (packet == null) {
                // The serial number has already been taken from the record before this return, so
                // a record without manufacturer data still updates it.
                return;
            }

            // A ten-byte payload carries the battery in byte 8 and the error code in byte 9. Any
            // other length of nine or more, including eleven or longer, takes the next branch.
            // That branch reads the error from byte 8 and leaves the battery unchanged. Shorter
            // payloads change nothing.
            if (packet.length == 10) {
                // Little-endian 16-bit value: byte 5 is the signed high byte and byte 4 the
                // unsigned low byte. For example, bytes 4,5 = 0x10,0x0F give 3856, stored as
                // 38.56. Bytes 0x38,0xFF give -200, stored as -2.00.
                long humid = (packet[4+1] << 8) + (packet[4] & 0xff);
                long temp = (packet[6+1] << 8) + (packet[6] & 0xff);
                double humidity = humid / 100.0;
                double temperature = temp / 100.0;

                setAdvertisementHumidity(Utils.roundNumber(humidity));
                setAdvertisementTemperature(Utils.roundNumber(temperature));
                // The byte widens with its sign, so raw values 0x80 to 0xFF arrive as negative
                // ints.
                setAdvertisementBattery(packet[8]);

                setErrorCode(packet[9]);
            } else if (packet.length >= 9) {
                long humid = (packet[4+1] << 8) + (packet[4] & 0xff);
                long temp = (packet[6+1] << 8) + (packet[6] & 0xff);
                double humidity = humid / 100.0;
                double temperature = temp / 100.0;

                setAdvertisementHumidity(Utils.roundNumber(humidity));
                setAdvertisementTemperature(Utils.roundNumber(temperature));

                setErrorCode(packet[8]);
            }
        } else {
            String serial = AdvertisementCheck.getSerialNumber(scanRecord);
            if (serial != null) {
                serialNumber = serial;
            }

            byte[] batteryData = null;
            byte[] sensorData = null;

            Map<ParcelUuid, byte[]> serviceData = scanRecord.getServiceData();
            if (serviceData != null) {
                batteryData = serviceData.get(ParcelUuid.fromString("0000180f-0000-1000-8000-00805f9b34fb"));
                sensorData = serviceData.get(ParcelUuid.fromString("5a6b1c40-362f-11e5-afb5-0002a5d5c51b"));
            }

            if (batteryData != null && batteryData.length > 0) {
                setAdvertisementBattery(batteryData[0]);
            }
            if (sensorData != null) {
                // The three-byte format sends whole numbers with no hundredths scaling, one signed
                // byte each for humidity and temperature. Sensor data of any length other than 3
                // or 6 is ignored.
                if (sensorData.length == 3) {
                    setAdvertisementHumidity(sensorData[0]);
                    setAdvertisementTemperature(sensorData[1]);
                    setErrorCode(sensorData[2]);
                } else if (sensorData.length == 6) {
                    // The six-byte service-data format is big-endian, the reverse of the
                    // manufacturer packet: byte 0 is the signed high byte. For example, 0x0F,0x10
                    // give 3856, stored as 38.56.
                    long humid = (sensorData[0] << 8) + (sensorData[0+1] & 0xff);
                    long temp = (sensorData[2] << 8) + (sensorData[2+1] & 0xff);
                    double humidity = humid / 100.0;
                    double temperature = temp / 100.0;

                    setAdvertisementHumidity(Utils.roundNumber(humidity));
                    setAdvertisementTemperature(Utils.roundNumber(temperature));

                    setErrorCode(sensorData[4]);
                    setAdvertisementBattery(sensorData[5]);
                }
            }
        }
    }

    /**
     * The serial number, software revision and device type name.
     *
     * @return the serial number, software revision and device type name.
     */
    @Override
    public String toString() {
        // getType throws for serials shorter than two characters, so this method does too. A null
        // serial prints as "null [..., DEVICE_TYPE_UNKNOWN]".
        return getSerialNumber() + " [" + getSoftwareRevision() + ", " + getType().name() + "]";
    }

    /**
     * Returns whether the sensor softwareRevision is considered a Version 4 sensor.
     *
     * @return true if the version is >= 4.0.0, false otherwise
     */
    public boolean isVersion4() {
        boolean result = false;

        String version = getSoftwareRevision();
        if (version != null){
            try {
                // A version that cannot be parsed counts as not version 4 instead of raising an
                // error.
                int compareResult = compareVersions(version, "4.0.0");
                if (compareResult >= 0){
                    result = true;
                }
            } catch (DeviceNotifyException.VersionUnknown ignored) {
            }
        }

        return result;
    }

    /**
     * Returns whether the sensor softwareRevision is considered a Version 3 sensor.
     *
     * @return true if the version is >= 3.0.0 && < 4.0.0, false otherwise
     */
    public boolean isVersion3() {
        boolean result = false;

        String version = getSoftwareRevision();
        if (version != null){
            try {
                // Version 3 means at least 3.0.0 and strictly below 4.0.0, so isVersion3 and
                // isVersion4 never both return true.
                int compareResult = compareVersions(version, "3.0.0");
                if (compareResult >= 0){
                    int compareResult4 = compareVersions(version, "4.0.0");
                    if (compareResult4 < 0){
                        result = true;
                    }
                }
            } catch (DeviceNotifyException.VersionUnknown ignored) {
            }
        }
        return result;
    }

    /**
     * Returns whether the sensor softwareRevision is considered a Version 1 sensor.
     *
     * @return true if the version is = 1.0.0, false otherwise
     */
    public boolean isVersion1() {
        boolean result = false;

        String version = getSoftwareRevision();
        if (version != null){
            try {
                int compareResult = compareVersions(version, "1.0.0");
                if (compareResult == 0){
                    result = true;
                }
            } catch (DeviceNotifyException.VersionUnknown ignored) {
            }
        }
        return result;
    }

    /**
     * Compares two version strings, such as "1.0.0" or "2.0.0", returns -1 if lhs < rhs, 0 if lhs == rhs, or 1 if lhs > rhs
     *
     * @param lhs the string to compare this one to
     * @param rhs the other string
     * @return -1 if lhs < rhs or rhs is null, 0 if lhs == rhs, 1 if lhs > rhs or lhs is null
     * @throws DeviceNotifyException.VersionUnknown if a version can't be parsed
     */
    public static int compareVersions(String lhs, String rhs) throws DeviceNotifyException.VersionUnknown {
        int result;
        // Null handling is asymmetric. A null lhs gives 1 even when rhs is also null, and a null
        // rhs with a non-null lhs gives -1.
        if (lhs != null) {
            if (rhs != null) {
                try {
                    // Pattern.quote is required because split takes a regular expression, and a
                    // bare "." would match every character.
                    String[] lVersioning = lhs.split(Pattern.quote("."));
                    String[] rVersioning = rhs.split(Pattern.quote("."));
                    result = 0;
                    int minVersioning = Math.min(lVersioning.length, rVersioning.length);
                    for (int i = 0; i < minVersioning; i++) {
                        // A non-numeric or empty part throws here and surfaces as VersionUnknown;
                        // this includes an empty version string. Spaces around a part are
                        // tolerated by trim.
                        int lInt = Integer.parseInt(lVersioning[i].trim());
                        int rInt = Integer.parseInt(rVersioning[i].trim());

                        if (lInt > rInt) {
                            result = 1;
                            break;
                        } else if (lInt < rInt) {
                            result = -1;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.BSLog("Error comparing version " + lhs + " with version " + rhs, e);
                    throw new DeviceNotifyException.VersionUnknown(e);
                }
            } else {
                result = -1;
            }
        } else {
            result = 1;
        }
        return result;
    }

    public enum DeviceUpgradeStateEnum {
        DEVICE_UPGRADE_STATE_NONE,
        DEVICE_UPGRADE_STATE_AVAILABLE,
        DEVICE_UPGRADE_STATE_REQUIRED
    }

    /**
     * Determines whether an upgrade is available for the device software.
     * @return the upgrade state of the device
     */
    public DeviceUpgradeStateEnum isUpgradeAvailable() {
        return getSensorUpgradeController().isUpgradeAvailable();
    }

    /**
     * Determines if the sensor is ready for an upgrade
     * @return null if the sensor is ready for system upgrade, otherwise a string describing the error
     */
    public String isReadyForUpgrade() {
        // The checks run in order and each failing one overwrites result, so only the last failure
        // is reported. Null means every check passed. An unavailable upgrade does not stop the
        // later checks from running.
        String result = null;

        if (isUpgradeAvailable() == DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE)
        {
            result = "Upgrade not available for this sensor";
        }

        if (SystemManager.shared().getBLEManager() == null) {
            result = "Bluetooth is not available on this device";
        } else if (!SystemManager.shared().getBLEManager().isBluetoothOn()) {
            result = "Bluetooth is disabled";
        } else if (getBLEState() != BLEState.BLE_STATE_CONNECTED) {
            result = "Not connected to sensor";
        }

        int battery = getCurrentBatteryLevel();
        // Equality passes: a level of 20 is accepted, while 19 yields "Sensor battery must be
        // above 20%. Currently it's 19%".
        if (battery < MIN_BATTERY_LEVEL_FOR_UPGRADE) {
            result = "Sensor battery must be above " + MIN_BATTERY_LEVEL_FOR_UPGRADE + "%. Currently it's " + getCurrentBatteryLevel() + "%";
        }

        // Boot-mode confirmation is asked only while booting into OTAU mode; in every other state
        // this check is skipped.
        if (getSensorUpgradeOptions() != null && getSensorUpgradeOptions().getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE) {
            if (getSensorUpgradeController() != null && !getSensorUpgradeController().confirmBootMode(this)) {
                result = "Sensor not in Boot mode";
            }
        }

        return result;
    }

    private int getCurrentBatteryLevel() {
        // With no container or no battery readings, the default equals the minimum, so the battery
        // check passes.
        int result = MIN_BATTERY_LEVEL_FOR_UPGRADE;

        if (container != null && container.getBatteryData() != null && container.getBatteryData().size() > 0) {
            // The latest reading is the last entry in the list. The cast assumes the container's
            // battery data holds only BatteryDataPoint objects.
            result = ((DataPoint.BatteryDataPoint) container.getBatteryData().get(container.getBatteryData().size() - 1)).getScaledBattery();
        }

        return result;
    }

    public void recoverSensorUpgrade(String macAddress, String userKeys) {
        SensorUpgradeController upgradeController= getSensorUpgradeController();
        SensorUpgradeOptions options = getSensorUpgradeOptions();
        // The state is set and saved before reconnecting. If the app restarts partway, the device
        // therefore reloads in OTAU mode through fixTransients.
        options.setCurrentSensorUpgradeState(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE);
        upgradeController.setUserKeysFromDeepLink(options, userKeys);
        setSensorUpgradeController(upgradeController);
        setSensorUpgradeOptions(options);

        setConnectionMode(ConnectionMode.CONNECTION_MODE_OTAU);
        SystemManager.shared().getDeviceManager().saveDevices();
        // An open connection is dropped and reopened in OTAU mode. When not connected, the mode
        // set above applies to the next connection.
        if (getBLEState() == BLEState.BLE_STATE_CONNECTED) {
            SystemManager.shared().getBLEManager().disconnectFromDevice(this, "Detected deep link, restarting connection into OTAU mode");
            SystemManager.shared().getBLEManager().connectToDevice(this, ConnectionMode.CONNECTION_MODE_OTAU);
        }
    }

    /**
     * This method assumes that the users chooses to upgrade the sensor
     * @param clientCallback the callback used to notify the client of the state of the upgrade
     */
    public void beginSensorUpgrade(ClientCallback clientCallback) throws DeviceNotReadyForUpgradeException {
        // A null callback makes this method do nothing: no readiness check and no exception.
        if (clientCallback != null) {
            String errorMessage = isReadyForUpgrade();
            if (errorMessage == null) {
                getSensorUpgradeOptions().setClientCallback(clientCallback);

                // Only the default mode is switched; a registration-mode connection keeps its
                // mode.
                if (connectionMode == ConnectionMode.CONNECTION_MODE_DEFAULT) {
                    connectionMode = ConnectionMode.CONNECTION_MODE_OTAU;
                }

                // Together the two operands reduce to the upgrade state not being UNKNOWN. Any
                // known state resumes the earlier upgrade, and UNKNOWN starts a fresh one.
                if (isInOverTheAirUpdateMode() && getSensorUpgradeOptions().getCurrentSensorUpgradeState() != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN) {
                    getSensorUpgradeController().resumeUpgradeDevice();
                } else {
                    getSensorUpgradeController().upgradeDevice();
                }
            } else {
                throw new DeviceNotReadyForUpgradeException(errorMessage);
            }
        }
    }

    public SensorUpgradeController getSensorUpgradeController() {
        // The controller is built against the options present at that moment and is then reused on
        // later calls until setSensorUpgradeController replaces it.
        if (sensorUpgradeController == null) {
            sensorUpgradeController = new SensorUpgradeController(this, getSensorUpgradeOptions());
        }
        return sensorUpgradeController;
    }

    public void setSensorUpgradeController(SensorUpgradeController sensorUpgradeController) {
        this.sensorUpgradeController = sensorUpgradeController;
    }

    public boolean isInOverTheAirUpdateMode() {
        return getConnectionMode() == ConnectionMode.CONNECTION_MODE_OTAU || getSensorUpgradeOptions().getCurrentSensorUpgradeState() != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN;
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        // This uses the field, not the lazy getter, so GATT events never create a controller.
        // Events are dropped until an upgrade has created one.
        if (sensorUpgradeController != null) {
            sensorUpgradeController.onCharacteristicRead(characteristic, status);
        }
    }

    public void onCharacteristicUpdate(BluetoothGattCharacteristic characteristic) {
        if (sensorUpgradeController != null) {
            sensorUpgradeController.onCharacteristicUpdate(characteristic);
        }
    }

    public SensorUpgradeOptions getSensorUpgradeOptions() {
        // The options are created lazily and are not transient. Merely asking about upgrade state
        // therefore adds options to the device's saved data on the next save.
        if (sensorUpgradeOptions == null) {
            sensorUpgradeOptions = new SensorUpgradeOptions();
        }
        return sensorUpgradeOptions;
    }

    public void setSensorUpgradeOptions(SensorUpgradeOptions sensorUpgradeOptions) {
        this.sensorUpgradeOptions = sensorUpgradeOptions;
    }

    public boolean isRestartingConnection() {
        return restartingConnection;
    }

    public void setRestartingConnection(boolean restartConnection) {
        this.restartingConnection = restartConnection;
    }

    public void resumeUpgrade(String macAddress) {
        if (sensorUpgradeController == null) {
            setSensorUpgradeController(new SensorUpgradeController(this, getSensorUpgradeOptions()));
        }

        // An address already stored in the options is kept; the argument only fills a null or
        // empty one.
        if (getSensorUpgradeOptions().getMacAddress() == null || getSensorUpgradeOptions().getMacAddress().isEmpty()) {
            getSensorUpgradeOptions().setMacAddress(macAddress);
        }
    }

    public boolean pendingBootMode() {
        return getSensorUpgradeOptions().getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE;
    }

    public boolean pendingApplicationMode() {
        return getSensorUpgradeOptions().getCurrentSensorUpgradeState() == SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_BOOTING_INTO_APPLICATION_MODE;
    }

    /**
     * Writes the registration code to the device to check whether it can be linked.
     */
    public void isLinkable(final Callback callback) {

        List<BluetoothGattCharacteristic> chars = new ArrayList<>();

        byte[] b2 = new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
        // The outcome is reported only through callback; this method returns nothing.
        getWriteController().writeRegistration(b2, callback);
    }

    private void setMetadataString(String metadata) throws JSONException {
        if (metadata != null && metadata.length() > 0) {
            // Parsing happens before metadataString is assigned, so invalid JSON throws with both
            // fields left at their previous values. Null or empty input clears the parsed form.
            JSONObject full = new JSONObject(metadata);
            setFullMetadata(full);

        } else {
            setFullMetadata(null);
        }
        metadataString = metadata;
    }

    JSONObject getFullMetadata() {
        return fullMetadata;
    }

    void setFullMetadata(JSONObject metadata) {
        fullMetadata = metadata;
    }

    /**
     * Gets the JSON metadata stored for this app on this device.
     * @return the metadata for this device
     */
    public JSONObject getMetadata() {
        JSONObject result = null;
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();
        try {
            if (getFullMetadata() != null) {
                // Metadata is one JSON object keyed by app package name, so each app sees only its
                // own entry. A missing key, or one holding JSONObject.NULL, is logged and returns
                // null.
                result = getFullMetadata().getJSONObject(appName);
            }
        } catch (JSONException e) {
            Log.BSLog("getMetadata", e);
        }
        return result;
    }

    /**
     * Sets the JSON metadata for this app on this device.
     * @param metadata the metadata for this device
     */
    public void setMetadata(JSONObject metadata) {
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();
        if (getFullMetadata() == null) {
            setFullMetadata(new JSONObject());
        }
        try {
            JSONObject fullMetadata = getFullMetadata();
            // Null is stored as JSONObject.NULL, so the app's key stays present in the shared
            // object instead of being removed.
            fullMetadata.put(appName, metadata == null ? JSONObject.NULL : metadata);
            setFullMetadata(fullMetadata);
            // metadataString is the form that is persisted and uploaded, so it is rebuilt after
            // every change. fullMetadata alone is transient and would be lost on save.
            metadataString = getFullMetadata().toString();
            // lastModified is bumped even when the new value equals the old one, and syncDevice
            // relies on it to decide which side wins.
            setLastModified(new Date()); // Set the new modified date.
        } catch (JSONException e) {
            Log.BSLog("Could not set metadata", e);
        }
    }

    void updateMetadataFromMetadataString() throws JSONException {
        setMetadataString(metadataString);
    }

    /**
     * Syncs this sensor's in-memory cached data with the server's.
     * @param callback a callback that will be triggered on sync completion.
     */
    public void syncDevice(final Callback callback) {
        // Without a container, nothing is requested and the callback is never called.
        if (container != null) {
            DeviceService deviceService = ServiceGenerator.createService(DeviceService.class);
            final String sensorId = this.getSerialNumber();
            final Device localDevice = this;
            deviceService.get(sensorId).enqueue(new retrofit2.Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    if (response.isSuccessful()) {
                        Device fromServer = response.body();
                        try {
                            // A parse failure on the server copy is only printed. The comparison
                            // goes on with that copy's parsed metadata absent.
                            fromServer.updateMetadataFromMetadataString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The sync rules are these. A server copy with no lastModified gets the
                        // local data pushed to it. Identical content only adopts the server's
                        // date. A local date that is null or earlier takes the server's copy.
                        // Otherwise the local copy is newer and is pushed.
                        if (fromServer.getLastModified() == null) {
                            // On the first sync, server metadata replaces local metadata before
                            // the push, so the pushed copy carries the server's metadata.
                            if (!localDevice.syncedForFirstTime) {
                                try {
                                    localDevice.metadataString = fromServer.metadataString;
                                    localDevice.updateMetadataFromMetadataString();
                                } catch (JSONException e) {
                                }
                            }
                            localDevice.saveDeviceToCloud();
                        } else if (localDevice.equals(fromServer)) {
                            Device.this.setLastModified(fromServer.getLastModified());
                        } else if (localDevice.getLastModified() == null || localDevice.getLastModified().before(fromServer.getLastModified())) {
                            Device.this.copyFromDevice(fromServer);
                        } else { // localDevice.getLastModified() is not before fromServer.getLastModified()
                            if (!localDevice.syncedForFirstTime) {
                                try {
                                    localDevice.metadataString = fromServer.metadataString;
                                    localDevice.updateMetadataFromMetadataString();
                                } catch (JSONException e) {
                                }
                            }
                            localDevice.saveDeviceToCloud();
                        }
                        // syncedForFirstTime is persisted, so the one-time adoption of server
                        // metadata happens once per device, not once per app start.
                        localDevice.syncedForFirstTime = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        Log.BSLog("Failed to get device from server: " + sensorId + " " + response.message());
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    Log.BSLog("Failed to get device from server: " + sensorId + " " + t.getMessage());
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }
            });
        }
    }

    /**
     * This is a private overload, not an override of Object.equals, so collections and hashing
     * never use it. It compares only software revision, hardware revision and parsed metadata.
     */
    private boolean equals(Device device) {
        return !Utils.detectChangeBetweenStrings(device.getSoftwareRevision(), this.getSoftwareRevision())
                && !Utils.detectChangeBetweenStrings(device.getHardwareRevision(), this.getHardwareRevision()) &&
                !Utils.detectChangeBetweenJSONObjects(device.getFullMetadata(), this.getFullMetadata());
    }

    private void copyFromDevice(Device fromServer) {
        try {
            setMetadataString(fromServer.metadataString);
            updateMetadataFromMetadataString();
            // Taking the server's date makes the next sync see equal timestamps, instead of
            // treating the local copy as newer.
            setLastModified(fromServer.getLastModified());
            // Revisions read from the sensor take precedence; server values only fill ones still
            // unknown locally.
            if (getHardwareRevision() == null) {
                hardwareRevision = fromServer.hardwareRevision;
            }
            if (getSoftwareRevision() == null) {
                softwareRevision = fromServer.softwareRevision;
            }
        } catch (JSONException e) {
            Log.BSLog("Error copying device metadata", e);
        }
    }

    /**
     * Saves the device state to the cloud.
     */
    public void saveDeviceToCloud() {
        DeviceBody device = new DeviceBody(this);
        final Device localDevice = this;
        ServiceGenerator.createService(DeviceService.class).post(this.getSerialNumber(), device).enqueue(new retrofit2.Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                if (response.isSuccessful()) {
                    Log.BSLog("updated device data on the cloud");
                    Device publishedDevice = response.body();
                    // Adopting the date the server assigned keeps both sides' lastModified equal,
                    // so the next syncDevice does not treat the local copy as newer and post it
                    // again.
                    localDevice.setLastModified(publishedDevice.getLastModified());
                } else {
                    Log.BSLog("Failed to post device to server: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {
                Log.BSLog("Failed to post device to server: " + t.getMessage());
            }
        });
    }

    Date getLastConnected() {
        return lastConnected;
    }

    void setLastConnected(Date lastConnected) {
        this.lastConnected = lastConnected;
    }

    /**
     * This is transient; after deserialization fixTransients replaces it with an empty list.
     */
    transient List<WritePendingOperation> writePendingOperations = new ArrayList<>();

    private transient Beacon beacon = null;

    Beacon getBeacon() {
        return beacon;
    }

    void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    /**
     * A descriptor of the current beacon state of the device.
     */
    public enum BeaconState {
        /**
         * The beacon state is unknown.
         */
        BEACON_STATE_UNKNOWN,
        /**
         * The Bluetooth device is inside the beacon region.
         */
        BEACON_STATE_INSIDE,
        /**
         * The Bluetooth device is outside the beacon region.
         */
        BEACON_STATE_OUTSIDE
    }

    /**
     * This is persisted, unlike the beacon object, so a reloaded device keeps its last known
     * beacon state.
     */
    private BeaconState beaconState = BeaconState.BEACON_STATE_UNKNOWN;

    /**
     * The current beacon state of this device.
     *
     * @return The current beacon state of this device.
     */
    public BeaconState getBeaconState() {
        return beaconState;
    }

    /**
     * Sets the beacon state for this device.
     *
     * @param beaconState the beacon state of this device.
     */
    void setBeaconState(BeaconState beaconState) {
        this.beaconState = beaconState;
    }
}
