/*
 * Container manager errors; ContainerAlreadyAdded is the only subtype and carries just its cause.
 */
package ralrovo.exception;

public class ContainerManagerException extends RalrovoException {

    public ContainerManagerException(Throwable cause) {
        super(cause);
    }

    public static class ContainerAlreadyAdded extends ContainerManagerException {
        public ContainerAlreadyAdded(Throwable cause) {
            super(cause);
        }
    }
}
