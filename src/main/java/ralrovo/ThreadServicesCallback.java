package ralrovo;

/**
 * Work run by ThreadServices.retryOnFailure. Each attempt must end with
 * result.executeComplete(true) when done, or executeComplete(false) to ask for another attempt.
 */
public interface ThreadServicesCallback {

    void execute(ThreadServicesCallbackRetryResult result);
}
