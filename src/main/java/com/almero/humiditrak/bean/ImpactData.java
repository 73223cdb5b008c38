package com.almero.humiditrak.bean;

/**
 * One impact event of a sensor: its g force, the date string it was recorded with and its
 * read status. The natural order is by date, so lists sorted in reverse show the newest first.
 */
public class ImpactData implements Comparable<ImpactData> {

    private int id;
    private String identifier;
    private String date;
    private float g;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getG() {
        return g;
    }

    public void setG(float g) {
        this.g = g;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(ImpactData another) {
        // Dates are stored as "yyyy-MM-dd HH:mm:ss[.SSS]", so text order is time order.
        String mine = date == null ? "" : date;
        String theirs = another.date == null ? "" : another.date;
        return mine.compareTo(theirs);
    }
}
