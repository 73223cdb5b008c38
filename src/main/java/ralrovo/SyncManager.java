/*
 * Runs the periodic cloud sync while the user is logged in. start syncs hubs once, saving the user
 * on success, and posts the Runnable at once. Each run, unless the app is in the background,
 * checks for updates, starts a container audit if none is running, and reposts itself after
 * cloudRefreshRate minutes; stop removes the Runnable.
 */
package ralrovo;

import android.os.Handler;

class SyncManager {

    private float cloudRefreshRate = 0.5f;
    private Handler handler = null;
    /**
     * Static, so it is shared by every SyncManager. Both audit callbacks reset it, and while one
     * audit is running, later ticks skip starting another.
     */
    private static boolean auditActive = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Foreground.get(SystemManager.shared().getConfig().getContext()).isBackground())
                Log.BSLog("***************** App in background.. Not syncing.. ******************************");
            else {
                Cloud.UserState state = Cloud.UserState.USER_STATE_LOGGED_OUT;

                if (SystemManager.shared().getCloud() != null) {
                    state = SystemManager.shared().getCloud().getUserStatus();
                }

                // Stop the sync loop once the user is no longer logged in.
                if (state != Cloud.UserState.USER_STATE_LOGGED_IN) {
                    // Returning here skips the repost, so the loop stays stopped until start is
                    // called again; the background branch still reposts.
                    return;
                }

                SyncUserAndContainers();

                if (!auditActive) {
                    auditActive = true;
                    SystemManager.shared().getCloud().getUser().auditContainers(new Callback() {
                        @Override
                        public void onSuccess() {
                            auditActive = false;
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            auditActive = false;
                        }
                    });
                }
            }

            // Converts minutes to milliseconds: the default 0.5 gives Math.round(0.5 × 60 × 1000)
            // = 30000 ms.
            handler.postDelayed(this, Math.round(cloudRefreshRate * 60 * 1000));
        }
    };

    private void SyncUserAndContainers() {
        if (Foreground.get().isForeground()) {
            Log.BSLog("Checking for server updates ...");
            SystemManager.shared().getCloud().getUser().checkForUpdates(new Callback() {
                @Override
                public void onSuccess() {
                    SystemManager.shared().getCloud().saveUser();
                }
            });
        }
    }

    void start() {

        Log.BSLog("Starting sync agent");

        // Sync hubs from server.
        SystemManager.shared().getCloud().getUser().syncHubs(new Callback() {
            @Override
            public void onSuccess() {
                SystemManager.shared().getCloud().saveUser();
            }
        });

        handler = new Handler();
        handler.postDelayed(runnable, 0);
    }

    void stop() {

        Log.BSLog("Stopping sync agent");

        if (handler != null) {
            handler.removeCallbacks(runnable);

        }
    }

    public float getCloudRefreshRate() {
        return cloudRefreshRate;
    }

    public void setCloudRefreshRate(float refreshrate) {
        cloudRefreshRate = refreshrate;
    }
}
