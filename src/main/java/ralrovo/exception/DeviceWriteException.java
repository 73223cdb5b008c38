/*
 * Defines a base exception with four nested kinds, each passing only its cause up. The kinds share
 * simple names with those nested in DeviceNotifyException but are separate classes, so catching
 * one never catches the other.
 */
package ralrovo.exception;

public class DeviceWriteException extends RalrovoException {

    public DeviceWriteException(Throwable cause) {
        super(cause);
    }

    public static class CharacteristicUndiscovered extends DeviceWriteException {
        public CharacteristicUndiscovered(Throwable cause) {
            super(cause);
        }
    }

    public static class DataOutOfRange extends DeviceWriteException {
        public DataOutOfRange(Throwable cause) {
            super(cause);
        }
    }

    public static class NotConnected extends DeviceWriteException {
        public NotConnected(Throwable cause) {
            super(cause);
        }
    }

    public static class Unknown extends DeviceWriteException {
        public Unknown(Throwable cause) {
            super(cause);
        }
    }
}
