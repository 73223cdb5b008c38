/*
 * Picks one device from those whose advertisements arrive during a search, ranking them by RSSI
 * and by whether they can be linked. startSearch registers a local broadcast receiver and posts a
 * timeout on mHandler. Each advertisement is matched by serial number to a Device from
 * SystemManager, and its RSSI sample is stored in advertisingDevices under lockObj. The first
 * stored sample replaces the timeout with a completion task that runs after searchTime seconds.
 * That task computes the results, calls cancelSearch, which clears the samples and unregisters the
 * receiver, and passes the results to the callback.
 */
package com.almero.humiditrak.ui.presenter.AutoSelector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import ralrovo.Device;
import ralrovo.SystemManager;

import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Exceptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the best candidate among advertising devices by comparing their RSSI.
 * Users must set callback and context, then call startSearch.
 * Advertisements are collected until the search time elapses; the results
 * (selectedDevice and error) are then delivered through the callback or can be read with getResults.
 */
public class  DeviceAutoSelector {
    /**
     * Guards advertisingDevices, which the receiver fills and which cancelSearch and getResults
     * read or clear.
     */
    private final Object lockObj = new Object();

    /**
     * Seconds to wait for the first matching advertisement; startSearch multiplies it by 1000 for
     * postDelayed, so 30.0f gives 30000 ms.
     */
    public Float timeout = new Float(30.0f);
    /**
     * Seconds samples are collected after the first advertisement; 30 gives a completion delay of
     * 30000 ms.
     */
    public Integer searchTime = new Integer(30);
    public Integer RSSIMinimumDifference = new Integer(5);
    public int minimumAdvertisementPackets = 2;

    private ASDeviceAutoSelectorSortType sortType;
    private  Integer minimumRSSIDifference = new Integer(5); // minimum 5 dB difference to make a pick
    /**
     * Passed as a float to rolloffRSSIWithRate when the rolloff sort type is chosen.
     */
    private  Integer rolloffRate = new Integer(-1);
    private long windowLength = new Integer(10000);
    public DeviceAutoSelectorCallback callback = null;
    /**
     * Starts OFF; the receiver ignores broadcasts and startSearch proceeds only while the state is
     * OFF.
     */
    private DeviceAutoSelectorState state = DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_OFF;

    /**
     * One entry per Device, each holding the timed RSSI samples gathered in the current search.
     */
    private List<AdvertisingDevice> advertisingDevices = new ArrayList<>();
    public Context context = null;

    /**
     * Both handlers bind to the Looper of the thread that builds this object, so construction
     * needs a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept apart from mHandler so that cancelTimeout, which clears everything on mHandler, does
     * not remove the scan task.
     */
    private Handler mScanHandler = new Handler();
    /**
     * Runs once per advertising broadcast; the whole body holds lockObj so a sample is never added
     * while results are read or the list is cleared.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (lockObj) {

                // get device object
                String serial_number = intent.getStringExtra("com.ralrovo.device");
                Log.d("receiver", "Got message: " + serial_number);

                // A broadcast that arrives after cancelSearch sets the state to OFF is dropped
                // here, so no samples are added once the search has ended.
                if (getState() == DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_OFF) {
                    return;
                }
                Device device = null;
                // search device by serial number
                for (Device currdevice: SystemManager.shared().getDeviceManager().getDevices())
                {

                    if (currdevice.getSerialNumber().equals(serial_number))
                    {
                        device = currdevice;
                        break;
                    }
                }

                // Advertisements from serial numbers the device manager does not list are not
                // recorded and do not start the completion timer.
                if (device == null) {
                    return;
                }



                // True only for the first recorded sample of a search, because the list is cleared
                // only in cancelSearch. Clearing mHandler here removes the pending
                // TimeoutRunnable, so onTimeout can no longer fire and the search ends through
                // SearchCompletionRunnable instead.
                if (advertisingDevices.size() == 0) { //got first scanned device
                    cancelTimeout();
                    mHandler.postDelayed(new SearchCompletionRunnable(), (long) (searchTime.floatValue() * 1000.0f));
                }

                // set new_state
                if (getState() == DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_WAITING_FOR_FIRST_ADVERTISEMENT) {
                    setState(DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_CONFIRMING_SELECTION);
                }

                boolean deviceExists = false;
                AdvertisingDevice exists = null;
                // Matches by reference, so samples are merged only when the device manager hands
                // back the same Device object for that serial number.
                for (AdvertisingDevice d : advertisingDevices) {
                    if (d.getDevice() == device) {
                        deviceExists = true;
                        exists = d;
                        break;
                    }
                }
                // Existing entries only gain a new timestamped sample; new devices get an entry
                // seeded with this first sample.
                if (deviceExists == true) {
                    exists.addRSSI(new ASRSSI(CalendarUtil.getCurrentDate(), device.getRSSI()));
                } else {

                    // create AdvertisingDevice object
                    AdvertisingDevice advertisingDevice = new AdvertisingDevice(device);
                    advertisingDevice.addRSSI(new ASRSSI(CalendarUtil.getCurrentDate(), device.getRSSI()));
                    // append to advertising device list
                    advertisingDevices.add(advertisingDevice);
                }
            }

        }
    };

    public void setSortType (ASDeviceAutoSelectorSortType type) {
        sortType = type;
    }

    public DeviceAutoSelectorState getState() {
        return this.state;
    }
    /**
     * onStateChange fires only on a real transition, for example OFF to WAITING in startSearch,
     * and not when the state is set to its current value.
     */
    private void setState(DeviceAutoSelectorState new_state) {
        if (getState() == new_state) {
            return; // no change
        }
        this.state = new_state;
        if (this.callback != null) {
            this.callback.onStateChange();
        }
    }

    /**
     * Returns without effect while a search is running, so repeated calls do not register the
     * receiver twice or post a second timeout.
     */
    public void startSearch() {
        // check if search already started
        if (getState() != DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_OFF) {
            return;
        }
        Logger.w("startSearch();");

        this.context = context;

        // start listening for advertisements
        setState(DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_WAITING_FOR_FIRST_ADVERTISEMENT);
        // Needs a non-null context, because the same context is used later to unregister the
        // receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("com.ralrovo.device.advertising"));

        //start timeout timer
        mHandler.postDelayed(new TimeoutRunnable(), (long) (timeout * 1000));
    }
    /**
     * The state check happens before the lock, so a second call after the search is OFF returns at
     * once.
     */
    public void cancelSearch() {
        // check if search already stopped
        if (getState() == DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_OFF) {
            return;
        }
        synchronized (this.lockObj) {

            Logger.w("canelSearch();");
            // Removes both the pending timeout and any pending completion task, since both are
            // posted on mHandler.
            cancelTimeout();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);

            // clean tracking data
            advertisingDevices.clear();
            // Set last, so the listener's onStateChange sees an empty device list.
            setState(DeviceAutoSelectorState.DEVICE_AUTO_SELECTOR_STATE_OFF);
        }
    }
    private void cancelTimeout() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Public entry that takes lockObj before ranking, so it can be called while advertisements are
     * still arriving.
     */
    public DeviceAutoSelectorResults getResults() {
        synchronized (this.lockObj) {

            DeviceAutoSelectorResults results = getResultsUnsafe();
            return results;

        }
    }

    /**
     * Chooses one device and an error code from the tracked samples. The results can carry a
     * selection and an error together: the too-close error often comes with a chosen device.
     */
    private DeviceAutoSelectorResults getResultsUnsafe() { //caller must hold lockObj
        DeviceAutoSelectorResults results = new DeviceAutoSelectorResults();
        // This is a copy of the tracking list, so clearing it in cancelSearch leaves this one
        // intact.
        results.advertisingDevices = new ArrayList<AdvertisingDevice>(advertisingDevices);

        // With zero or one device no sorting is needed, so the live list is read directly.
        List<AdvertisingDevice> sortedADs = advertisingDevices;
        AdvertisingDevice selectedDevice = null;
        Exceptions.BSLinkingException  error = null;

        // An empty list means the search ended with no recorded samples.
        if (advertisingDevices.size() == 0) {
            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorNoDevicesDetected);
        } else if (advertisingDevices.size() == 1) {
            //only one device
            if (sortedADs.get(0).availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnlinkable) {
                error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorAllDevicesUnlinkable);
            } else {
                selectedDevice = sortedADs.get(0);
            }


        } else {
            String sortKey = "averageRSSI";
            // sortType has to be set through setSortType before results are computed for two or
            // more devices, because switching on a null enum throws NullPointerException.
            switch (sortType) {
                case ASDeviceAutoSelectorSortTypeAverage:
                    sortKey = "averageRSSI";
                    break;
                case ASDeviceAutoSelectorSortTypeRolloff:
                    // Each device's rolloff value is recomputed for the same current time before
                    // the comparator reads it through rolloffRSSI().
                    Date current = CalendarUtil.getCurrentDate();
                    for (AdvertisingDevice ad : advertisingDevices) {
                        ad.rolloffRSSIWithRate(rolloffRate.floatValue(), current);
                    }
                    sortKey = "rolloffRSSI";
                    break;
                case ASDeviceAutoSelectorSortTypeAverageWindow:
                    current = CalendarUtil.getCurrentDate();
                    for (AdvertisingDevice ad : advertisingDevices) {
                        ad.averageRSSIWithWindow(windowLength, current);
                    }
                    sortKey = "windowAverageRSSI";
                    break;

            }
            // Copied into a final local so the anonymous comparator can read it.
            final String finalKey = sortKey;
            sortedADs = new ArrayList<AdvertisingDevice>(advertisingDevices); // Create copy to protect original
            // sort using comparator, strongest signal first
            Collections.sort(sortedADs,
                    Collections.reverseOrder(
                    new Comparator<AdvertisingDevice>() {
                @Override
                public int compare(AdvertisingDevice o1, AdvertisingDevice o2) {
                    switch (finalKey) {
                        case "averageRSSI":
                            return o1.averageRSSI().compareTo(o2.averageRSSI());
                        case "rolloffRSSI":
                            // compareRSSI ranks a missing value lowest; after reverseOrder, such
                            // devices land at the end of the list.
                            return compareRSSI(o1.rolloffRSSI(), o2.rolloffRSSI());

                        case "windowAverageRSSI":
                            return compareRSSI(o1.windowAverageRSSI(), o2.windowAverageRSSI());
                        default:
                            return 0;
                    }
                }
            }));

            // Splitting the sorted list keeps each bucket in descending order, so get(0) of a
            // bucket is that bucket's strongest device.
            List<AdvertisingDevice> otherDevicesUnlinkable = new ArrayList<>();
            List<AdvertisingDevice> otherDevicesLinkable = new ArrayList<>();
            List<AdvertisingDevice> otherDevicesUnknown = new ArrayList<>();

            for (AdvertisingDevice ad : sortedADs) {
                switch (ad.availability()) {

                    case ASRegistrationAvailabilityUnlinkable:
                        otherDevicesUnlinkable.add(ad);
                        break;
                    case ASRegistrationAvailabilityLinkable:
                        otherDevicesLinkable.add(ad);
                        break;
                    case ASRegistrationAvailabilityUnknown:
                        otherDevicesUnknown.add(ad);
                        break;
                }
            }

            // Strongest device by the chosen sort key; at least two entries exist on this path.
            AdvertisingDevice topDevice = (AdvertisingDevice)sortedADs.get(0);
            AdvertisingDevice linkableDevice;
            AdvertisingDevice unknownDevice;
            AdvertisingDevice unlinkableDevice;

            // Checks whether the top device leads the runner-up by at least minimumRSSIDifference,
            // using average RSSI whatever the sort key.
            boolean topDeviceStandsOutByRSSI = topDeviceStandsOutByProximityForSortedDevices(sortedADs);
            // No linkable or unknown device was seen, so nothing is selected.
            if (otherDevicesLinkable.size() == 0 && otherDevicesUnknown.size() == 0) {
                error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorAllDevicesUnlinkable);
            } else if (otherDevicesUnlinkable.size() == 0 && otherDevicesUnknown.size() == 0) {
                selectedDevice = topDevice;
                error = null;
                if (topDeviceStandsOutByRSSI == false) {
                    error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                }
            } else if (otherDevicesLinkable.size() == 0 && otherDevicesUnlinkable.size() == 0) {
                selectedDevice = topDevice;
                error = null;
                if (topDeviceStandsOutByRSSI == false) {
                    error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                }
            } else if (otherDevicesUnlinkable.size() == 0) {
                //other linkable and unknown only
                linkableDevice = otherDevicesLinkable.get(0);
                // Sorted buckets make unknownDevice equal to topDevice whenever the top device is
                // unknown.
                unknownDevice = otherDevicesUnknown.get(0);

                if (topDevice.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityLinkable) {

                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = topDevice;
                    } else {
                        selectedDevice = topDevice;

                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                    }

                } else { //top device is unknown
                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = topDevice;
                    } else { //top device is unknown and needs to be within proximity of second device for a pick to be made
                        // Example: unknown at -60 and linkable at -63 gives -65 >= -63, which is
                        // false, so the linkable device is chosen. If the linkable device were at
                        // -70, the unknown top device would be kept. The too-close error is
                        // attached either way.
                        if (!doesDeviceAStandOutFromDeviceB(unknownDevice, linkableDevice)) {
                            selectedDevice = linkableDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                        } else {
                            selectedDevice = topDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                        }
                    }
                }
            } else if (otherDevicesUnknown.size() == 0) {
                //other unlinkable and linkable only
                linkableDevice = otherDevicesLinkable.get(0);
                unlinkableDevice = otherDevicesUnlinkable.get(0);
                if (topDevice.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityLinkable) {

                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = topDevice;
                    } else {
                        selectedDevice = topDevice;
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                    }

                } else { // top device is unlinkable
                    // A clear unlinkable leader leaves nothing selected and reports it as closest.
                    if (topDeviceStandsOutByRSSI == true) {
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest);
                    } else { // closest device is unlinkable and needs to be within proximity of second closest device
                        // A linkable device within 5 dB of the unlinkable leader is offered
                        // instead, with the too-close error attached.
                        if (!doesDeviceAStandOutFromDeviceB(unlinkableDevice, linkableDevice)) {
                            selectedDevice = linkableDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                        } else {
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest);
                        }
                    }
                }
            } else if (otherDevicesLinkable.size() == 0) {
                //other unlinkable and unknown only
                unknownDevice = otherDevicesUnknown.get(0);
                unlinkableDevice = otherDevicesUnlinkable.get(0);

                // With no linkable device available, an unknown device that comes out on top is
                // picked even when the runner-up is close.
                if (topDevice.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnknown) { //top device is unknown
                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = topDevice;
                    } else {
                        selectedDevice = topDevice;
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                    }
                } else { //top device is unlinkable
                    if (topDeviceStandsOutByRSSI == true) { //top unlinkable device is the clear choice, show unlinkable error
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest);
                    } else  if (!doesDeviceAStandOutFromDeviceB(unlinkableDevice, unknownDevice)) {
                        selectedDevice = unknownDevice;
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                    } else { // top unlinkable device is the clear choice, show unlinkable error
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest);
                    }
                }
            } else { //one or more devices of each type
                // Each variable holds the strongest device of its bucket, so exactly one of the
                // identity checks below matches topDevice.
                linkableDevice = otherDevicesLinkable.get(0);
                unknownDevice = otherDevicesUnknown.get(0);
                unlinkableDevice = otherDevicesUnlinkable.get(0);

                if (topDevice == linkableDevice) {
                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = topDevice;
                    } else {
                        selectedDevice = topDevice;
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                    }
                } else if (topDevice == unknownDevice) {
                    if (topDeviceStandsOutByRSSI == true) {
                        selectedDevice = unknownDevice;
                    } else {
                        if (!doesDeviceAStandOutFromDeviceB(unknownDevice, linkableDevice)) {
                            selectedDevice = linkableDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                        } else {
                            selectedDevice = unknownDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose);
                        }
                    }
                } else if (topDevice == unlinkableDevice) {
                    if (topDeviceStandsOutByRSSI == true) {
                        error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest);
                    } else {
                        // Tries the strongest linkable device first, then the strongest unknown,
                        // before giving up with the unlinkable-closest error.
                        if (!doesDeviceAStandOutFromDeviceB(unlinkableDevice, linkableDevice)) {
                            selectedDevice = linkableDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose) ;
                        } else if (!doesDeviceAStandOutFromDeviceB(unlinkableDevice,unknownDevice)){ //no linkable pick, unknown device is selected
                            selectedDevice = unknownDevice;
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorOtherDevicesTooClose) ;
                        } else { //closest device is unlinkable
                            error = errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError.ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest) ;
                        }
                    }
                }
            }
        }
        // selectedDevice stays null in every branch that only reports an error.
        results.selectedDevice = selectedDevice;
        if (error != null) {
            results.error = error;
        }
        return results;
    }


    /**
     * getResultsUnsafe calls this only when at least two devices are tracked, and compares entries
     * 0 and 1 of the sorted list.
     */
    public boolean  topDeviceStandsOutByProximityForSortedDevices(List<AdvertisingDevice> sortedAds) throws IllegalArgumentException {
        if (sortedAds == null || sortedAds.size() <= 0) {

            throw new IllegalArgumentException("Multiple devices not present");
        }
        return doesDeviceAStandOutFromDeviceB(sortedAds.get(0), sortedAds.get(1));

    }
    public boolean doesDeviceAStandOutFromDeviceB(AdvertisingDevice deviceA, AdvertisingDevice deviceB) throws  IllegalArgumentException {
        if (deviceA == null || deviceB == null) {

            throw new IllegalArgumentException("One or more null parameters");
        }
        // Example: A averages -60 and B averages -68, so -60 - 5 = -65 >= -68 and A stands out.
        // With B at -63, A does not stand out.
        Float rssiA = deviceA.averageRSSI()-minimumRSSIDifference.floatValue();
        Float rssiB = deviceB.averageRSSI();
        return rssiA >= rssiB;
    }

    /**
     * A device without a value, e.g. with no reading inside the window, counts as the weakest.
     */
    private static int compareRSSI(Float a, Float b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    private class AdvertisingDeviceComparator implements Comparator<AdvertisingDevice> {
        @Override
        public int compare(AdvertisingDevice o1, AdvertisingDevice o2) {
            return o1.averageRSSI().compareTo(o2.averageRSSI());
        }
    }

    /**
     * Runs only if no matching advertisement arrived within timeout seconds, because the first one
     * clears this task from mHandler.
     */
    private class TimeoutRunnable implements Runnable {
        public void run () {
            cancelSearch();
            if (callback != null) {
                callback.onTimeout();

            }
        }
    }
    private class SearchCompletionRunnable implements Runnable {
        public void run () {
            // Results are read before cancelSearch, which clears the tracking list; in the reverse
            // order the result would always be NoDevicesDetected.
            DeviceAutoSelectorResults results = getResults();
            cancelSearch();
            if (callback != null) {
                callback.onSearchCompletion(results);
            }
        }
    }

    /**
     * Fills three user-info entries for the four codes used by the selector; any other code gets
     * an empty map.
     */
    private Exceptions.BSLinkingException errorForCode(DeviceAutoSelectorResults.DeviceAutoSelectorError code) {
         Map<String, String> userInfo = new HashMap<>();
        switch (code) {
            case ASDeviceAutoSelectorErrorAllDevicesUnlinkable:
                userInfo.put("UserInfoDescriptionKey", "Device auto select failed.");
                userInfo.put("UserInfoFaillureReasonKey", "All devices are unlinkable.");
                userInfo.put("UserInfoRecoverySuggestionKey", "Reset device battery.");
                break;
            case ASDeviceAutoSelectorErrorOtherDevicesTooClose:
                userInfo.put("UserInfoDescriptionKey","Device auto select failed.");
                userInfo.put("UserInfoFaillureReasonKey", "Other devices are too close.");
                userInfo.put("UserInfoRecoverySuggestionKey", "Try again after moving other devices away.");
                break;
            case ASDeviceAutoSelectorErrorNoDevicesDetected:
                userInfo.put("UserInfoDescriptionKey", "Device auto select failed.");
                userInfo.put("UserInfoFaillureReasonKey", "No devices found.");
                userInfo.put("UserInfoRecoverySuggestionKey", "Check bluetooth and device battery.");
                break;
            case ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest:
                userInfo.put("UserInfoDescriptionKey", "Device auto select failed.");
                userInfo.put("UserInfoFaillureReasonKey", "Best choice is unlinkable.");
                userInfo.put("UserInfoRecoverySuggestionKey", "Reset battery of device.");
                break;
        }
        return new Exceptions.BSLinkingException(code, userInfo);
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the mean, so the samples -60 and
     * -64 give -62.0.
     */
    private Float computeAverage(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Float sum = 0.0f;
        for (int num: list) {sum += num;}
        return  sum / list.size();
    }

    /** Aggressive scanning code, to get rssi out of the device. not used
     *
     */
    private void startAggressiveScanning() {

        aggressiveScanRunnable.run();
    }

    /**
     * Restarts the device manager's scan, then reposts itself every 30000 ms until
     * stopAggressiveScanning removes it.
     */
    private Runnable aggressiveScanRunnable = new Runnable() {
        @Override
        public void run() {
            SystemManager.shared().getDeviceManager().stopScanning();
            SystemManager.shared().getDeviceManager().startScanning();
            mScanHandler.postDelayed(aggressiveScanRunnable, 30000);
        }
    };

    /**
     * Removes only this task from mScanHandler and does not stop a scan that is already running.
     */
    private void stopAggressiveScanning() {
        mScanHandler.removeCallbacks(aggressiveScanRunnable);


    }

    /**
     * Goes OFF, then WAITING_FOR_FIRST_ADVERTISEMENT in startSearch, then CONFIRMING_SELECTION at
     * the first matched advertisement, and back to OFF in cancelSearch.
     */
    public enum DeviceAutoSelectorState {
        DEVICE_AUTO_SELECTOR_STATE_OFF,
        DEVICE_AUTO_SELECTOR_STATE_WAITING_FOR_FIRST_ADVERTISEMENT,
        DEVICE_AUTO_SELECTOR_STATE_CONFIRMING_SELECTION
    }
    /**
     * Chooses the value the devices are ranked by: the plain average, the average within
     * windowLength, or the rolloff value.
     */
    public enum ASDeviceAutoSelectorSortType {
        ASDeviceAutoSelectorSortTypeAverage,
        ASDeviceAutoSelectorSortTypeAverageWindow,
        ASDeviceAutoSelectorSortTypeRolloff
    }

}
