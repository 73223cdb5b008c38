package com.almero.humiditrak.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ralrovo.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app has a resumed activity, and tells listeners when it comes to the
 * foreground or goes to the background. Going to the background is reported only when no
 * activity is resumed again within CHECK_DELAY milliseconds, so moving from one screen to the
 * next does not count. Coming to the foreground is reported on the resume, so a screen that adds
 * its listener just before its own resume hears of it.
 */
public class AppForeground implements Application.ActivityLifecycleCallbacks {

    private static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static AppForeground instance;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mStartedActivities = 0;
    private boolean mForeground = false;
    private Runnable mCheck;

    /**
     * Starts tracking the given application's activities. The application calls this once, when
     * it is created.
     */
    public static AppForeground init(Application application) {
        instance = new AppForeground();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static AppForeground get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Needs init to have run.
     */
    public static AppForeground get() {
        if (instance == null) {
            throw new IllegalStateException("AppForeground is not initialised: call init(Application) first");
        }
        return instance;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mStartedActivities++;
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
            mCheck = null;
        }
        if (!mForeground) {
            mForeground = true;
            Log.BSLog("AppForeground: became foreground");
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
        if (mStartedActivities == 0 && mForeground) {
            if (mCheck != null) {
                mHandler.removeCallbacks(mCheck);
            }
            mCheck = new Runnable() {
                @Override
                public void run() {
                    mCheck = null;
                    if (mStartedActivities == 0 && mForeground) {
                        mForeground = false;
                        Log.BSLog("AppForeground: became background");
                        for (Listener listener : mListeners) {
                            listener.onBecameBackground();
                        }
                    }
                }
            };
            mHandler.postDelayed(mCheck, CHECK_DELAY);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
