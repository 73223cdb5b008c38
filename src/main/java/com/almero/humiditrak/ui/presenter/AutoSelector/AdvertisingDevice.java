/*
 * Collects RSSI readings for one advertising device in the order they are added and derives
 * estimates from them: a plain mean, a value extrapolated from the newest reading, and a mean over
 * a recent time window. The last two results are kept in fields so rolloffRSSI and
 * windowAverageRSSI return them without recomputing. Each computation clears its field first, so a
 * failed call leaves null. availability reads link state from the device error code.
 */
package com.almero.humiditrak.ui.presenter.AutoSelector;

import ralrovo.Device;

import com.almero.humiditrak.utils.CalendarUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvertisingDevice {
    private Device device = null;

    private Float averageRSSI = null;
    private Float rolloffRSSI;
    private Float windowAverageRSSI;

    private List<ASRSSI> internalRSSIs = new ArrayList<>();

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    AdvertisingDevice(Device device) {
        this.device = device;
    }

    public enum ASRegistrationAvailability {
        ASRegistrationAvailabilityUnknown,
        ASRegistrationAvailabilityLinkable,
        ASRegistrationAvailabilityUnlinkable,
    }
    public ASRegistrationAvailability availability(){
        Byte val = device.getErrorCode();

        // A zero error code gives Unknown; otherwise bit 3 decides, e.g. 0x08 gives Unlinkable and
        // 0x01 gives Linkable.
        if (val == 0){
            return ASRegistrationAvailability.ASRegistrationAvailabilityUnknown;
        }

        boolean bit3Set = (((val >> 3) & 0x1) == 1);

        // bit 3 of the error code marks the device as not linkable
        if (bit3Set){
            return ASRegistrationAvailability.ASRegistrationAvailabilityUnlinkable;
        } else {
            return ASRegistrationAvailability.ASRegistrationAvailabilityLinkable;
        }
    }

    public List<ASRSSI> RSSIs(){
        return this.internalRSSIs;
    }

    public Float averageRSSI(){
        // Works on a copy of the list and caches the mean; e.g. readings -70 and -80 give -75.
        List<ASRSSI> rssis = new ArrayList<>(this.internalRSSIs);
        if (rssis.isEmpty()){
            return null;
        }
        float avg = 0;

        for (ASRSSI rssi : rssis) {
            avg += rssi.getRSSI();
        }
        avg /= rssis.size();
        this.averageRSSI = avg;
        return this.averageRSSI;
    }
    public void addRSSI(final ASRSSI rssi){
        if (rssi != null){
            this.internalRSSIs.add(rssi);
        }
    }

    /**
     * @return what the last rolloffRSSIWithRate call returned, null before the first call.
     */
    public Float rolloffRSSI(){
        return this.rolloffRSSI;
    }

    /**
     * @return what the last averageRSSIWithWindow call returned, null before the first call.
     */
    public Float windowAverageRSSI(){
        return this.windowAverageRSSI;
    }

    public Float rolloffRSSIWithRate(float rate, final Date date){
        this.rolloffRSSI = null;
        Date dateToUse = date;
        // The newest reading is the one added last, not the one with the latest date.
        ASRSSI latestRSSI = this.internalRSSIs == null || this.internalRSSIs.isEmpty() ? null : this.internalRSSIs.get(this.internalRSSIs.size() - 1);

        if (latestRSSI == null){
            return null;
        }

        if (dateToUse == null){
            dateToUse = CalendarUtil.getCurrentDate();
        }

        long elapsedTime = dateToUse.getTime() - latestRSSI.getDate().getTime();

        if (elapsedTime < 0)
        {
            Logger.w("Date is bad");
            return null;
        }

        // Elapsed time is in milliseconds, so the rate is per millisecond: a last reading of -70,
        // two seconds later at rate 0.005, gives -70 + 2000 * 0.005 = -60.
        this.rolloffRSSI = latestRSSI.getRSSI() + (elapsedTime * rate);
        return this.rolloffRSSI;
    }

    public Float averageRSSIWithWindow(float window, final Date date){
        this.windowAverageRSSI = null;
        Date dateToUse = date;
        if (dateToUse == null){
            dateToUse = CalendarUtil.getCurrentDate();
        }

        if (window < 0){
            Logger.w("Window is bad");
            return null;
    }

        List<ASRSSI> internalRSSIsCopy = new ArrayList<>(this.internalRSSIs);

        if (internalRSSIsCopy.size() == 0){
            return null;
        }

        int numberOfElements = 0;
        float total = 0.0f;

        // Walks back from the last added reading and stops at the first one older than window
        // milliseconds, so it relies on readings being added in date order. E.g. at 10000 with
        // readings at 4000 (-80), 8000 (-70) and 9500 (-60) and window 3000, the walk takes 9500
        // and 8000, stops at 4000 and averages -65.
        for (int i = internalRSSIsCopy.size() - 1; i >= 0; i--){
            ASRSSI currentRSSI = internalRSSIsCopy.get(i);
            // A reading dated after dateToUse has a negative age and is counted.
            long numberes = dateToUse.getTime() - currentRSSI.getDate().getTime();
            if(numberes <= window){
                numberOfElements = numberOfElements + 1;
                total += currentRSSI.getRSSI();
            } else{
                break;
            }
        }

        if (numberOfElements == 0){
           return null;
        }

        this.windowAverageRSSI = (total / numberOfElements);
        return this.windowAverageRSSI;
    }

}
