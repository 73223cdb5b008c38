package ralrovo.exception;

/**
 * Thrown when an upgrade is asked for while the device is not ready; the message says why.
 */
public class DeviceNotReadyForUpgradeException extends RalrovoException {

    public DeviceNotReadyForUpgradeException(String message) {
        super(message);
    }
}
