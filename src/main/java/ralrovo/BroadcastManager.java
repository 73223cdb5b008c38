/*
 * Builds intents and delivers them inside the app. Each public overload creates an Intent for the
 * given action, adds only the non-null identifier, characteristic name or throwable as extras, and
 * passes it to the private sendBroadcast(Intent), which posts it through LocalBroadcastManager.
 * The RemoteMessage overload turns a push message into a hub or reorder intent carrying title,
 * body and data extras.
 */
package ralrovo;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

/**
 * Intents carry identifiers rather than objects: a device's serial number or a container's
 * identifier, which receivers must look up again. A throwable goes in as a Serializable extra
 * under "com.ralrovo.throwable". A null argument just leaves its extra out.
 */
public class BroadcastManager {
    /**
     * These are the extra keys for the notification title, body and data map, and the private
     * getters read them back with the same keys, so writer and readers must change together.
     */
    public static String NOTIFICATION_TITLE = "notification-title";
    public static String NOTIFICATION_MESSAGE = "notification-message";
    public static String NOTIFICATION_DATA = "notification-data";

    public static void sendBroadcast(String actionType, Throwable throwable) {
		Intent intent = new Intent(actionType);
		if (throwable != null) {
			intent.putExtra("com.ralrovo.throwable", throwable);
		}
        sendBroadcast(intent);
	}

    public static void sendBroadcast(String actionType, Device device, Throwable throwable) {
        Intent intent = new Intent(actionType);
        if (device != null) {
            intent.putExtra("com.ralrovo.device", device.getSerialNumber());
        }
        if (throwable != null) {
            intent.putExtra("com.ralrovo.throwable", throwable);
        }
        sendBroadcast(intent);
    }

    public static void sendBroadcast(String actionType, Container container, Throwable throwable) {
        Intent intent = new Intent(actionType);
        if (container != null) {
			intent.putExtra("com.ralrovo.container", container.getIdentifier());
        }
        if (throwable != null) {
            intent.putExtra("com.ralrovo.throwable", throwable);
        }
        sendBroadcast(intent);
	}

    public static void sendBroadcast(String actionType, Container container, String characteristic, Throwable throwable) {
        Intent intent = new Intent(actionType);
        if (container != null) {
            intent.putExtra("com.ralrovo.container", container.getIdentifier());
        }
        if (characteristic != null) {
            intent.putExtra("com.ralrovo.characteristic", characteristic);
        }
        if (throwable != null) {
            intent.putExtra("com.ralrovo.throwable", throwable);
        }
        sendBroadcast(intent);
    }

    /**
     * A null message is dropped without a broadcast. The data map's type entry picks the action:
     * data {type=reorder} gives REORDER_NOTIFICATION_DETECTED, while {type=Reorder}, any other
     * type, a missing type or no data all give HUB_NOTIFICATION_DETECTED, because equals is
     * case-sensitive.
     */
    public static void sendBroadcast(RemoteMessage message) {
        if (message != null) {
            HashMap<String, String> data = null;
            String action = null;
            if (message.getData() != null) {
                // The data is copied into a HashMap so putExtra receives a Serializable value, and
                // this copy is what receivers get back under NOTIFICATION_DATA.
                data = new HashMap<>(message.getData());
                action = data.get("type");
            }

            Intent intent;
            if (action != null && action.equals("reorder")) {
                intent = new Intent(BroadcastActions.REORDER_NOTIFICATION_DETECTED);
            } else {
                intent = new Intent(BroadcastActions.HUB_NOTIFICATION_DETECTED);
            }

            // Nothing is broadcast when message.getNotification() returns null, whatever the data holds.
            if (message.getNotification() != null) {
                // A null title or body is still put as an extra, so readers get null for it.
                intent.putExtra(NOTIFICATION_TITLE, message.getNotification().getTitle());
                intent.putExtra(NOTIFICATION_MESSAGE, message.getNotification().getBody());
                if (data != null) {
                    intent.putExtra(NOTIFICATION_DATA, data);
                }

                sendBroadcast(intent);
            }
        }
    }

    private static String getNotificationTitle(Intent intent) {
        return intent.getStringExtra(NOTIFICATION_TITLE);
    }

    private static String getNotificationBody(Intent intent) {
        return intent.getStringExtra(NOTIFICATION_MESSAGE);
    }

    private static HashMap<String, String> getNotificationData(Intent intent) {
        // The unchecked cast holds only for an extra written by sendBroadcast(RemoteMessage), and
        // a missing extra yields null.
        return (HashMap<String, String>) intent.getSerializableExtra(NOTIFICATION_DATA);
    }

    private static void sendBroadcast(Intent intent) {
        // LocalBroadcastManager reaches only receivers registered in this app's process. It is
        // obtained from the Context in SystemManager's config, so every broadcast needs that
        // shared config in place.
        LocalBroadcastManager.getInstance(SystemManager.shared().getConfig().getContext()).sendBroadcast(intent);
    }
}
