package ralrovo;

import android.util.Base64;

import com.google.a.f;
import com.google.a.g;

import d.aa;
import d.ac;
import d.u;
import d.x;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Static and shared by every createService variant. Each call changes this builder and
     * retrofitBuilder before building. Both values passed here are 60 seconds.
     */
    private static x.a_2 httpClienBuilder = new x.a_2()
            .a(60, TimeUnit.SECONDS)
            .b(60, TimeUnit.SECONDS);

    /**
     * Date fields in request and response bodies are converted with ISODateAdapter.
     */
    private static f gson = new g()
            .a(Date.class, new ISODateAdapter())
            .a();

    /**
     * The base URL is read once, when the class loads, so SystemManager must be started before
     * first use; a later server change has no effect here.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(getBaseURL())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    static String getBaseURL() {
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

        // Null when the server matches none of the cases.
        return baseURL;
    }

    /**
     Get a service whose requests send Accept: application/json.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // A user must be present: the result of getUser() is dereferenced directly.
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

        // Stays null when either argument is null.
        S service = null;

        if (username != null && password != null) {
            // Example: username "a" and password "b" give "a:b", which becomes "Basic YTpi".
            String authToken = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);

            retrofitBuilder.client(
                    httpClienBuilder
                            .a(new u() {
                                @Override
                                public ac intercept(u.a_2 chain) throws IOException {

                                    aa original = chain.a();
                                    return chain.a(original.e()
                                            .a("Authorization", authToken)
                                            .a("Accept", "application/json")
                                            .a(original.b(), original.d())
                                            .a());
                                }
                            }).a());


            Retrofit retrofit = retrofitBuilder.build();

            service = retrofit.create(serviceClass);
        }

        return service;
    }

    /**
     Create service without Authorization header.
     */
    public static <S> S createServiceWithoutToken(Class<S> serviceClass) {

        httpClienBuilder.a((u.a_2 chain) -> {
            aa original = chain.a();
            return chain.a(original.e()
                    .a("Accept", "application/json")
                    .a(original.b(), original.d())
                    .a());
        });

        retrofitBuilder.client(
                httpClienBuilder.a());

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * A null credential falls back to a service without an Authorization header.
     */
    static <S> S createService(Class<S> serviceClass, final OAuth2Credential credential, final String contentType) {

        S service = null;

        if (credential != null) {

            httpClienBuilder.a((u.a_2 chain) -> {
                aa original = chain.a();
                // Read from the credential each time a request is sent; for example token type
                // "Bearer" and token "abc" give "Bearer abc".
                String authorization = credential.getTokenType() + " " + credential.getAccessToken();
                return chain.a(original.e()
                        .a("Accept", contentType)
                        .a("Authorization", authorization)
                        .a(original.b(), original.d())
                        .a());
            });

            retrofitBuilder.client(
                    httpClienBuilder.a());

            Retrofit retrofit = retrofitBuilder.build();

            service = retrofit.create(serviceClass);

        } else {
            service = createServiceWithoutToken(serviceClass);
        }

        return service;
    }
}
