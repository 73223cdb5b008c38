/*
 * Fetches a container's average, minimum and maximum humidity and temperature from the cloud for
 * an optional time range. getAverageData formats the bounds with ISODateAdapter, builds
 * ContainerService through ServiceGenerator and enqueues an asynchronous call keyed by the
 * container's identifier. A successful reply is wrapped in AveragingResponse, and an empty range
 * becomes a null body. An HTTP error or a transport failure becomes CloudException.Unknown. The
 * caller's callback is optional.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ralrovo.exception.CloudException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the cloud for the average, lowest and highest readings of a container over a time range.
 */
public class AveragingController {

    /**
     * Fixed at construction; its identifier selects the container in every request.
     */
    private final Container mContainer;

    AveragingController(Container container) {
        mContainer = container;
    }

    /**
     * For each request with a non-null callback, exactly one of these two methods is called.
     */
    public abstract static class AveragingCallback {
        public abstract void onSuccess(AveragingResponse response);

        public abstract void onFailure(Throwable throwable);
    }

    public static class AveragingResponse {
        private final EnvironmentalAverageResponse mEnvironmentalAverageResponse;

        AveragingResponse(EnvironmentalAverageResponse environmentalAverageResponse) {
            mEnvironmentalAverageResponse = environmentalAverageResponse;
        }

        /**
         * @return the environmental figures, or null when the range holds no readings.
         */
        public EnvironmentalAverageResponse getEnvironmentalAverageResponse() {
            return mEnvironmentalAverageResponse;
        }
    }

    /**
     * The cloud's answer; the lowest and highest readings come with their time.
     */
    public static class EnvironmentalAverageResponse {
        /**
         * Read only in getAverageData, where 0 turns the whole answer into null; it has no getter.
         */
        @SerializedName("count")
        private int count;

        @SerializedName("averageHumidity")
        private double averageHumidity;

        @SerializedName("averageTemperature")
        private double averageTemperature;

        @SerializedName("minHumidity")
        private DataPoint.GenericDataPoint minHumidity;

        @SerializedName("maxHumidity")
        private DataPoint.GenericDataPoint maxHumidity;

        @SerializedName("minTemperature")
        private DataPoint.GenericDataPoint minTemperature;

        @SerializedName("maxTemperature")
        private DataPoint.GenericDataPoint maxTemperature;

        public double getAverageHumidity() {
            return averageHumidity;
        }

        public double getAverageTemperature() {
            return averageTemperature;
        }

        public DataPoint.GenericDataPoint getMinHumidity() {
            return minHumidity;
        }

        public DataPoint.GenericDataPoint getMaxHumidity() {
            return maxHumidity;
        }

        public DataPoint.GenericDataPoint getMinTemperature() {
            return minTemperature;
        }

        public DataPoint.GenericDataPoint getMaxTemperature() {
            return maxTemperature;
        }
    }

    /**
     * @param start the earliest time, or null for no bound.
     * @param end the latest time, or null for no bound.
     */
    public void getAverageData(Date start, Date end, final AveragingCallback callback) {
        ISODateAdapter dateAdapter = new ISODateAdapter();
        // A null bound stays null instead of being formatted.
        String startString = start == null ? null : dateAdapter.serializeToString(start);
        String endString = end == null ? null : dateAdapter.serializeToString(end);

        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);
        // Returns at once; the outcome arrives later through this Retrofit callback.
        containerService.getEnvironmentalAverage(mContainer.getIdentifier(), startString, endString).enqueue(new retrofit2.Callback<EnvironmentalAverageResponse>() {
            @Override
            public void onResponse(Call<EnvironmentalAverageResponse> call, Response<EnvironmentalAverageResponse> response) {
                if (response.isSuccessful()) {
                    EnvironmentalAverageResponse body = response.body();
                    // A successful reply with count 0, such as a range before the first reading,
                    // is reported as onSuccess with a null response. Callers must therefore test
                    // getEnvironmentalAverageResponse() rather than expect onFailure. A missing
                    // body also ends up null.
                    if (body != null && body.count == 0) {
                        body = null;
                    }
                    // Without a callback the request is still sent, and its outcome is only logged
                    // on failure.
                    if (callback != null) {
                        callback.onSuccess(new AveragingResponse(body));
                    }
                } else {
                    Log.BSLog("Failed to get averages: " + response.message());
                    if (callback != null) {
                        // A non-2xx reply, for example 404 or 500, is passed on with only its
                        // status message; the status code itself is not passed on.
                        callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                    }
                }
            }

            @Override
            public void onFailure(Call<EnvironmentalAverageResponse> call, Throwable t) {
                Log.BSLog("Failed to get averages", t);
                if (callback != null) {
                    // Reached when no HTTP response was obtained or its body could not be
                    // converted.
                    callback.onFailure(new CloudException.Unknown(t));
                }
            }
        });
    }
}
