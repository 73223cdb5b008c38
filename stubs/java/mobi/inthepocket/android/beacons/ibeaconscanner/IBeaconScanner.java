/*
 * Stand-in for the iBeaconScanner library (not served by Maven Central): monitors iBeacon regions
 * with a Bluetooth LE scan (android.bluetooth.le). An advertisement carrying the iBeacon frame
 * (Apple manufacturer id 0x004C, then 0x02 0x15, the 16-byte proximity UUID, the 2-byte major and
 * the 2-byte minor, big-endian) of a monitored beacon reports the beacon as entered; a monitored
 * beacon not seen for {@link #EXIT_TIMEOUT_MS} reports it as exited. Failures to scan go to
 * {@link Callback#monitoringDidFail(Error)}.
 */
package mobi.inthepocket.android.beacons.ibeaconscanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IBeaconScanner {

    /**
     * How long a beacon in range may go unseen before it counts as exited.
     */
    static final long EXIT_TIMEOUT_MS = 30000;

    private static final int APPLE_MANUFACTURER_ID = 0x004C;
    private static final int IBEACON_TYPE = 0x02;
    private static final int IBEACON_LENGTH = 0x15;
    /** Type, length, UUID, major, minor; the transmit power byte that follows is not matched. */
    private static final int FRAME_SIZE = 22;

    private static IBeaconScanner sInstance;

    public interface Callback {
        void didEnterBeacon(Beacon beacon);

        void didExitBeacon(Beacon beacon);

        void monitoringDidFail(Error error);
    }

    public static class Initializer {

        private final Context mContext;

        private Initializer(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Initializer build() {
            return this;
        }
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<Beacon> mMonitored = new LinkedHashSet<>();
    /** Beacons currently in range, each with the timer that reports its exit. */
    private final Map<Beacon, Runnable> mInRange = new HashMap<>();
    private Callback mCallback;
    /** The scanner the running scan was started on; null while not scanning. */
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onAdvertisement(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            synchronized (IBeaconScanner.this) {
                mScanner = null;
            }
            reportFailure(Error.SCAN_FAILED);
        }
    };

    private IBeaconScanner(Context context) {
        mContext = context;
    }

    public static Initializer newInitializer(Context context) {
        return new Initializer(context);
    }

    public static synchronized void initialize(Initializer initializer) {
        sInstance = new IBeaconScanner(initializer.mContext);
    }

    public static synchronized IBeaconScanner getInstance() {
        return sInstance;
    }

    public synchronized void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startMonitoring(Beacon beacon) {
        synchronized (this) {
            mMonitored.add(beacon);
        }
        restartScan();
    }

    /**
     * Stops watching the beacon; no exit is reported for it.
     */
    public void stopMonitoring(Beacon beacon) {
        synchronized (this) {
            mMonitored.remove(beacon);
            Runnable exitTimer = mInRange.remove(beacon);
            if (exitTimer != null) {
                mHandler.removeCallbacks(exitTimer);
            }
        }
        restartScan();
    }

    /**
     * Replaces the running scan with one filtered on the monitored beacons, or just stops it when
     * none is left.
     */
    private void restartScan() {
        Error error = null;
        synchronized (this) {
            if (mScanner != null) {
                try {
                    mScanner.stopScan(mScanCallback);
                } catch (IllegalStateException e) {
                    // Bluetooth was switched off meanwhile; the scan is gone already.
                }
                mScanner = null;
            }
            if (mMonitored.isEmpty()) {
                return;
            }
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                error = Error.BLUETOOTH_DISABLED;
            } else {
                List<ScanFilter> filters = new ArrayList<>();
                byte[] mask = new byte[FRAME_SIZE];
                Arrays.fill(mask, (byte) 0xFF);
                for (Beacon beacon : mMonitored) {
                    filters.add(new ScanFilter.Builder()
                            .setManufacturerData(APPLE_MANUFACTURER_ID, frameOf(beacon), mask)
                            .build());
                }
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
                try {
                    scanner.startScan(filters, settings, mScanCallback);
                    mScanner = scanner;
                } catch (SecurityException e) {
                    error = Error.NO_LOCATION_PERMISSION;
                } catch (IllegalStateException e) {
                    error = Error.BLUETOOTH_DISABLED;
                }
            }
        }
        if (error != null) {
            reportFailure(error);
        }
    }

    private void onAdvertisement(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_MANUFACTURER_ID);
        if (data == null || data.length < FRAME_SIZE
                || (data[0] & 0xFF) != IBEACON_TYPE || (data[1] & 0xFF) != IBEACON_LENGTH) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, FRAME_SIZE - 2);
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        int major = buffer.getShort() & 0xFFFF;
        int minor = buffer.getShort() & 0xFFFF;
        Beacon seen = Beacon.newBuilder().setUUID(uuid.toString()).setMajor(major).setMinor(minor).build();

        Beacon entered = null;
        Callback callback;
        synchronized (this) {
            Beacon monitored = findMonitored(seen);
            if (monitored == null) {
                return;
            }
            Runnable exitTimer = mInRange.get(monitored);
            if (exitTimer == null) {
                exitTimer = exitTimerFor(monitored);
                mInRange.put(monitored, exitTimer);
                entered = monitored;
            } else {
                mHandler.removeCallbacks(exitTimer);
            }
            mHandler.postDelayed(exitTimer, EXIT_TIMEOUT_MS);
            callback = mCallback;
        }
        if (entered != null && callback != null) {
            callback.didEnterBeacon(entered);
        }
    }

    private Runnable exitTimerFor(final Beacon beacon) {
        return new Runnable() {
            @Override
            public void run() {
                Callback callback;
                synchronized (IBeaconScanner.this) {
                    if (mInRange.get(beacon) != this) {
                        return;
                    }
                    mInRange.remove(beacon);
                    callback = mCallback;
                }
                if (callback != null) {
                    callback.didExitBeacon(beacon);
                }
            }
        };
    }

    /**
     * The monitored beacon object equal to the one seen, so callers get back what they passed in.
     */
    private Beacon findMonitored(Beacon seen) {
        for (Beacon beacon : mMonitored) {
            if (beacon.equals(seen)) {
                return beacon;
            }
        }
        return null;
    }

    private void reportFailure(Error error) {
        Callback callback;
        synchronized (this) {
            callback = mCallback;
        }
        if (callback != null) {
            callback.monitoringDidFail(error);
        }
    }

    private static byte[] frameOf(Beacon beacon) {
        ByteBuffer buffer = ByteBuffer.allocate(FRAME_SIZE);
        buffer.put((byte) IBEACON_TYPE);
        buffer.put((byte) IBEACON_LENGTH);
        buffer.putLong(beacon.getUUID().getMostSignificantBits());
        buffer.putLong(beacon.getUUID().getLeastSignificantBits());
        buffer.putShort((short) beacon.getMajor());
        buffer.putShort((short) beacon.getMinor());
        return buffer.array();
    }
}
