package com.almero.humiditrak.repository;

/**
 * Told by AndroidServices when its chain of checks (permissions, Bluetooth, location) has ended,
 * whatever the outcome. The outcome is read from AndroidServices' getters.
 */
public abstract class PermissionsCallback {

    public void onPermissionCheckComplete() {
    }
}
