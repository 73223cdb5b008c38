/*
 * Declares the account endpoints for Retrofit, which builds an implementation whose methods return
 * a Call for the caller to enqueue. The paths are relative, so they resolve against the base URL
 * of the Retrofit instance that creates the service.
 */
package ralrovo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of an account. Registration is sent with Basic authorization of the new
 * account; the others carry the user's token, except the password reset, which needs none.
 */
interface UserService {
    @PUT("users/{username}/") Call<UserBody> put(@Path("username") String username, @Body UserBody userBody);
    @PUT("users/{username}/{partner}/") Call<UserBody> partnerPut(@Path("username") String username, @Path("partner") String partner, @Body UserBody userBody);
    /**
     * Retrofit leaves the partner query parameter out when it is null.
     */
    @POST("users/{username}/password-reset") Call<PasswordResetBody> post(@Path("username") String username, @Body PasswordResetBody passwordResetBody, @Query("partner") String partner);

    @GET("users/{username}/") Call<User.UserProfile> get(@Path("username") String username);
    /**
     * Overloads post by body type, so Java picks the reset or the profile call from the argument
     * given.
     */
    @POST("users/{username}/") Call<User.UserProfile> post(@Path("username") String username, @Body UserBody userBody);

    @PUT("users/{username}/hubs/{hubId}") Call<Void> putHub(@Path("username") String username, @Path("hubId") String hubId, @Body Map<String, String> hub);
    @DELETE("users/{username}/hubs/{hubId}") Call<Void> deleteHub(@Path("username") String username, @Path("hubId") String hubId);
    @POST("users/{username}/hubs/notifications") Call<Void> notifyHubs(@Path("username") String username, @Body Map<String, String> notification);
}
