package com.almero.humiditrak.ui.presenter.AutoSelector;

/**
 * Receives the progress and outcome of a DeviceAutoSelector search.
 */
public interface DeviceAutoSelectorCallback {
    /**
     * The search ended; the results hold either the selected device or an error.
     */
    void onSearchCompletion(DeviceAutoSelectorResults results);

    void onStateChange();

    /**
     * No advertisement arrived within the selector's timeout.
     */
    void onTimeout();
}
