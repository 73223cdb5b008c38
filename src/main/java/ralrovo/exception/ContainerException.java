/*
 * Container errors, each subtype carrying only its cause, so handlers tell them apart by catch
 * clause; all of them extend RalrovoException through ContainerException.
 */
package ralrovo.exception;

public class ContainerException extends RalrovoException {

    public ContainerException(Throwable cause) {
        super(cause);
    }

    public static class DeviceAlreadyLinked extends ContainerException {
        public DeviceAlreadyLinked(Throwable cause) {
            super(cause);
        }
    }

    public static class NetworkFailed extends ContainerException {
        public NetworkFailed(Throwable cause) {
            super(cause);
        }
    }

    public static class UserLoggedOut extends ContainerException {
        public UserLoggedOut(Throwable cause) {
            super(cause);
        }
    }
}
