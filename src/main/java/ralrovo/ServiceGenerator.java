/*
 * Builds Retrofit service proxies for the cloud API, using Gson with ISODateAdapter for Date
 * fields and OkHttp clients with 60-second connect and read timeouts. The Retrofit builder is
 * shared static state whose base URL is fixed once, when the class initializes. Each create method
 * derives its own OkHttp client and adds an interceptor that sets Accept and, when a credential or
 * a username and password exist, Authorization. It then installs that client on the shared builder
 * and builds a service from it, so the client installed last stays on the builder until the next
 * create call replaces it.
 */
package ralrovo;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static OkHttpClient.Builder httpClienBuilder = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS);

    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new ISODateAdapter())
            .create();

    /**
     * getBaseURL runs only here, during class initialization, so later changes to the system
     * property or the configured server do not change the URL. Without the property, the SDK must
     * already be started, because shared() returns null before that.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(getBaseURL())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    static String getBaseURL() {
        // The system property ralrovo.baseUrl, when set, points the SDK at another server (for
        // example the local stand-in); otherwise the URL of the configured server is used.
        if (System.getProperty("ralrovo.baseUrl") != null) {
            return System.getProperty("ralrovo.baseUrl");
        }

        String baseURL = null;

        switch (SystemManager.shared().getConfig().getServer()) {
            case SERVER_DEVELOPMENT:
                baseURL = "https://dev.service.example/v1/";
                break;
            case SERVER_STAGING:
                baseURL = "https://staging.service.example/v1/";
                break;
            case SERVER_PRODUCTION:
                baseURL = "https://api.service.example/v1/";
                break;
        }

        return baseURL;
    }

    /**
     Get a service whose requests send Accept: application/json.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Uses the current user's OAuth2 credential; when that credential is null, the call falls
        // back to a service that sends no Authorization header.
        return createService(serviceClass, SystemManager.shared().getCloud().getUser().getCredential(), "application/json");
    }

    /**
     Get a service whose requests send Accept: *&#47;*.
     */
    public static <S> S createServiceForImage(Class<S> serviceClass) {
        return createService(serviceClass, SystemManager.shared().getCloud().getUser().getCredential(), "*/*");
    }

    /**
     Create service with basic authorization.
     */
    public static <S> S createService(Class<S> serviceClass, final String username, final String password) {

        S service = null;

        if (username != null && password != null) {
            // Basic scheme: the Base64 encoding of the username, a colon and the password, with
            // NO_WRAP keeping the value on one header line. If either argument is null, no service
            // is built and null is returned.
            String authToken = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);

            retrofitBuilder.client(
                    httpClienBuilder.build().newBuilder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Interceptor.Chain chain) throws IOException {

                                    Request original = chain.request();
                                    return chain.proceed(original.newBuilder()
                                            .header("Authorization", authToken)
                                            .header("Accept", "application/json")
                                            .method(original.method(), original.body())
                                            .build());
                                }
                            }).build());


            Retrofit retrofit = retrofitBuilder.build();

            service = retrofit.create(serviceClass);
        }

        return service;
    }

    /**
     Create service without Authorization header.
     */
    public static <S> S createServiceWithoutToken(Class<S> serviceClass) {

        // newBuilder on a built client copies its settings, so this interceptor is not added to
        // the shared builder and interceptors do not pile up across calls.
        OkHttpClient.Builder clientBuilder = httpClienBuilder.build().newBuilder();
        clientBuilder.addInterceptor((Interceptor.Chain chain) -> {
            Request original = chain.request();
            return chain.proceed(original.newBuilder()
                    .header("Accept", "application/json")
                    .method(original.method(), original.body())
                    .build());
        });

        retrofitBuilder.client(
                clientBuilder.build());

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    static <S> S createService(Class<S> serviceClass, final OAuth2Credential credential, final String contentType) {

        S service = null;

        if (credential != null) {

            OkHttpClient.Builder clientBuilder = httpClienBuilder.build().newBuilder();
            clientBuilder.addInterceptor((Interceptor.Chain chain) -> {
                Request original = chain.request();
                // The header is built from the credential object each time a request is sent, so
                // the token type and access token are read at send time.
                String authorization = credential.getTokenType() + " " + credential.getAccessToken();
                return chain.proceed(original.newBuilder()
                        .header("Accept", contentType)
                        .header("Authorization", authorization)
                        .method(original.method(), original.body())
                        .build());
            });

            retrofitBuilder.client(
                    clientBuilder.build());

            Retrofit retrofit = retrofitBuilder.build();

            service = retrofit.create(serviceClass);

        } else {
            // This fallback ignores the contentType argument and always sends Accept:
            // application/json.
            service = createServiceWithoutToken(serviceClass);
        }

        return service;
    }
}
