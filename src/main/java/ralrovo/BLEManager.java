package ralrovo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Owns the phone's Bluetooth LE side: scanning for sensors, connecting and disconnecting, and
 * the GATT callback whose events go to the BLEHandler with the Device they belong to. Devices set
 * to auto-connect are connected when they advertise, reconnected after a lost link, and checked
 * by the keep-alive.
 */
class BLEManager {

    /**
     * A new connection attempt to the same device waits at least this long after the last one,
     * so a device that keeps failing does not loop.
     */
    static final long RECONNECT_DELAY_MS = 5000;

    /**
     * Period of the keep-alive pass.
     */
    static final long KEEP_ALIVE_INTERVAL_MS = 60000;

    private final BluetoothManager mBluetoothManager;

    private final BLEHandler mBLEHandler = new DefaultBLEHandler();

    private final RealtimeMode mRealtimeMode = new RealtimeMode();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Devices whose connection has been established and not yet lost, so a link that drops is told
     * apart from a connection attempt that failed.
     */
    private final Set<Device> mConnectedDevices = Collections.synchronizedSet(new HashSet<Device>());

    /**
     * Devices with a connection attempt under way, whose outcome has not arrived yet.
     */
    private final Set<Device> mConnectingDevices = Collections.synchronizedSet(new HashSet<Device>());

    /**
     * When each device's last connection attempt started, in SystemClock.elapsedRealtime().
     */
    private final Map<Device, Long> mLastAttempts = Collections.synchronizedMap(new HashMap<Device, Long>());

    /**
     * Devices with a delayed connection attempt pending.
     */
    private final Set<Device> mPendingConnections = Collections.synchronizedSet(new HashSet<Device>());

    private boolean mScanning = false;

    private boolean mAggressiveScanning = false;

    BLEManager() {
        Context context = SystemManager.shared().getConfig().getContext();
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    RealtimeMode getRealtimeMode() {
        return mRealtimeMode;
    }

    boolean isBluetoothOn() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private BluetoothAdapter getAdapter() {
        return mBluetoothManager != null ? mBluetoothManager.getAdapter() : null;
    }

    // region Scanning

    /**
     * Scans with the highest duty cycle until stopAggressiveScanning (after login and at start-up).
     */
    void startAggressiveScanning() {
        mAggressiveScanning = true;
        stopScanning();
        startScanning();
    }

    /**
     * Stops scanning altogether (logout).
     */
    void stopAggressiveScanning() {
        mAggressiveScanning = false;
        stopScanning();
    }

    /**
     * Starts a scan; each call after stopScanning starts a new one.
     */
    synchronized void startScanning() {
        if (mScanning) {
            return;
        }

        BluetoothLeScanner scanner = isBluetoothOn() ? getAdapter().getBluetoothLeScanner() : null;
        if (scanner == null) {
            Log.BSLog("Cannot scan: Bluetooth is off");
            return;
        }

        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(mAggressiveScanning ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
                .build();

        Log.BSLog("Start scanning" + (mAggressiveScanning ? " (aggressive)" : ""));
        mScanning = true;
        scanner.startScan(null, settings, mScanCallback);
    }

    synchronized void stopScanning() {
        if (!mScanning) {
            return;
        }
        mScanning = false;

        BluetoothLeScanner scanner = isBluetoothOn() ? getAdapter().getBluetoothLeScanner() : null;
        if (scanner != null) {
            Log.BSLog("Stop scanning");
            scanner.stopScan(mScanCallback);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.BSLog("Scan failed (" + errorCode + ")");
            synchronized (BLEManager.this) {
                mScanning = false;
            }
        }
    };

    /**
     * Turns an advertisement into a Device: finds it by serial number in the DeviceManager, or
     * adds a new one for a supported sensor, then updates it from the advertisement, tells the app
     * and connects it when it is set to auto-connect.
     */
    void handleScanResult(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        String serial = AdvertisementCheck.getSerialNumber(scanRecord);

        if (serial == null || serial.length() < 2 || !isSupported(serial)) {
            return;
        }

        DeviceManager deviceManager = SystemManager.shared().getDeviceManager();
        Device device = null;
        for (Device known : deviceManager.getDevices()) {
            if (serial.equals(known.getSerialNumber())) {
                device = known;
                break;
            }
        }

        if (device == null) {
            device = new Device(result.getDevice());
            device.setSerialNumber(serial);
            deviceManager.addDevice(device);
            Log.BSLog("Found new device " + serial);
        }

        device.setBluetoothDevice(result.getDevice());
        device.updateDataFromAdvertisementData(scanRecord);
        // The advertised reading is the sensor's latest: the summary prefers it to an older stored one.
        device.setLastLogDate(new Date());
        device.touch();
        device.setRSSI(result.getRssi());

        BroadcastManager.sendBroadcast(BroadcastActions.DEVICE_ADVERTISED, device, null);

        if (device.getAutoConnect() && device.getContainer() != null && device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            connectToDevice(device);
        }
    }

    private boolean isSupported(String serial) {
        Device.DeviceType[] supportedTypes = SystemManager.shared().getConfig().getSupportedDeviceTypes();
        if (supportedTypes == null) {
            return true;
        }

        Device.DeviceType type = Device.getType(serial);
        for (Device.DeviceType supportedType : supportedTypes) {
            if (supportedType == type) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Connecting

    void connectToDevice(Device device) {
        connectToDevice(device, device.getConnectionMode(), device.getAutoConnect());
    }

    void connectToDevice(Device device, Device.ConnectionMode connectionMode) {
        connectToDevice(device, connectionMode, device.getAutoConnect());
    }

    /**
     * Opens a GATT connection to the device in the given mode. An attempt that follows the last
     * one too closely is postponed to RECONNECT_DELAY_MS after it.
     *
     * @param autoConnect whether the device was asked to stay connected; reconnection after a lost
     *                    link follows the device's own flag.
     */
    void connectToDevice(final Device device, Device.ConnectionMode connectionMode, boolean autoConnect) {
        if (device == null) {
            return;
        }

        device.setConnectionMode(connectionMode);

        if (!isBluetoothOn()) {
            Log.BSLog("Cannot connect to " + device.getSerialNumber() + ": Bluetooth is off");
            return;
        }

        BluetoothDevice bluetoothDevice = device.getBluetoothDevice();
        if (bluetoothDevice == null && device.getMACAddress() != null) {
            bluetoothDevice = getAdapter().getRemoteDevice(device.getMACAddress());
            device.setBluetoothDevice(bluetoothDevice);
        }

        if (bluetoothDevice == null) {
            // Never seen yet: the connection starts when it advertises.
            Log.BSLog("Waiting for " + device.getSerialNumber() + " to advertise before connecting (autoConnect " + autoConnect + ")");
            return;
        }

        synchronized (device) {
            if (device.getBluetoothGatt() != null) {
                if (mConnectingDevices.contains(device) || device.getBLEState() == Device.BLEState.BLE_STATE_CONNECTED) {
                    return;
                }
            }

            Long lastAttempt = mLastAttempts.get(device);
            long wait = lastAttempt == null ? 0 : lastAttempt + RECONNECT_DELAY_MS - SystemClock.elapsedRealtime();
            if (wait > 0) {
                scheduleConnection(device, wait, false);
                return;
            }

            BluetoothGatt staleGatt = device.getBluetoothGatt();
            if (staleGatt != null) {
                // Left over from a lost connection the handler did not close.
                resetConnectionState(device);
                staleGatt.close();
            }

            Log.BSLog("Connecting to " + device.getSerialNumber() + " (" + connectionMode + ")");
            device.setLastConnected(new Date());
            mLastAttempts.put(device, SystemClock.elapsedRealtime());
            device.incrementNumberOfConnections();
            mConnectingDevices.add(device);

            Context context = SystemManager.shared().getConfig().getContext();
            BluetoothGatt gatt = bluetoothDevice.connectGatt(context, false, mGattCallback);
            device.setBluetoothGatt(gatt);
        }
    }

    /**
     * @param onlyIfAutoConnect true for a reconnection, which is dropped when the device is no
     *                          longer set to auto-connect by then.
     */
    private void scheduleConnection(final Device device, long delay, final boolean onlyIfAutoConnect) {
        if (!mPendingConnections.add(device)) {
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPendingConnections.remove(device);
                if (!onlyIfAutoConnect || device.getAutoConnect()) {
                    connectToDevice(device);
                }
            }
        }, delay);
    }

    /**
     * Closes the device's connection and resets what a connection set up, so the next one starts
     * from the software-revision read again. The device's queued commands fail with
     * BLEQueueException.Disconnected. A device set to auto-connect is connected again.
     * Safe to call from inside GATT callbacks and for a device that is not connected.
     */
    void disconnectFromDevice(Device device, String reason) {
        if (device == null) {
            return;
        }

        Log.BSLog("Disconnecting from " + device.getSerialNumber() + ": " + reason);

        BluetoothGatt gatt;
        synchronized (device) {
            gatt = device.getBluetoothGatt();
            // Cleared first, so the state change this causes is not taken for a new event.
            resetConnectionState(device);
        }
        boolean wasConnected = mConnectedDevices.remove(device);
        mConnectingDevices.remove(device);

        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }

        SystemManager.shared().getBLEQueue().purgeCommands(device);

        if (wasConnected) {
            BroadcastManager.sendBroadcast(BroadcastActions.DEVICE_DISCONNECTED_ACTION, device, null);
        }

        if (device.getAutoConnect() && device.getContainer() != null) {
            scheduleConnection(device, RECONNECT_DELAY_MS, true);
        }
    }

    /**
     * Forgets the connection: the next one reads the software revision, builds a new routine and
     * initializes the device again.
     */
    private void resetConnectionState(Device device) {
        device.setBluetoothGatt(null);
        device.setConnectionRoutine(null);
        device.setInitialized(false);
        device.setReadingBuffers(false);
    }

    // endregion

    // region Keep-alive

    /**
     * Every KEEP_ALIVE_INTERVAL_MS: connected devices get an RSSI read, which keeps the link in
     * use and refreshes the signal strength; linked devices set to auto-connect that are not
     * connected get a new connection attempt.
     */
    void startKeepAlive() {
        // Called at every login: the pass is scheduled once, not once per login.
        mHandler.removeCallbacks(mKeepAliveRunnable);
        mHandler.postDelayed(mKeepAliveRunnable, KEEP_ALIVE_INTERVAL_MS);
    }

    private final Runnable mKeepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            if (SystemManager.shared().getCloud().getUserStatus() == Cloud.UserState.USER_STATE_LOGGED_IN) {
                for (Device device : SystemManager.shared().getDeviceManager().getDevices()) {
                    if (device.getBLEState() == Device.BLEState.BLE_STATE_CONNECTED) {
                        device.updateRSSI();
                    } else if (device.getAutoConnect() && device.getContainer() != null) {
                        connectToDevice(device);
                    }
                }
            }
            mHandler.postDelayed(this, KEEP_ALIVE_INTERVAL_MS);
        }
    };

    // endregion

    // region GATT callback

    /**
     * @return the device whose current connection this GATT object is, or null for an unknown or
     * stale one.
     */
    private Device deviceFor(BluetoothGatt gatt) {
        List<Device> devices = SystemManager.shared().getDeviceManager().getDevices();
        int index = Utils.indexOfBluetoothGatt(devices, gatt);
        if (index < 0) {
            return null;
        }
        Device device = devices.get(index);
        return device.getBluetoothGatt() == gatt ? device : null;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Device device = deviceFor(gatt);
            if (device == null) {
                gatt.close();
                return;
            }

            mConnectingDevices.remove(device);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mConnectedDevices.add(device);
                }
                mBLEHandler.onConnect(device, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                SystemManager.shared().getBLEQueue().purgeCommands(device);

                if (mConnectedDevices.remove(device)) {
                    BroadcastManager.sendBroadcast(BroadcastActions.DEVICE_DISCONNECTED_ACTION, device, null);
                    mBLEHandler.onDisconnect(device, status);
                } else {
                    // The connection was never established: a failed attempt, whose GATT client
                    // is released before the handler decides on a new one.
                    resetConnectionState(device);
                    gatt.close();
                    mBLEHandler.onConnect(device, status == BluetoothGatt.GATT_SUCCESS ? BluetoothGatt.GATT_FAILURE : status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onServicesDiscovered(device, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onCharacteristicRead(device, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onCharacteristicWrite(device, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onCharacteristicChanged(device, characteristic);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onDescriptorRead(device, descriptor, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onDescriptorWrite(device, descriptor, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Device device = deviceFor(gatt);
            if (device != null) {
                mBLEHandler.onReadRSSI(device, rssi, status);
            }
        }
    };

    // endregion
}
