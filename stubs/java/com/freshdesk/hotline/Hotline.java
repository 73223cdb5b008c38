/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): no chat
 * service is reached. It keeps in memory what it is given: the config, the notification config,
 * the user and its properties, the push messages handed to it and the FAQ / conversation
 * screens asked for. One instance per process, as in the SDK.
 */
package com.freshdesk.hotline;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Hotline {

    private static Hotline sInstance;

    private final Context mContext;
    private HotlineConfig mConfig;
    private HotlineNotificationConfig mNotificationConfig;
    private HotlineUser mUser = new HotlineUser();
    private final Map<String, String> mUserProperties = new LinkedHashMap<>();
    private final List<RemoteMessage> mMessages = new ArrayList<>();
    private final List<Object> mScreensShown = new ArrayList<>();

    private Hotline(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Hotline getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Hotline(context);
        }
        return sInstance;
    }

    public synchronized void init(HotlineConfig config) {
        mConfig = config;
    }

    public synchronized void setNotificationConfig(HotlineNotificationConfig notificationConfig) {
        mNotificationConfig = notificationConfig;
    }

    public synchronized void updateUserProperty(String key, String value) {
        mUserProperties.put(key, value);
    }

    /**
     * The user the SDK holds; callers change it and hand it back through {@link #updateUser}.
     */
    public synchronized HotlineUser getUser() {
        return mUser;
    }

    public synchronized void updateUser(HotlineUser user) {
        mUser = user;
    }

    /**
     * Hotline marks its own pushes with "source" = "hotline" in the data payload.
     */
    public static boolean isHotlineNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        return data != null && "hotline".equals(data.get("source"));
    }

    public synchronized void handleFcmMessage(RemoteMessage remoteMessage) {
        mMessages.add(remoteMessage);
    }

    /** The push messages handed over so far (what the SDK would show as chat notifications). */
    public synchronized List<RemoteMessage> getHandledMessages() {
        return new ArrayList<>(mMessages);
    }

    public static void showFAQs(Context context, FaqOptions faqOptions) {
        Hotline hotline = getInstance(context);
        synchronized (hotline) {
            hotline.mScreensShown.add(faqOptions);
        }
    }

    public static void showConversations(Context context, ConversationOptions conversationOptions) {
        Hotline hotline = getInstance(context);
        synchronized (hotline) {
            hotline.mScreensShown.add(conversationOptions);
        }
    }

    /**
     * Forgets the user and its properties (on logout); the config stays.
     */
    public static void clearUserData(Context context) {
        Hotline hotline = getInstance(context);
        synchronized (hotline) {
            hotline.mUser = new HotlineUser();
            hotline.mUserProperties.clear();
            hotline.mMessages.clear();
        }
    }
}
