/*
 * Stand-in for the Bluetooth LE environmental sensor, which this machine does not have. It plays
 * one sensor through Robolectric's Bluetooth shadows: it advertises (ShadowBluetoothLeScanner scan
 * result with the manufacturer and service data the SDK parses), accepts a GATT connection
 * (ShadowBluetoothDevice connection interceptor, ShadowBluetoothGatt, ShadowBluetoothManager
 * connection state), offers the Device Information and Battery services and its generation's
 * primary service, answers reads from its own state, takes writes and sends notifications and
 * indications. Answers reach the SDK later on the main looper, as radio events do.
 *
 * The software revision picks the generation. 4.x and 3.x (v4 and v3 primary service): the
 * readings given to it wait in its buffers until the SDK has read and deleted them; the error
 * state is indicated. 1.0.0 (v1 service, the UUID it advertises its readings under): readings are
 * pushed as notifications, alarm limits, alert interval and real-time mode are its own.
 *
 * Firmware update: in application mode it offers the OTAU application service (its keys to read,
 * the current application to write 0 to restart into the boot loader). The boot loader offers
 * Device Information and the OTAU service: the transfer is opened with the sensor's own keys
 * (others are refused), the image comes in blocks over the data-transfer characteristic, and the
 * image's CRC-32 written to 00001018 boots it when it is whole (a broken one is refused): the
 * software revision becomes the image's "version" and the sensor advertises in application mode.
 * Each restart drops the link.
 *
 * Values the SDK writes arrive big-endian (its default byte order, BLEVersion.useLittleEndian
 * false); values it reads are little-endian, the order DataUpdater parses. Buffer timestamps are
 * 6 little-endian bytes of 1.024 ms ticks since 1970, the unit of the time-sync characteristic.
 */
package stub.sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

public class StandInSensor {

    // GATT profile (gaps/ralrovo.md §3.2)
    static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    static final UUID SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    static final UUID HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    static final UUID SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    static final UUID SYSTEM_ID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID PRIMARY_V4 = UUID.fromString("02935d36-fc5b-11e6-bc64-92361f002671");
    static final UUID PRIMARY_V3 = UUID.fromString("c6edd504-3e96-11e6-ac61-9e71128cae77");
    static final UUID MEASUREMENT_INTERVAL = UUID.fromString("5030b5b0-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ACCELEROMETER_ENABLE = UUID.fromString("5030bcfe-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ACCELEROMETER_THRESHOLD = UUID.fromString("5030bdd0-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ERROR_STATE = UUID.fromString("5030c190-3e9d-11e6-ac61-9e71128cae77");
    static final UUID BLINK = UUID.fromString("5030c4d8-3e9d-11e6-ac61-9e71128cae77");
    static final UUID REGISTRATION = UUID.fromString("5030c5a0-3e9d-11e6-ac61-9e71128cae77");
    static final UUID TIME_SYNC = UUID.fromString("480821a6-3ead-11e6-ac61-9e71128cae77");
    static final UUID ENVIRONMENT_SIZE = UUID.fromString("5030b45c-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ENVIRONMENT_DATA = UUID.fromString("5030b0ba-3e9d-11e6-ac61-9e71128cae77");
    static final UUID IMPACT_SIZE = UUID.fromString("5030ba88-3e9d-11e6-ac61-9e71128cae77");
    static final UUID IMPACT_DATA = UUID.fromString("5030b98e-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ACTIVITY_SIZE = UUID.fromString("5030bc2c-3e9d-11e6-ac61-9e71128cae77");
    static final UUID ACTIVITY_DATA = UUID.fromString("5030bb5a-3e9d-11e6-ac61-9e71128cae77");
    static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID ADVERTISED_SENSOR_DATA = UUID.fromString("5a6b1c40-362f-11e5-afb5-0002a5d5c51b");

    // Firmware update: the application's service, and the boot loader's
    static final UUID OTAU_APPLICATION = UUID.fromString("00001016-d102-11e1-9b23-00025b00a5a5");
    static final UUID CURRENT_APPLICATION = UUID.fromString("00001013-d102-11e1-9b23-00025b00a5a5");
    static final UUID OTAU_BOOT_LOADER = UUID.fromString("00001010-d102-11e1-9b23-00025b00a5a5");
    static final UUID DATA_TRANSFER = UUID.fromString("00001014-d102-11e1-9b23-00025b00a5a5");
    static final UUID TRANSFER_CONTROL = UUID.fromString("00001017-d102-11e1-9b23-00025b00a5a5");
    /** The keys to read in application mode; the image's CRC-32 to write in the boot loader. */
    static final UUID KEY_BLOCK = UUID.fromString("00001018-d102-11e1-9b23-00025b00a5a5");

    // First generation (v1)
    static final UUID V1_ENVIRONMENT = UUID.fromString("21a8aa20-3630-11e5-9c4c-0002a5d5c51b");
    static final UUID V1_MEASUREMENT_INTERVAL = UUID.fromString("38e61100-3630-11e5-81cc-0002a5d5c51b");
    static final UUID V1_ALERT_INTERVAL = UUID.fromString("3d1b5640-3630-11e5-9b71-0002a5d5c51b");
    static final UUID V1_ALARM_LIMITS = UUID.fromString("42e37080-3630-11e5-b2c0-0002a5d5c51b");
    static final UUID V1_REALTIME = UUID.fromString("466ac280-3630-11e5-8e99-0002a5d5c51b");
    static final UUID V1_ACCELERATION = UUID.fromString("4b8e1140-3630-11e5-9012-0002a5d5c51b");
    static final UUID V1_ACTIVITY = UUID.fromString("4fcaf7a0-3630-11e5-974a-0002a5d5c51b");
    static final UUID V1_ACCELEROMETER_ENABLE = UUID.fromString("543bbf40-3630-11e5-9f31-0002a5d5c51b");
    static final UUID V1_ACCELEROMETER_THRESHOLD = UUID.fromString("57be7d60-3630-11e5-a315-0002a5d5c51b");
    static final UUID V1_ERROR = UUID.fromString("5d468160-3630-11e5-9b4a-0002a5d5c51b");
    static final UUID V1_BLINK = UUID.fromString("69cad9e0-3630-11e5-b752-0002a5d5c51b");
    static final UUID V1_REGISTRATION = UUID.fromString("6e01a5c0-3630-11e5-97c0-0002a5d5c51b");

    /** Bluetooth SIG company identifier reserved for tests. */
    static final int COMPANY_ID = 0xffff;

    /** GATT status of a link lost by supervision timeout. */
    static final int GATT_CONN_TIMEOUT = 8;

    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    /** One on-board buffer: a size/delete characteristic and a prepare/data characteristic. */
    private static final class Buffer {
        final UUID sizeCharacteristic;
        final UUID dataCharacteristic;
        final List<byte[]> packets = new ArrayList<>();
        int prepared = 0;

        Buffer(UUID sizeCharacteristic, UUID dataCharacteristic) {
            this.sizeCharacteristic = sizeCharacteristic;
            this.dataCharacteristic = dataCharacteristic;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final String mAddress;
    private final String mSerialNumber;
    private String mSoftwareRevision;
    private final String mHardwareRevision = "B";
    private final String mFirmwareRevision = "2.1";
    private final String mManufacturerName = "Stand-in";
    private final String mModelNumber = "SI";

    private int mRssi = -60;
    private int mBattery = 87;
    private byte mErrorState = 0;
    private int mMeasurementInterval = 600;
    private int mAlertInterval = 3600;
    /** RH max, RH min, T max, T min, in hundredths. */
    private final int[] mAlarmLimits = {7000, 3000, 4000, 500};
    private boolean mRealtime = false;
    private Date mLatestReadingDate = null;
    private int mAccelerometerMode = 1;
    private int mAccelerometerThresholdSteps = 32;
    private int mBlinkCount = 0;
    private byte[] mRegistration = new byte[0];
    private long mSyncedTicks = -1;
    private double mHumidity = 45.0;
    private double mTemperature = 21.0;
    private boolean mInBootLoader = false;
    /** The image written since the transfer was opened, or null while none is open. */
    private ByteArrayOutputStream mImage = null;

    private final Buffer mEnvironment = new Buffer(ENVIRONMENT_SIZE, ENVIRONMENT_DATA);
    private final Buffer mImpact = new Buffer(IMPACT_SIZE, IMPACT_DATA);
    private final Buffer mActivity = new Buffer(ACTIVITY_SIZE, ACTIVITY_DATA);
    private final Buffer[] mBuffers = {mEnvironment, mImpact, mActivity};

    // The current link
    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mClient;
    private boolean mConnected = false;
    /** Characteristics whose client configuration asks for notifications or indications. */
    private final java.util.Set<UUID> mSubscriptions = new java.util.HashSet<>();
    private boolean mAnswering = true;
    private final Map<UUID, BluetoothGattCharacteristic> mCharacteristics = new LinkedHashMap<>();

    /**
     * @param address          the sensor's Bluetooth address.
     * @param serialNumber     8 hex digits, lower case; the last two give the device type.
     * @param softwareRevision e.g. "4.0.2".
     */
    public StandInSensor(String address, String serialNumber, String softwareRevision) {
        mAddress = address;
        mSerialNumber = serialNumber;
        mSoftwareRevision = softwareRevision;
    }

    // region What the test does to the sensor

    /**
     * Starts advertising: every scan started from now on reports this sensor, and each scan
     * running now hears this advertisement. Bluetooth must be on.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mDevice = adapter.getRemoteDevice(mAddress);
        shadowOf(mDevice).setGattConnectionInterceptor(this::acceptConnection);

        ScanRecord record = ScanRecord.parseFromBytes(advertisement());
        ScanResult result = new ScanResult(mDevice, record, mRssi, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            mHandler.post(() -> scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    /** Stores an environmental reading taken at the given time. */
    public synchronized void addEnvironmentalReading(Date date, double humidity, double temperature) {
        ByteBuffer packet = packet(date, 10);
        packet.putShort((short) Math.round(humidity * 100));
        packet.putShort((short) Math.round(temperature * 100));
        mHumidity = humidity;
        mTemperature = temperature;
        mLatestReadingDate = date;
        if (isFirstGeneration()) {
            // Pushed, not buffered
            refreshValues();
            notifySubscriber(V1_ENVIRONMENT);
            return;
        }
        mEnvironment.packets.add(packet.array());
        refreshValues();
    }

    /** Stores an impact; acceleration in g on each axis. */
    public synchronized void addImpact(Date date, double x, double y, double z) {
        ByteBuffer packet = packet(date, 12);
        packet.putShort((short) Math.round(x * 1000 / 31.25));
        packet.putShort((short) Math.round(y * 1000 / 31.25));
        packet.putShort((short) Math.round(z * 1000 / 31.25));
        mImpact.packets.add(packet.array());
        refreshValues();
    }

    /** Stores a change of the moving-activity state. */
    public synchronized void addActivity(Date date, int state) {
        ByteBuffer packet = packet(date, 7);
        packet.put((byte) state);
        mActivity.packets.add(packet.array());
        refreshValues();
    }

    /** Changes the error state; a connected client that asked for indications gets one. */
    public synchronized void setErrorState(int errorState) {
        mErrorState = (byte) errorState;
        refreshValues();
        notifySubscriber(isFirstGeneration() ? V1_ERROR : ERROR_STATE);
    }

    /**
     * The link breaks (sensor out of range): answers not yet delivered are lost and the client
     * learns of the loss by supervision timeout.
     */
    public synchronized void loseConnection() {
        if (!mConnected) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        final BluetoothGatt gatt = mGatt;
        final BluetoothGattCallback client = mClient;
        linkDown();
        mHandler.post(() -> client.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED));
    }

    /**
     * A sensor that stops answering (its firmware hangs) keeps the link but takes no operation and
     * answers none; it answers again from the next operation on.
     */
    public synchronized void setAnswering(boolean answering) {
        mAnswering = answering;
    }

    // endregion

    // region What the test reads back

    public synchronized int getMeasurementInterval() {
        return mMeasurementInterval;
    }

    /** @return the accelerometer mode: 0 off, 1 activity and g-force, 2 activity only. */
    public synchronized int getAccelerometerMode() {
        return mAccelerometerMode;
    }

    /** @return the impact threshold in g. */
    public synchronized double getAccelerometerThreshold() {
        return mAccelerometerThresholdSteps * 0.0625;
    }

    public synchronized int getBlinkCount() {
        return mBlinkCount;
    }

    /** @return the time the sensor's clock was last set to, or null before any time sync. */
    public synchronized Date getSyncedTime() {
        return mSyncedTicks < 0 ? null : new Date(mSyncedTicks * 1024 / 1000);
    }

    public synchronized boolean isErrorStateIndicationEnabled() {
        return mSubscriptions.contains(ERROR_STATE);
    }

    /** @return RH max, RH min, T max, T min. */
    public synchronized double[] getAlarmLimits() {
        return new double[]{mAlarmLimits[0] / 100.0, mAlarmLimits[1] / 100.0, mAlarmLimits[2] / 100.0, mAlarmLimits[3] / 100.0};
    }

    public synchronized boolean isInRealtimeMode() {
        return mRealtime;
    }

    /** @return the number of environmental readings still held. */
    public synchronized int getStoredEnvironmentalReadings() {
        return mEnvironment.packets.size();
    }

    public synchronized int getStoredImpacts() {
        return mImpact.packets.size();
    }

    // endregion

    // region Advertisement

    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Flags: LE general discoverable, no BR/EDR
        out.write(2);
        out.write(0x01);
        out.write(0x06);

        // Manufacturer data: serial (4 bytes little-endian), RH x100 and T x100 (little-endian),
        // battery, error state
        ByteBuffer manufacturer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        manufacturer.putShort((short) COMPANY_ID);
        manufacturer.put(serialBytes());
        manufacturer.putShort((short) Math.round(mHumidity * 100));
        manufacturer.putShort((short) Math.round(mTemperature * 100));
        manufacturer.put((byte) mBattery);
        manufacturer.put(mErrorState);
        structure(out, 0xff, manufacturer.array());

        // Service data of the battery service: battery
        structure(out, 0x16, new byte[]{0x0f, 0x18, (byte) mBattery});

        // Service data of the sensor: RH x100 and T x100 (big-endian), error state, battery
        ByteBuffer sensor = ByteBuffer.allocate(22);
        sensor.put(uuidLittleEndian(ADVERTISED_SENSOR_DATA));
        sensor.putShort((short) Math.round(mHumidity * 100));
        sensor.putShort((short) Math.round(mTemperature * 100));
        sensor.put(mErrorState);
        sensor.put((byte) mBattery);
        structure(out, 0x21, sensor.array());

        return out.toByteArray();
    }

    private static void structure(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    private static byte[] uuidLittleEndian(UUID uuid) {
        ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(uuid.getLeastSignificantBits());
        buffer.putLong(uuid.getMostSignificantBits());
        return buffer.array();
    }

    /** The serial number characteristic's layout: 4 bytes, little-endian. */
    private byte[] serialBytes() {
        byte[] bigEndian = ByteBuffer.allocate(4).putInt((int) Long.parseLong(mSerialNumber, 16)).array();
        return new byte[]{bigEndian[3], bigEndian[2], bigEndian[1], bigEndian[0]};
    }

    // endregion

    // region Connection

    private synchronized void acceptConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final BluetoothGattCallback client = shadowGatt.getGattCallback();

        mCharacteristics.clear();
        for (BluetoothGattService service : buildServices()) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                mCharacteristics.put(characteristic.getUuid(), characteristic);
                if ((characteristic.getProperties() & (INDICATE | NOTIFY)) != 0) {
                    shadowGatt.allowCharacteristicNotification(characteristic);
                }
            }
        }
        refreshValues();
        shadowGatt.setRssi(mRssi);
        shadowGatt.setGattCallback(new Link(client));

        mGatt = gatt;
        mClient = client;

        // The link comes up a moment later; connectGatt has returned by then.
        mHandler.post(() -> {
            synchronized (StandInSensor.this) {
                if (mGatt != gatt || shadowGatt.isClosed()) {
                    return;
                }
                mConnected = true;
                listConnection(true);
            }
            shadowGatt.notifyConnection(mAddress);
        });
    }

    private synchronized void linkDown() {
        mConnected = false;
        mSubscriptions.clear();
        mRealtime = false;
        mGatt = null;
        for (Buffer buffer : mBuffers) {
            buffer.prepared = 0;
        }
        listConnection(false);
    }

    /**
     * Keeps BluetoothManager.getConnectionState in step with the link: the shadow lists devices
     * by profile and state and has no way to take one off its list but this.
     */
    private void listConnection(boolean connected) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        List<?> listed = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
        Iterator<?> iterator = listed.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            BluetoothDevice device = ReflectionHelpers.callInstanceMethod(entry, "device");
            if (mAddress.equals(device.getAddress())) {
                iterator.remove();
            }
        }
        if (connected) {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, mDevice);
        }
    }

    private List<BluetoothGattService> buildServices() {
        List<BluetoothGattService> services = new ArrayList<>();

        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER, HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION, SYSTEM_ID}) {
            information.addCharacteristic(characteristic(uuid, READ));
        }
        services.add(information);

        if (mInBootLoader) {
            BluetoothGattService bootLoader = new BluetoothGattService(OTAU_BOOT_LOADER, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : new UUID[]{TRANSFER_CONTROL, DATA_TRANSFER, KEY_BLOCK}) {
                bootLoader.addCharacteristic(characteristic(uuid, WRITE));
            }
            services.add(bootLoader);
            return services;
        }
        BluetoothGattService otau = new BluetoothGattService(OTAU_APPLICATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otau.addCharacteristic(characteristic(CURRENT_APPLICATION, WRITE));
        otau.addCharacteristic(characteristic(KEY_BLOCK, READ));
        services.add(otau);

        BluetoothGattService battery = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery.addCharacteristic(characteristic(BATTERY_LEVEL, isFirstGeneration() ? READ | NOTIFY : READ));
        services.add(battery);

        if (isFirstGeneration()) {
            BluetoothGattService primary = new BluetoothGattService(ADVERTISED_SENSOR_DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : new UUID[]{V1_ENVIRONMENT, V1_ACCELERATION, V1_ACTIVITY, V1_ERROR}) {
                primary.addCharacteristic(characteristic(uuid, READ | NOTIFY));
            }
            for (UUID uuid : new UUID[]{V1_MEASUREMENT_INTERVAL, V1_ALERT_INTERVAL, V1_ALARM_LIMITS, V1_ACCELEROMETER_ENABLE, V1_ACCELEROMETER_THRESHOLD, V1_REGISTRATION}) {
                primary.addCharacteristic(characteristic(uuid, READ | WRITE));
            }
            primary.addCharacteristic(characteristic(V1_REALTIME, WRITE));
            primary.addCharacteristic(characteristic(V1_BLINK, WRITE));
            services.add(primary);
            return services;
        }

        BluetoothGattService primary = new BluetoothGattService(mSoftwareRevision.startsWith("3.") ? PRIMARY_V3 : PRIMARY_V4, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        primary.addCharacteristic(characteristic(MEASUREMENT_INTERVAL, READ | WRITE));
        primary.addCharacteristic(characteristic(ACCELEROMETER_ENABLE, READ | WRITE));
        primary.addCharacteristic(characteristic(ACCELEROMETER_THRESHOLD, READ | WRITE));
        primary.addCharacteristic(characteristic(ERROR_STATE, READ | INDICATE));
        primary.addCharacteristic(characteristic(BLINK, WRITE));
        primary.addCharacteristic(characteristic(REGISTRATION, READ | WRITE));
        primary.addCharacteristic(characteristic(TIME_SYNC, WRITE));
        for (Buffer buffer : mBuffers) {
            primary.addCharacteristic(characteristic(buffer.sizeCharacteristic, READ | WRITE));
            primary.addCharacteristic(characteristic(buffer.dataCharacteristic, READ | WRITE));
        }
        services.add(primary);

        return services;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        int permissions = ((properties & READ) != 0 ? BluetoothGattCharacteristic.PERMISSION_READ : 0)
                | ((properties & WRITE) != 0 ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        if ((properties & (NOTIFY | INDICATE)) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private boolean isFirstGeneration() {
        return mSoftwareRevision.startsWith("1.");
    }

    /**
     * Sends the characteristic's value to a connected client that subscribed to it.
     */
    private void notifySubscriber(UUID uuid) {
        if (!mConnected || !mSubscriptions.contains(uuid)) {
            return;
        }
        final BluetoothGattCharacteristic characteristic = mCharacteristics.get(uuid);
        final byte[] value = characteristic.getValue().clone();
        final BluetoothGatt gatt = mGatt;
        final BluetoothGattCallback client = mClient;
        mHandler.post(() -> client.onCharacteristicChanged(gatt, characteristic, value));
    }

    // endregion

    // region State as characteristic values

    /**
     * Puts the sensor's state into the characteristic values, which is what a read returns.
     */
    private void refreshValues() {
        if (mCharacteristics.isEmpty()) {
            return;
        }
        set(MANUFACTURER_NAME, mManufacturerName.getBytes(StandardCharsets.UTF_8));
        set(MODEL_NUMBER, mModelNumber.getBytes(StandardCharsets.UTF_8));
        set(SERIAL_NUMBER, serialBytes());
        set(HARDWARE_REVISION, mHardwareRevision.getBytes(StandardCharsets.UTF_8));
        set(FIRMWARE_REVISION, mFirmwareRevision.getBytes(StandardCharsets.UTF_8));
        set(SOFTWARE_REVISION, mSoftwareRevision.getBytes(StandardCharsets.UTF_8));
        set(SYSTEM_ID, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(Long.parseLong(mAddress.replace(":", ""), 16)).array());
        set(BATTERY_LEVEL, new byte[]{(byte) mBattery});
        set(MEASUREMENT_INTERVAL, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(mMeasurementInterval).array());
        set(ACCELEROMETER_ENABLE, new byte[]{(byte) mAccelerometerMode});
        set(ACCELEROMETER_THRESHOLD, new byte[]{(byte) mAccelerometerThresholdSteps});
        // Bit 7 of the error state tells that the buffers hold data not yet read.
        boolean newData = !mEnvironment.packets.isEmpty() || !mImpact.packets.isEmpty() || !mActivity.packets.isEmpty();
        byte[] before = mCharacteristics.containsKey(ERROR_STATE) ? mCharacteristics.get(ERROR_STATE).getValue() : null;
        set(ERROR_STATE, new byte[]{(byte) (mErrorState | (newData ? 0x80 : 0))});
        if (newData && before != null && (before[0] & 0x80) == 0) {
            // The bit turns on: a subscribed client learns of the new data by an indication
            notifySubscriber(ERROR_STATE);
        }
        set(REGISTRATION, mRegistration);
        set(KEY_BLOCK, keys());
        set(V1_MEASUREMENT_INTERVAL, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(mMeasurementInterval).array());
        set(V1_ALERT_INTERVAL, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(mAlertInterval).array());
        ByteBuffer limits = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        for (int limit : mAlarmLimits) {
            limits.putShort((short) limit);
        }
        set(V1_ALARM_LIMITS, limits.array());
        set(V1_ACCELEROMETER_ENABLE, new byte[]{(byte) mAccelerometerMode});
        set(V1_ACCELEROMETER_THRESHOLD, new byte[]{(byte) mAccelerometerThresholdSteps});
        set(V1_ERROR, new byte[]{mErrorState});
        set(V1_REGISTRATION, mRegistration);
        if (mLatestReadingDate != null) {
            // v1 timestamps are the reading's age in microseconds
            ByteBuffer reading = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
            long age = Math.max(0, System.currentTimeMillis() - mLatestReadingDate.getTime()) * 1000;
            for (int i = 0; i < 6; i++) {
                reading.put((byte) (age >> (8 * i)));
            }
            reading.putShort((short) Math.round(mHumidity * 100));
            reading.putShort((short) Math.round(mTemperature * 100));
            set(V1_ENVIRONMENT, reading.array());
        } else {
            set(V1_ENVIRONMENT, new byte[0]);
        }
        set(V1_ACCELERATION, new byte[0]);
        set(V1_ACTIVITY, new byte[0]);
        for (Buffer buffer : mBuffers) {
            set(buffer.sizeCharacteristic, ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) buffer.packets.size()).array());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int i = 0; i < buffer.prepared; i++) {
                byte[] packet = buffer.packets.get(i);
                data.write(packet, 0, packet.length);
            }
            set(buffer.dataCharacteristic, data.toByteArray());
        }
    }

    private void set(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = mCharacteristics.get(uuid);
        if (characteristic != null) {
            characteristic.setValue(value);
        }
    }

    /**
     * A written value changes the sensor's state.
     *
     * @return false when the value is refused.
     */
    private synchronized boolean takeWrite(UUID uuid, byte[] value) {
        ByteBuffer in = ByteBuffer.wrap(value);
        try {
            if (uuid.equals(TIME_SYNC)) {
                long ticks = 0;
                for (int i = 5; i >= 0; i--) {
                    ticks = (ticks << 8) | (value[i] & 0xff);
                }
                mSyncedTicks = ticks;
            } else if (uuid.equals(MEASUREMENT_INTERVAL) || uuid.equals(V1_MEASUREMENT_INTERVAL)) {
                mMeasurementInterval = in.getInt();
            } else if (uuid.equals(V1_ALERT_INTERVAL)) {
                mAlertInterval = in.getInt();
            } else if (uuid.equals(V1_ALARM_LIMITS)) {
                for (int i = 0; i < 4; i++) {
                    mAlarmLimits[i] = in.getChar();
                }
            } else if (uuid.equals(V1_REALTIME) || (uuid.equals(ENVIRONMENT_DATA) && value.length == 1)) {
                // v1 writes 1 to its own characteristic, v3 a single 0 to its environment one.
                mRealtime = true;
                if (isFirstGeneration() && mLatestReadingDate != null) {
                    refreshValues();
                    notifySubscriber(V1_ENVIRONMENT);
                }
            } else if (uuid.equals(ACCELEROMETER_ENABLE) || uuid.equals(V1_ACCELEROMETER_ENABLE)) {
                if (value[0] < 0 || value[0] > 2) {
                    return false;
                }
                mAccelerometerMode = value[0];
            } else if (uuid.equals(ACCELEROMETER_THRESHOLD) || uuid.equals(V1_ACCELEROMETER_THRESHOLD)) {
                int steps = in.getChar();
                if (steps == 0 || steps > 0xff) {
                    return false;
                }
                mAccelerometerThresholdSteps = steps;
            } else if (uuid.equals(BLINK) || uuid.equals(V1_BLINK)) {
                mBlinkCount += value[0] & 0xff;
            } else if (uuid.equals(REGISTRATION) || uuid.equals(V1_REGISTRATION)) {
                mRegistration = value.clone();
            } else if (uuid.equals(CURRENT_APPLICATION)) {
                if (value[0] != 0) {
                    return false;
                }
                restart(true);
            } else if (uuid.equals(TRANSFER_CONTROL)) {
                if (!Arrays.equals(value, keys())) {
                    return false;
                }
                mImage = new ByteArrayOutputStream();
            } else if (uuid.equals(DATA_TRANSFER)) {
                if (mImage == null) {
                    return false;
                }
                mImage.write(value, 0, value.length);
            } else if (uuid.equals(KEY_BLOCK)) {
                CRC32 crc = new CRC32();
                byte[] image = mImage == null ? new byte[0] : mImage.toByteArray();
                crc.update(image);
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(image));
                if (in.getInt() != (int) crc.getValue() || properties.getProperty("version") == null) {
                    return false;
                }
                mSoftwareRevision = properties.getProperty("version");
                restart(false);
            } else {
                Buffer buffer = bufferOf(uuid);
                if (buffer == null) {
                    return false;
                }
                int count = in.getShort() & 0xffff;
                if (uuid.equals(buffer.sizeCharacteristic)) {
                    // Delete the oldest points
                    int delete = Math.min(count, buffer.packets.size());
                    buffer.packets.subList(0, delete).clear();
                    buffer.prepared = 0;
                } else {
                    // Prepare the oldest points for reading
                    buffer.prepared = Math.min(count, buffer.packets.size());
                }
            }
            return true;
        } catch (RuntimeException | IOException e) {
            // Too short a value
            return false;
        } finally {
            refreshValues();
        }
    }

    private Buffer bufferOf(UUID uuid) {
        for (Buffer buffer : mBuffers) {
            if (uuid.equals(buffer.sizeCharacteristic) || uuid.equals(buffer.dataCharacteristic)) {
                return buffer;
            }
        }
        return null;
    }

    /** The sensor's own keys, which a new image must carry: its address. */
    private byte[] keys() {
        return Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(Long.parseLong(mAddress.replace(":", ""), 16)).array(), 2, 8);
    }

    /**
     * A moment after the write is answered the sensor restarts, into its boot loader or into the
     * application: the link drops, and the application advertises again.
     */
    private void restart(boolean bootLoader) {
        mHandler.postDelayed(() -> {
            synchronized (this) {
                mInBootLoader = bootLoader;
                mImage = null;
            }
            loseConnection();
            if (!bootLoader) {
                advertise();
            }
        }, 50);
    }

    private static ByteBuffer packet(Date date, int length) {
        ByteBuffer packet = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        long ticks = date.getTime() * 1000 / 1024;
        for (int i = 0; i < 6; i++) {
            packet.put((byte) (ticks >> (8 * i)));
        }
        return packet;
    }

    // endregion

    private synchronized boolean isAnswering() {
        return mAnswering;
    }

    /**
     * Sits between the GATT shadow and the client's callback: the shadow reports each operation
     * here at once; the sensor acts on it and the client gets the answer later on the main looper.
     */
    private final class Link extends BluetoothGattCallback {

        private final BluetoothGattCallback mLinkClient;

        Link(BluetoothGattCallback client) {
            mLinkClient = client;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (StandInSensor.this) {
                    if (mGatt == gatt) {
                        linkDown();
                    }
                }
            }
            mHandler.post(() -> mLinkClient.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> mLinkClient.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (!isAnswering()) {
                return;
            }
            final byte[] copy = value.clone();
            mHandler.post(() -> mLinkClient.onCharacteristicRead(gatt, characteristic, copy, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isAnswering()) {
                return;
            }
            byte[] written = characteristic.getValue() != null ? characteristic.getValue() : new byte[0];
            final int result = takeWrite(characteristic.getUuid(), written) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;
            mHandler.post(() -> mLinkClient.onCharacteristicWrite(gatt, characteristic, result));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isAnswering()) {
                return;
            }
            if (descriptor.getUuid().equals(CLIENT_CONFIGURATION)) {
                UUID uuid = descriptor.getCharacteristic().getUuid();
                int properties = descriptor.getCharacteristic().getProperties();
                byte[] wanted = (properties & INDICATE) != 0 ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                synchronized (StandInSensor.this) {
                    if (Arrays.equals(descriptor.getValue(), wanted)) {
                        mSubscriptions.add(uuid);
                    } else {
                        mSubscriptions.remove(uuid);
                    }
                }
            }
            mHandler.post(() -> mLinkClient.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            mHandler.post(() -> mLinkClient.onReadRemoteRssi(gatt, rssi, status));
        }
    }
}
