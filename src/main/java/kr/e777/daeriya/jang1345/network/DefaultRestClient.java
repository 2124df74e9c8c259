/*
 * Builds Retrofit service proxies against the server address held in resources. Each request
 * passes through an OkHttp interceptor that sets the User-Agent header and logs the API tag with
 * the URL. Bodies are converted by the scalars converter first, then Gson, and callbacks are
 * delivered on the main thread.
 */
package kr.e777.daeriya.jang1345.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import kr.e777.daeriya.jang1345.R;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DefaultRestClient {

    private Context mCtx;

    public DefaultRestClient(Context context) {
        mCtx = context;
    }

    /**
     * A client on the server address (R.string.server_url). userAgent goes out as User-Agent,
     * apiName tags the log line.
     */
    public <T> T getClient(Class<T> service, final String userAgent, final String apiName) {
        // A new OkHttp client is built on every call, so each service gets an interceptor bound to
        // its own userAgent and apiName.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder().header("User-Agent", userAgent).build();
                Log.i("app-", apiName + " " + request.url());
                return chain.proceed(request);
            }
        }).build();

        // Converters are tried in order. Scalars takes the String request bodies and sends them as
        // they are; if Gson came first, a String body would go out as a quoted JSON string.
        // Retrofit rejects a base URL that doesn't end in a slash.
        return new Retrofit.Builder()
                .baseUrl(mCtx.getString(R.string.server_url))
                .client(client)
                // answers on the main thread, as views are touched there
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
