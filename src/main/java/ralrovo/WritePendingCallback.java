package ralrovo;

/**
 * A class that handles callbacks when writes are pending until the device is available.
 */
public class WritePendingCallback {
    /**
     * Does nothing by default; override to learn a write was deferred.
     */
    public void onWritePending() {
    }
}
