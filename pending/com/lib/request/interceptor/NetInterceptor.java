package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import g8.a0_2;
import g8.e0_2;
import g8.f0_2;
import g8.p0;
import g8.q0_2;
import g8.u0_2;
import g8.v0_2;

import java.io.IOException;

import k8.f;

/**
 * Tags every request with platform and device-model headers, and relaxes caching when online.
 */
public class NetInterceptor implements f0_2 {

    /**
     * Must be set before the first request, or the connectivity lookup throws a
     * NullPointerException.
     */
    public Context context;

    @Override
    public final v0_2 intercept(e0_2 chain) throws IOException {
        f realChain = ((f) chain);
        q0_2 request = realChain.f;
        p0 builder = request.a();
        ((a0_2) builder.c).k("platform", "android");
        ((a0_2) builder.c).k("device_model", Build.MODEL);
        request = builder.b();
        v0_2 response = realChain.a(request);
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            u0_2 responseBuilder = response.m();
            responseBuilder.f.j("Pragma");
            responseBuilder.f.k("Cache-Control", "public,max-age=0");
            response = responseBuilder.a();
        }
        return response;
    }
}
