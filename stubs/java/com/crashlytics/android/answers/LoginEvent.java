/*
 * Stand-in for the Answers kit of Fabric (not served by Maven Central): a login event with its
 * method and outcome.
 */
package com.crashlytics.android.answers;

public class LoginEvent {

    private String mMethod;
    private boolean mSuccess;

    public LoginEvent() {
    }

    public LoginEvent putMethod(String method) {
        mMethod = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        mSuccess = success;
        return this;
    }
}
