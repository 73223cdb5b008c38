/*
 * Stand-in for the Answers kit of Fabric (not served by Maven Central): instead of sending
 * analytics it keeps the logged events in memory. {@link #getInstance()} is the kit registered
 * through Fabric.with(...), as in the library.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private final List<Object> mEvents = new ArrayList<>();

    public Answers() {
    }

    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public synchronized void logCustom(CustomEvent event) {
        mEvents.add(event);
    }

    public synchronized void logLogin(LoginEvent event) {
        mEvents.add(event);
    }
}
