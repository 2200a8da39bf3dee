/*
 * Builds one Retrofit instance with a Gson converter over OkHttp and reuses it on every later
 * call.
 */
package ralvabex.fancyname.stylishfonts.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final String BASE_URL = "https://api.example/admin/fancy_name_app/api/";
    private static Retrofit retrofit;


    public static Retrofit getClient() {
        // A new OkHttpClient is built on each call, but only the one from the first call is ever
        // attached to Retrofit.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();

        if (retrofit == null) {
            // The base URL comes from the system property "fancyname.api" when it is set, and from
            // BASE_URL otherwise.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("fancyname.api", BASE_URL)).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }

        return retrofit;
    }
}
