package ralrovo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tells whether the app shows an activity. It counts the activities that are started: the app
 * is in the foreground while at least one is.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance = null;

    private int mStartedActivities = 0;

    private Foreground() {

    }

    /**
     * Registers the tracker with the application; a second call returns the same tracker.
     */
    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Registers the tracker with the context's application when that has not happened yet.
     */
    public static Foreground get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException("Foreground is not initialised and cannot be from the given context");
        }
        return instance;
    }

    /**
     * @throws IllegalStateException when neither init nor get(Context) has run.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - call init or get(Context) first");
        }
        return instance;
    }

    public synchronized boolean isForeground() {
        return mStartedActivities > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
