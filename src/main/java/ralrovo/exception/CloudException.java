package ralrovo.exception;

public class CloudException extends RalrovoException {

    public CloudException(Throwable cause) {
        super(cause);
    }

    /** Without a cause the server answered with an error: the message says so (the app tells it from a network failure by the cause). */
    @Override
    public String getMessage() {
        return getCause() == null ? "The server refused the request." : super.getMessage();
    }

    public static class AccountAlreadyExists extends CloudException {
        public AccountAlreadyExists(Throwable cause) {
            super(cause);
        }

        @Override
        public String getMessage() {
            return getCause() == null ? "An account with this email address already exists." : super.getMessage();
        }
    }

    public static class ImageURLMissing extends CloudException {
        public ImageURLMissing(Throwable cause) {
            super(cause);
        }
    }

    public static class Unknown extends CloudException {
        public Unknown(Throwable cause) {
            super(cause);
        }
    }
}
