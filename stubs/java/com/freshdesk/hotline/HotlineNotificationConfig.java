/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): how chat
 * notifications would be shown.
 */
package com.freshdesk.hotline;

/**
 * The values are only stored; unlike the SDK, this stub builds no notification from them.
 */
public class HotlineNotificationConfig {

    private boolean mNotificationSoundEnabled;
    private int mSmallIcon;
    private int mLargeIcon;
    private boolean mLaunchDeepLinkTargetOnNotificationClick;
    private String mActivityToLaunchOnFinish;
    private int mPriority;

    public HotlineNotificationConfig() {
    }

    public HotlineNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        mNotificationSoundEnabled = enabled;
        return this;
    }

    public HotlineNotificationConfig setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    public HotlineNotificationConfig setLargeIcon(int largeIcon) {
        mLargeIcon = largeIcon;
        return this;
    }

    public HotlineNotificationConfig launchDeepLinkTargetOnNotificationClick(boolean launch) {
        mLaunchDeepLinkTargetOnNotificationClick = launch;
        return this;
    }

    public HotlineNotificationConfig launchActivityOnFinish(String activityClassName) {
        mActivityToLaunchOnFinish = activityClassName;
        return this;
    }

    public HotlineNotificationConfig setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
