/*
 * One signal-strength reading with its capture date, an optional ingestion date and a sync status
 * that starts as unsent. Equality, hashing and ordering use only the capture date, so two readings
 * taken at the same time count as equal whatever their RSSI.
 */
package com.almero.humiditrak.ui.presenter.AutoSelector;

import java.util.Date;
import java.util.Locale;

public class ASRSSI {

    private Date date;

    private Date ingestionDate;

    private ASSyncStatus syncStatus;

    private Integer RSSI;

    enum ASSyncStatus {
        ASSyncStatusUnsent(0), ASSyncStatusSending(1), ASSyncStatusSent(2);

        private final int syncStatus;

        /**
         * Each status carries a fixed number, 0, 1 or 2, read through getValue.
         */
        private ASSyncStatus(int value) {
            syncStatus = value;
        }

        public int getValue() {
            return syncStatus;
        }
    }

    public Date getDate() {
        return date;
    }

    public Date getIngestionDate() {
        return ingestionDate;
    }


    public ASSyncStatus getSyncStatus() {
        return syncStatus;
    }


    public Integer getRSSI() {
        return RSSI;
    }

    ASRSSI(Date d, Integer rssi) {
        this.initWithDate(d, null);
        this.RSSI = rssi;
    }

    ASRSSI(Date d, Date i, Integer rssi) {
        this.initWithDate(d, i);
        this.RSSI = rssi;
    }

    private void initWithDate(Date d, Date i) {
        this.date = d;
        this.syncStatus = ASSyncStatus.ASSyncStatusUnsent;
        this.ingestionDate = i;
    }

    /**
     * The argument must be an ASRSSI; any other type fails the cast.
     */
    public boolean isEqual(Object otherInstance) {
        return this.date.equals(((ASRSSI) otherInstance).date);
    }

    public int hash() {
        return this.date.hashCode();
    }

    public int compare(ASRSSI asRSSI) {
        return this.date.compareTo(asRSSI.date);
    }

    public String description() {
        if (this.ingestionDate != null) {
            return String.format(Locale.getDefault(), "Date: %s, Ingestion: %s", this.date.toString(), this.ingestionDate.toString());
        }
        return String.format(Locale.getDefault(), "Date: %s", this.date.toString());
    }
}
