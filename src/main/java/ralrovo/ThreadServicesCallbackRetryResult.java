package ralrovo;

/**
 * Handed to each attempt of ThreadServices.retryOnFailure.
 */
public class ThreadServicesCallbackRetryResult {

    private final ThreadServices mThreadServices;
    private final int mAttempt;
    private final int mMaxTries;
    private boolean mCompleted = false;

    ThreadServicesCallbackRetryResult(ThreadServices threadServices, int attempt, int maxTries) {
        mThreadServices = threadServices;
        mAttempt = attempt;
        mMaxTries = maxTries;
    }

    /**
     * Ends this attempt. false runs the work again unless this was the last attempt. Only the
     * first call of an attempt counts.
     */
    public void executeComplete(boolean success) {
        synchronized (this) {
            if (mCompleted) {
                return;
            }
            mCompleted = true;
        }

        if (!success && !retryLimitReached()) {
            mThreadServices.runAttempt(mAttempt + 1);
        }
    }

    /**
     * @return true on the last allowed attempt.
     */
    public boolean retryLimitReached() {
        return mAttempt >= mMaxTries;
    }
}
