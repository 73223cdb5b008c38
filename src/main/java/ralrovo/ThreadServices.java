package ralrovo;

/**
 * Runs work on a background thread and runs it again when it reports failure, up to a number of
 * attempts. Each attempt runs on a thread of its own, and the next starts only when the last one
 * asked for it.
 */
public class ThreadServices {

    private ThreadServicesCallback mCallback = null;
    private int mMaxTries = 1;

    public ThreadServices() {

    }

    /**
     * @param maxTries the number of attempts allowed, at least one is made.
     * @param callback the work; each attempt reports through its result.
     */
    public void retryOnFailure(int maxTries, ThreadServicesCallback callback) {
        ThreadServices run = new ThreadServices();
        run.mMaxTries = Math.max(1, maxTries);
        run.mCallback = callback;
        run.runAttempt(1);
    }

    void runAttempt(final int attempt) {
        final ThreadServicesCallbackRetryResult result = new ThreadServicesCallbackRetryResult(this, attempt, mMaxTries);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.BSLog("Attempt " + attempt + " of " + mMaxTries);
                mCallback.execute(result);
            }
        }, "ThreadServices");
        thread.setDaemon(true);
        thread.start();
    }
}
