package ralrovo;

/**
 * Result of an asynchronous SDK call. Every hook does nothing by default, so a caller overrides
 * only the ones it needs. A read delivers its value to onSuccess(byte[]), which passes on to
 * onSuccess(), so a caller that only waits for completion can override onSuccess() alone.
 */
public class Callback {

    public void onSuccess() {

    }

    public void onSuccess(byte[] data) {
        onSuccess();
    }

    /**
     * @param throwable the reason; may be null.
     */
    public void onFailure(Throwable throwable) {

    }
}
