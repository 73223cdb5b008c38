/*
 * Holds the outcome of one auto-selection: a copy of the tracked devices, the chosen device, and
 * an error. Both of the last two can be set at once, for example a pick that comes with the
 * too-close error.
 */
package com.almero.humiditrak.ui.presenter.AutoSelector;

import com.almero.humiditrak.utils.Exceptions;

import java.util.List;

public class DeviceAutoSelectorResults {
    public List<AdvertisingDevice> advertisingDevices;
    public Exceptions.BSLinkingException error;
    public AdvertisingDevice selectedDevice;

    /**
     * DeviceAutoSelector passes only the four AS-prefixed values to errorForCode.
     */
    public enum DeviceAutoSelectorError  {
        DEVICE_AUTO_SELECTOR_ERROR_UNKNOWN,
        DEVICE_AUTO_SELECTOR_ERROR_OTHER_DEVICES_TOO_CLOSE,
        DEVICE_AUTO_SELECTOR_ERROR_NOT_ENOUGH_SAMPLES_FROM_TOP_DEVICE,
        ASDeviceAutoSelectorErrorNoDevicesDetected,
        ASDeviceAutoSelectorErrorOtherDevicesTooClose,
        ASDeviceAutoSelectorErrorAllDevicesUnlinkable,
        ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest
    }
}
