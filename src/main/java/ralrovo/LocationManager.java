package ralrovo;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.inthepocket.android.beacons.ibeaconscanner.Beacon;
import mobi.inthepocket.android.beacons.ibeaconscanner.IBeaconScanner;

/**
 *  @hide
 *  Generates region monitoring callbacks for devices
 */
public class LocationManager implements IBeaconScanner.Callback {

    /**
     * Set by each construction and shared by all instances; the start and stop methods do nothing
     * while it is false.
     */
    static boolean hasBLE;

    /**
     * The listener is registered only when the platform reports BLE, so region callbacks never
     * arrive on devices without it.
     */
    LocationManager(final Context context) {

        hasBLE = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Initialize the iBeaconScanner library since BLE is available
        if (hasBLE) {
            IBeaconScanner.initialize(IBeaconScanner.newInitializer(context).build());
            IBeaconScanner.getInstance().setCallback(LocationManager.this);
        } else {
            Log.BSLog("Proximity features can't be enabled - BLE not available");
        }
    }

    /**
     * Starts monitoring a device's beacon
     *
     * @param device The device to monitor
     */
    public void startMonitoringDevice(final Device device) {
        // Needs a serial number of at least eight hex digits: a shorter one throws
        // StringIndexOutOfBoundsException and a non-hex one throws NumberFormatException. Example:
        // serial "12345678" gives major "7856" = 30806 and minor "3412" = 13330, each within
        // 0..65535.
        if (hasBLE) {
            // Reverse the Hex digits in pairs of two
            String majorHex = device.getSerialNumber().substring(6, 8) + device.getSerialNumber().substring(4, 6);
            String minorHex = device.getSerialNumber().substring(2, 4) + device.getSerialNumber().substring(0, 2);
            // Get integer values of Hex
            int major = Integer.valueOf(majorHex, 16);
            int minor = Integer.valueOf(minorHex, 16);
            // Every device shares this one UUID, so only major and minor tell devices apart.
            Beacon beacon = Beacon.newBuilder()
                    .setUUID("8b719ff8-d50e-67b4-e811-0633ccaa3ae9")
                    .setMajor(major)
                    .setMinor(minor)
                    .build();
            // The beacon is kept on the device so stopMonitoringDevice can pass the same object
            // back.
            device.setBeacon(beacon);
            IBeaconScanner.getInstance().startMonitoring(beacon);
        }
    }

    /**
     * Stops monitoring a device's beacon
     *
     * @param device The device to stop monitoring
     */
    public void stopMonitoringDevice(final Device device) {
        // A device never started, or already stopped, has no beacon, so a second stop call does
        // nothing.
        if (hasBLE && device.getBeacon() != null) {
            IBeaconScanner.getInstance().stopMonitoring(device.getBeacon());
            device.setBeacon(null);
        }
    }

    @Override
    public void didEnterBeacon(final Beacon iBeacon) {
        Device device = getDeviceFromBeacon(iBeacon);
        // Events for a beacon that matches no known device, or for a device without a container,
        // are dropped without a state change.
        if (device != null && device.getContainer() != null) {
            Log.BSLog("[" + device.getSerialNumber() + "] entered region.");
            // The state is set before the broadcast so receivers read the new state from the
            // device.
            device.setBeaconState(Device.BeaconState.BEACON_STATE_INSIDE);
            handleEventForDevice(device, DataPoint.ConnectionDataPoint.Reason.TRANSITIONING_INSIDE_REGION);
        }
    }

    @Override
    public void didExitBeacon(final Beacon iBeacon) {
        Device device = getDeviceFromBeacon(iBeacon);
        if (device != null && device.getContainer() != null) {
            Log.BSLog("[" + device.getSerialNumber() + "] exited region.");
            device.setBeaconState(Device.BeaconState.BEACON_STATE_OUTSIDE);
            handleEventForDevice(device, DataPoint.ConnectionDataPoint.Reason.TRANSITIONING_OUTSIDE_REGION);
        }
    }

    @Override
    public void monitoringDidFail(final mobi.inthepocket.android.beacons.ibeaconscanner.Error error) {
        Log.BSLog("Proximity monitoring failed: " + error.toString());
        // Set all devices to unknown
        for (Device d : SystemManager.shared().getDeviceManager().getDevices()) {
            // Every known device is marked unknown, not only those being monitored.
            d.setBeaconState(Device.BeaconState.BEACON_STATE_UNKNOWN);
        }
    }

    /**
     * Reverses the split in startMonitoringDevice. Example: major 30806 and minor 13330 give
     * "7856" and "3412", which rebuild serial "12345678". Returns the first device whose serial
     * matches, or null.
     */
    private Device getDeviceFromBeacon(final Beacon iBeacon) {
        Device deviceFromBeacon = null;

        // Get hex values of major and minor and pad with zeroes
        String majorHex = Integer.toHexString(iBeacon.getMajor());
        String minorHex = Integer.toHexString(iBeacon.getMinor());
        // Left-pads to four digits: 0x56 gives "56", and "000056".substring(2) is "0056".
        majorHex = ("0000" + majorHex).substring(majorHex.length());
        minorHex = ("0000" + minorHex).substring(minorHex.length());
        // Reverse the Hex digits in pairs of two
        String deviceSerialNumberStr = minorHex.substring(2, 4) + minorHex.substring(0, 2) + majorHex.substring(2, 4) + majorHex.substring(0, 2);

        // Check all the devices for one which matches the serial number
        for (Device device : SystemManager.shared().getDeviceManager().getDevices()) {
            // toHexString yields lowercase digits and equals is case-sensitive, so only a serial
            // stored in lowercase hex matches.
            if (device.getSerialNumber().equals(deviceSerialNumberStr)) {
                deviceFromBeacon = device;
                break;
            }
        }

        return deviceFromBeacon;
    }

    /**
     * Both region events end in the same broadcast; inside and outside are told apart by the
     * device's beacon state.
     */
    private void handleEventForDevice(final Device device, final DataPoint.ConnectionDataPoint.Reason reason) {
        // send the notification
        BroadcastManager.sendBroadcast("com.ralrovo.device.region.determined", device, null);
    }
}
