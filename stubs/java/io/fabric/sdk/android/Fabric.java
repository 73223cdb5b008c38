/*
 * Stand-in for the Fabric SDK (not served by Maven Central): keeps the kits it is built with in
 * memory. The first instance passed to {@link #with(Fabric)} becomes the shared one, as in the
 * library; the kits reach it through {@link #getKit(Class)}.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static Fabric sSingleton;

    private final Context mContext;
    private final Map<Class<? extends Kit>, Kit> mKits;
    private final boolean mDebuggable;

    private Fabric(Context context, Map<Class<? extends Kit>, Kit> kits, boolean debuggable) {
        mContext = context;
        mKits = kits;
        mDebuggable = debuggable;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (sSingleton == null) {
            sSingleton = fabric;
        }
        return sSingleton;
    }

    /**
     * The kit of the given class registered with the shared instance, or null when it has none.
     * Like the library, throws when {@link #with(Fabric)} has not run yet.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        if (sSingleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return kitClass.cast(sSingleton.mKits.get(kitClass));
    }

    public static class Builder {

        private final Context mContext;
        private final Map<Class<? extends Kit>, Kit> mKits = new LinkedHashMap<>();
        private boolean mDebuggable;

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            for (Kit kit : kits) {
                mKits.put(kit.getClass(), kit);
            }
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(mContext, new LinkedHashMap<>(mKits), mDebuggable);
        }
    }
}
