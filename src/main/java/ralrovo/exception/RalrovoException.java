package ralrovo.exception;

/**
 * Base of every error the SDK reports. The message is the cause's message, so a server's reason
 * reaches callers that only show getMessage().
 */
public class RalrovoException extends Exception {

    public RalrovoException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }

    public RalrovoException(String message) {
        super(message);
    }

    /**
     * @return the kind of error, for example "CloudException.Unknown".
     */
    public String getDescription() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
    }
}
