/*
 * Defines the action strings that in-process broadcast intents carry, grouped into user, device,
 * container, hub and reorder events. Receivers register filters on these exact string values, so
 * changing a value stops delivery to any filter still built with the old one. BroadcastManager
 * picks HUB_NOTIFICATION_DETECTED or REORDER_NOTIFICATION_DETECTED itself for push messages, and
 * callers pass the rest in as its actionType argument.
 */
package ralrovo;

public final class BroadcastActions {

    // --- User broadcast actions --- //

    public static final String USER_SYNCED_ACTION = "com.ralrovo.user.synced";
    public static final String USER_IMAGE_SYNCED_ACTION = "com.ralrovo.user.imagesynced";
    public static final String USER_LOGGED_OUT_ACTION = "com.ralrovo.user.loggedout";

    // --- Device broadcast actions --- //

    public static final String DEVICE_CONNECTED_ACTION = "com.ralrovo.device.connected";
    public static final String DEVICE_CONNECT_FAILED_ACTION = "com.ralrovo.device.connectfail";
    public static final String DEVICE_DISCONNECTED_ACTION = "com.ralrovo.device.disconnected";
    public static final String DEVICE_RSSI_UPDATED_ACTION = "com.ralrovo.device.rssiupdated";
    public static final String DEVICE_SOFTWARE_UPDATE_DETECTED = "com.ralrovo.device.software.update.detected";
    public static final String DEVICE_ADVERTISED = "com.ralrovo.device.advertising";
    public static final String DEVICE_OTAU_APP_MODE_DETECTED = "com.ralrovo.device.otau.app.mode.detected";
    public static final String DEVICE_OTAU_BOOT_MODE_DETECTED = "com.ralrovo.device.otau.boot.mode.detected";
    public static final String DEVICE_REGION_STATE_DETERMINED = "com.ralrovo.device.region.determined";

    // --- Container broadcast actions --- //

    public static final String CONTAINER_ACTIVITY_DETECTED = "com.ralrovo.container.activity.detected";
    /**
     * Filters match the string value, not the constant's name, so renaming this constant is
     * harmless but editing its value is not.
     */
    public static final String CONTAINER_SYNCED_ACTION = "com.ralrovo.container.edited";
    public static final String CONTAINER_IMAGE_SYNCED_ACTION = "com.ralrovo.container.imageedited";
    public static final String CONTAINER_IMPACT_DETECTED = "com.ralrovo.container.impact.detected";
    public static final String CONTAINER_ERROR_CODE_DETECTED = "com.ralrovo.container.errorcode.detected";
    public static final String CONTAINER_ENV_DATA_DETECTED = "com.ralrovo.container.envdata.detected";
    public static final String CONTAINER_CLOUD_MOVING_DETECTED = "com.ralrovo.container.cloud.moving.detected";
    public static final String CONTAINER_CLOUD_IMPACT_DETECTED = "com.ralrovo.container.cloud.impact.detected";

    /**
     * BroadcastManager's overload that takes a container and a characteristic name can send these
     * actions with that name in the com.ralrovo.characteristic extra.
     */
    public static final String CONTAINER_CHARACTERISTIC_READ_ACTION = "com.ralrovo.container.characteristicread";
    public static final String CONTAINER_CHARACTERISTIC_READ_FAILED_ACTION = "com.ralrovo.container.characteristicreadfail";

    // --- Hub broadcast actions --- //

    public static final String HUB_NOTIFICATION_DETECTED = "com.ralrovo.hub.notification.detected";

    // --- Reorder broadcast actions --- //

    public static final String REORDER_NOTIFICATION_DETECTED = "com.ralrovo.reorder.notification.detected";
}
