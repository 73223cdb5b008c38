/*
 * Fetches one page of a container's stored environmental, battery or accelerometer points from the
 * cloud without blocking the caller. Each public get method builds a ContainerService call from
 * the container identifier, optional ISO time bounds, a limit and a "first" or "last" order, then
 * enqueues it with a PageCallback. That callback tags every returned point, wraps the list in the
 * response subclass chosen by the anonymous override, and reports HTTP errors and transport
 * failures as CloudException.Unknown. Callers receive a plain PagingResponse and must cast it to
 * the subclass that matches the method they called.
 */
package ralrovo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralrovo.exception.CloudException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads a container's stored data back from the cloud, one page at a time.
 */
public class PagingController {

    /**
     * Its identifier selects whose data each request reads; it is set once at construction.
     */
    private final Container mContainer;

    PagingController(Container container) {
        mContainer = container;
    }

    /**
     * Which end of the time range a page is taken from. Either way the points come oldest first.
     */
    public enum PagingType {
        PAGING_TYPE_FIRST,
        PAGING_TYPE_LAST
    }

    public abstract static class PagingCallback {
        public abstract void onSuccess(PagingResponse response);

        public abstract void onFailure(Throwable throwable);
    }

    /**
     * Carries nothing itself; getBatteryData, for example, delivers a BatteryPagingResponse, so a
     * cast to another subclass fails at run time.
     */
    public static class PagingResponse {

    }

    public static class EnvironmentalPagingResponse extends PagingResponse {
        private final List<DataPoint.EnvironmentalDataPoint> mEnvData;

        EnvironmentalPagingResponse(List<DataPoint.EnvironmentalDataPoint> envData) {
            mEnvData = envData;
        }

        public List<DataPoint.EnvironmentalDataPoint> getEnvData() {
            return mEnvData;
        }
    }

    public static class BatteryPagingResponse extends PagingResponse {
        private final List<DataPoint.BatteryDataPoint> mBatteryDataPoints;

        BatteryPagingResponse(List<DataPoint.BatteryDataPoint> batteryDataPoints) {
            mBatteryDataPoints = batteryDataPoints;
        }

        public List<DataPoint.BatteryDataPoint> getBatteryDataPoints() {
            return mBatteryDataPoints;
        }
    }

    public static class AccelerometerPagingResponse extends PagingResponse {
        private final List<DataPoint.AccelerometerDataPoint> mAccelerometerDataPoints;

        AccelerometerPagingResponse(List<DataPoint.AccelerometerDataPoint> accelerometerDataPoints) {
            mAccelerometerDataPoints = accelerometerDataPoints;
        }

        public List<DataPoint.AccelerometerDataPoint> getAccelerometerDataPoints() {
            return mAccelerometerDataPoints;
        }
    }

    /**
     * @param start the earliest time, or null for no bound.
     * @param end the latest time, or null for no bound.
     * @param limit the largest number of points in the page.
     */
    public void getEnvData(Date start, Date end, int limit, PagingType type, final PagingCallback callback) {
        // enqueue returns at once, so the page reaches the callback later, never before this
        // method returns.
        service().getEnvironmentalData(mContainer.getIdentifier(), iso(start), iso(end), limit, order(type))
                .enqueue(new PageCallback<DataPoint.EnvironmentalDataPoint>(callback) {
                    @Override
                    PagingResponse response(List<DataPoint.EnvironmentalDataPoint> points) {
                        return new EnvironmentalPagingResponse(points);
                    }
                });
    }

    public void getBatteryData(Date start, Date end, int limit, PagingType type, final PagingCallback callback) {
        service().getBatteryData(mContainer.getIdentifier(), iso(start), iso(end), limit, order(type))
                .enqueue(new PageCallback<DataPoint.BatteryDataPoint>(callback) {
                    @Override
                    PagingResponse response(List<DataPoint.BatteryDataPoint> points) {
                        return new BatteryPagingResponse(points);
                    }
                });
    }

    public void getAccelerometerData(Date start, Date end, int limit, PagingType type, final PagingCallback callback) {
        service().getAccelerometerData(mContainer.getIdentifier(), iso(start), iso(end), limit, order(type))
                .enqueue(new PageCallback<DataPoint.AccelerometerDataPoint>(callback) {
                    @Override
                    PagingResponse response(List<DataPoint.AccelerometerDataPoint> points) {
                        return new AccelerometerPagingResponse(points);
                    }
                });
    }

    /**
     * Asks ServiceGenerator for a service on every request, so this class keeps no connection
     * state between pages.
     */
    private static ContainerService service() {
        return ServiceGenerator.createService(ContainerService.class);
    }

    private static String iso(Date date) {
        // A null bound stays null instead of being formatted, which leaves that end of the range
        // open.
        return date == null ? null : new ISODateAdapter().serializeToString(date);
    }

    private static String order(PagingType type) {
        // Any value other than PAGING_TYPE_FIRST, including null, asks for the last page.
        return type == PagingType.PAGING_TYPE_FIRST ? "first" : "last";
    }

    /**
     * Marks the points as coming from the cloud and already stored there, then hands the page on.
     */
    private abstract static class PageCallback<T extends DataPoint> implements retrofit2.Callback<List<T>> {
        private final PagingCallback mCallback;

        PageCallback(PagingCallback callback) {
            mCallback = callback;
        }

        /**
         * Each anonymous subclass wraps the list in its own response type, which is how one
         * callback class serves all three data kinds.
         */
        abstract PagingResponse response(List<T> points);

        @Override
        public void onResponse(Call<List<T>> call, Response<List<T>> response) {
            if (response.isSuccessful()) {
                // A successful reply with no body becomes an empty page, so onSuccess still fires
                // rather than failing on a null list.
                List<T> points = response.body() != null ? response.body() : new ArrayList<T>();
                for (T point : points) {
                    point.setSource(DataPoint.Source.SERVER);
                    point.setSyncStatus(DataPoint.SyncStatus.SENT);
                }
                // With no callback the points are still tagged, but the page is dropped.
                if (mCallback != null) {
                    mCallback.onSuccess(response(points));
                }
            } else {
                Log.BSLog("Failed to get data page: " + response.message());
                if (mCallback != null) {
                    // A non-2xx status is reported using only the HTTP status message; the error
                    // body is not read.
                    mCallback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                }
            }
        }

        @Override
        public void onFailure(Call<List<T>> call, Throwable t) {
            Log.BSLog("Failed to get data page", t);
            if (mCallback != null) {
                // Reached when the request never produced a usable response, such as a network
                // error or a body that could not be converted into the point list.
                mCallback.onFailure(new CloudException.Unknown(t));
            }
        }
    }
}
