/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): the app
 * credentials and the chat features switched on.
 */
package com.freshdesk.hotline;

public class HotlineConfig {

    private final String mAppId;
    private final String mAppKey;
    private boolean mVoiceMessagingEnabled;
    private boolean mCameraCaptureEnabled;
    private boolean mPictureMessagingEnabled;
    private boolean mAgentAvatarEnabled;

    public HotlineConfig(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void setVoiceMessagingEnabled(boolean enabled) {
        mVoiceMessagingEnabled = enabled;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        mCameraCaptureEnabled = enabled;
    }

    public void setPictureMessagingEnabled(boolean enabled) {
        mPictureMessagingEnabled = enabled;
    }

    public void setAgentAvatarEnabled(boolean enabled) {
        mAgentAvatarEnabled = enabled;
    }
}
