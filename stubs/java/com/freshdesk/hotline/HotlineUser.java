/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): the user the
 * support chat is tied to.
 */
package com.freshdesk.hotline;

public class HotlineUser {

    private String mEmail;
    private String mName;
    private String mExternalId;

    public HotlineUser setEmail(String email) {
        mEmail = email;
        return this;
    }

    public HotlineUser setName(String name) {
        mName = name;
        return this;
    }

    public HotlineUser setExternalId(String externalId) {
        mExternalId = externalId;
        return this;
    }

    public String getName() {
        return mName;
    }
}
