/*
 * Errors of the BLE queue, with Disconnected as a subtype that can be caught on its own.
 */
package ralrovo.exception;

public class BLEQueueException extends RalrovoException {

    public BLEQueueException(Throwable cause) {
        super(cause);
    }

    public static class Disconnected extends BLEQueueException {
        public Disconnected(Throwable cause) {
            super(cause);
        }
    }
}
