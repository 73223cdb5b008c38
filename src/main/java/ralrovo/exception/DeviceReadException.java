/*
 * A base exception with one nested kind; both hand their cause to RalrovoException, which takes
 * its message.
 */
package ralrovo.exception;

public class DeviceReadException extends RalrovoException {

    public DeviceReadException(Throwable cause) {
        super(cause);
    }

    public static class CharacteristicReadFail extends DeviceReadException {
        public CharacteristicReadFail(Throwable cause) {
            super(cause);
        }
    }
}
