package com.almero.humiditrak.ui.my_instruments;

/**
 * Lets the instrument list fragments open, close and lock the left menu drawer of their activity.
 */
public interface OnDrawerClickListener {
    void openDrawer();

    void closeDrawer();

    /**
     * Keeps the drawer closed until unlockDrawer is called.
     */
    void lockDrawer();

    void unlockDrawer();

    boolean isDrawerLocked();
}
