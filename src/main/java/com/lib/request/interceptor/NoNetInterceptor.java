package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class NoNetInterceptor implements Interceptor {

    public Context context;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo;
        boolean isConnected = false;
        // A missing ConnectivityManager or a missing active network leaves isConnected false,
        // which is handled as offline.
        if (connectivityManager != null) {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                isConnected = activeNetInfo.isConnected();
            }
        }

        Request request = chain.request();
        if (!isConnected) {
            Request.Builder builder = request.newBuilder();
            // FORCE_CACHE asks for only-if-cached with unlimited staleness; if nothing is cached,
            // the cache layer answers with a 504 instead of using the network.
            String cacheControlStr = CacheControl.FORCE_CACHE.toString();
            if (cacheControlStr.isEmpty()){
                builder.removeHeader("Cache-Control");
            } else {
                builder.header("Cache-Control", cacheControlStr);
            }
            request = builder.build();

            Response response = chain.proceed(request);
            Response.Builder builder1 = response.newBuilder();
            // 60*60*24*30 = 2,592,000 seconds, which is thirty days.
            int maxStale = 60 * 60 * 24 * 30;
            String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
            builder1.header("Cache-Control", cacheControl);
            builder1.removeHeader("Pragma");
            response = builder1.build();
            return response;
        } else {
            Response response = chain.proceed(request);
            return response;
        }
    }
}
