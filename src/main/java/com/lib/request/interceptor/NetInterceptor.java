package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class NetInterceptor implements Interceptor {

    /**
     * Must be set before the first request, because intercept dereferences it without a null
     * check.
     */
    public Context context;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.header("platform", "android");
        builder.header("device_model", Build.MODEL);
        request = builder.build();
        Response response = chain.proceed(request);
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not available, the response keeps the server's
        // own cache headers.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.removeHeader("Pragma");
            responseBuilder.header("Cache-Control", "public,max-age=0");
            response = responseBuilder.build();
        }
        return response;
    }
}
