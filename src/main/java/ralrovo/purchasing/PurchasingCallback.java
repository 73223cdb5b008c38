package ralrovo.purchasing;

/**
 * Result of a store request that answers with data.
 */
public abstract class PurchasingCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable throwable);
}
