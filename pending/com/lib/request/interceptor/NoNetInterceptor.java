package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import g8.a0_2;
import g8.e0_2;
import g8.f0_2;
import g8.j_2;
import g8.p0;
import g8.q0_2;
import g8.u0_2;
import g8.v0_2;

import java.io.IOException;

import k8.f;

/**
 * When offline, forces requests to be served from cache and lets stale entries be used for up to
 * 30 days.
 */
public class NoNetInterceptor implements f0_2 {

    public Context context;

    @Override
    public final v0_2 intercept(e0_2 chain) throws IOException {
        f realChain = ((f) chain);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo;
        boolean isConnected = false;
        // A missing service or missing active network both count as disconnected.
        if (connectivityManager != null) {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                isConnected = activeNetInfo.isConnected();
            }
        }

        q0_2 request = realChain.f;
        if (!isConnected) {
            p0 builder = request.a();
            String cacheControlStr = j_2.n.toString();
            // An empty directive string removes the header rather than sending an empty value.
            if (cacheControlStr.isEmpty()){
                ((a0_2) builder.c).j("Cache-Control");
            } else {
                ((a0_2) builder.c).k("Cache-Control", cacheControlStr);
            }
            request = builder.b();

            v0_2 response = realChain.a(request);
            u0_2 builder1 = response.m();
            // 60 * 60 * 24 * 30 = 2,592,000 seconds, or 30 days.
            int maxStale = 60 * 60 * 24 * 30;
            String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
            builder1.f.k("Cache-Control", cacheControl);
            builder1.f.j("Pragma");
            response = builder1.a();
            return response;
        } else {
            v0_2 response = realChain.a(request);
            return response;
        }
    }
}
