/*
 * Keeps asking one connected device to use realtime mode on a timer. start stores the device and
 * the period and posts the Runnable at once; the Runnable writes the mode and reposts itself, and
 * stop removes it from the Handler.
 */
package ralrovo;

import android.os.Handler;

public class RealtimeMode {

    private Handler handler = null;

    Device activeDevice = null;

    private Runnable timerCallback = new Runnable() {
        @Override
        public void run() {
            writeRealtimeMode(activeDevice);
            // Reads duration on every run, so with the default of 10 the next write comes 10000 ms
            // later.
            handler.postDelayed(this, duration * 1000);
        }
    };

    int duration = 10;

    RealtimeMode() {
    }

    ///// Public Methods /////

    /**
     Starts writing realtime mode to the given device every {@code duration} seconds.
     */

    public void start(Device device, int duration) {
        Log.BSLog("Starting realtime mode");
        activeDevice = device;
        this.duration = duration;
        handler = new Handler();
        handler.postDelayed(timerCallback, 0);
    }

    public void stop() {
        Log.BSLog("Stopping realtime mode");
        if (handler != null) handler.removeCallbacks(timerCallback);
    }

    /**
     * Writes only for a non-null device in the default connection mode that is not version 4 and
     * is BLE-connected; otherwise nothing is sent. Any exception is swallowed, so the timer still
     * reposts itself.
     */
    public void writeRealtimeMode(Device activeDevice) {

        try {

            if (activeDevice != null) {
                if (activeDevice.getConnectionMode() == Device.ConnectionMode.CONNECTION_MODE_DEFAULT) {
                    if (!activeDevice.isVersion4()) {
                        if (activeDevice.getBLEState() == Device.BLEState.BLE_STATE_CONNECTED) {

                            Log.BSLog("Setting realtime mode for " + activeDevice.getSerialNumber());
                            activeDevice.getWriteController().writeRealtimeMode(new Callback() {
                                @Override
                                public void onSuccess() {
                                    Log.BSLog("Successfully updated realtime mode");
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    Log.BSLog("Failed to update realtime mode", throwable);
                                }
                            });
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are ignored.
        }
    }
}
