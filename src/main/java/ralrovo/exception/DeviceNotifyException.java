/*
 * Defines an exception base with five nested kinds, each only passing its cause up to
 * RalrovoException, which reuses the cause's message as its own. Callers may catch the base to get
 * any kind, or catch one kind alone, and getDescription() reports a kind as, for example,
 * "DeviceNotifyException.NotConnected".
 */
package ralrovo.exception;

public class DeviceNotifyException extends RalrovoException {

    public DeviceNotifyException(Throwable cause) {
        super(cause);
    }

    public static class CharacteristicUndiscovered extends DeviceNotifyException {
        public CharacteristicUndiscovered(Throwable cause) {
            super(cause);
        }
    }

    public static class NotConnected extends DeviceNotifyException {
        public NotConnected(Throwable cause) {
            super(cause);
        }
    }

    public static class PIONotSupported extends DeviceNotifyException {
        public PIONotSupported(Throwable cause) {
            super(cause);
        }
    }

    public static class Unknown extends DeviceNotifyException {
        public Unknown(Throwable cause) {
            super(cause);
        }
    }

    public static class VersionUnknown extends DeviceNotifyException {
        public VersionUnknown(Throwable cause) {
            super(cause);
        }
    }
}
