package ralrovo.exception;

public class CloudException extends RalrovoException {

    public CloudException(Throwable cause) {
        super(cause);
    }

    public static class AccountAlreadyExists extends CloudException {
        public AccountAlreadyExists(Throwable cause) {
            super(cause);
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
