/*
 * Stand-in for the iBeaconScanner library (not served by Maven Central): why monitoring failed.
 */
package mobi.inthepocket.android.beacons.ibeaconscanner;

public enum Error {
    /** No Bluetooth adapter, or Bluetooth is switched off. */
    BLUETOOTH_DISABLED,
    /** The app may not scan (location permission missing). */
    NO_LOCATION_PERMISSION,
    /** The platform refused or aborted the scan. */
    SCAN_FAILED
}
