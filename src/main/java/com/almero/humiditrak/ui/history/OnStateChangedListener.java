package com.almero.humiditrak.ui.history;

/**
 * Told when a toggle button changes between checked and unchecked.
 */
public interface OnStateChangedListener {
    void onStateChanged(boolean checked);
}
