/*
 * Retrofit interface for a device record under devices/{id}/: GET fetches it, PUT and POST send a
 * DeviceBody, and each returns a Call<Device> that callers enqueue.
 */
package ralrovo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

interface DeviceService {
    @GET("devices/{serialNumber}/") Call<Device> get(@Path("serialNumber") String serialNumber);
    @PUT("devices/{serialNumber}/") Call<Device> put(@Path("serialNumber") String serialNumber, @Body DeviceBody device);
    @POST("devices/{identifier}/") Call<Device> post(@Path("identifier") String identifier, @Body DeviceBody device);
}
