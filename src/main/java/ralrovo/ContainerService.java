/*
 * Retrofit makes each method an HTTP request whose path is relative to the base URL of the service
 * ServiceGenerator creates. Each returns a Call that the caller runs, as ContainerManager does
 * with enqueue for put and delete. Path values fill the braces in the path, and Query values are
 * appended as key=value pairs.
 */
package ralrovo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the user's containers, their device links, their data and its history.
 * Dates in queries are ISO 8601 strings.
 */
interface ContainerService {
    @GET("containers/") Call<List<Container>> list();
    /**
     * put creates the container; ContainerManager treats HTTP 409 from it as the container already
     * being on the cloud.
     */
    @PUT("containers/{identifier}/") Call<Container> put(@Path("identifier") String identifier, @Body ContainerBody containerBody);
    /**
     * post sends the same body to the same path as put, with POST instead.
     */
    @POST("containers/{identifier}/") Call<Container> post(@Path("identifier") String identifier, @Body ContainerBody containerBody);
    @DELETE("containers/{identifier}/") Call<Void> delete(@Path("identifier") String identifier);

    /**
     * link places the serial number in the path and passes hubId as a query; Retrofit leaves out a
     * query whose value is null.
     */
    @PUT("containers/{identifier}/devices/{serialNumber}") Call<Container> link(@Path("identifier") String identifier, @Path("serialNumber") String serialNumber, @Query("hubId") String hubId);
    /**
     * unlink names the device in a query rather than in the path, unlike link.
     */
    @DELETE("containers/{identifier}/devices") Call<Container> unlink(@Path("identifier") String identifier, @Query("serialNumber") String serialNumber);

    @PUT("containers/{identifier}/data") Call<ContainerDataBody> putData(@Path("identifier") String identifier, @Body ContainerDataBody containerDataBody);

    /**
     * The history calls share one shape: a start and end date, a limit, sent as a number since it
     * is an int, and an order string.
     */
    @GET("containers/{identifier}/data/environmental") Call<List<DataPoint.EnvironmentalDataPoint>> getEnvironmentalData(@Path("identifier") String identifier, @Query("start") String start, @Query("end") String end, @Query("limit") int limit, @Query("order") String order);
    @GET("containers/{identifier}/data/battery") Call<List<DataPoint.BatteryDataPoint>> getBatteryData(@Path("identifier") String identifier, @Query("start") String start, @Query("end") String end, @Query("limit") int limit, @Query("order") String order);
    @GET("containers/{identifier}/data/accelerometer") Call<List<DataPoint.AccelerometerDataPoint>> getAccelerometerData(@Path("identifier") String identifier, @Query("start") String start, @Query("end") String end, @Query("limit") int limit, @Query("order") String order);
    /**
     * The average takes only the date range, with no limit or order.
     */
    @GET("containers/{identifier}/data/environmental/average") Call<AveragingController.EnvironmentalAverageResponse> getEnvironmentalAverage(@Path("identifier") String identifier, @Query("start") String start, @Query("end") String end);
}
