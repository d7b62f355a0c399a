/*
 * Caches a single object built lazily by a provider and shares it through get.
 */
package com.gardera.launcher.util;

import android.content.Context;

/**
 * One object per process, made by its provider on first use.
 */
public class MainThreadInitializedObject<T> {

    private final ObjectProvider mProvider;
    private T mValue;

    public MainThreadInitializedObject(ObjectProvider provider) {
        mProvider = provider;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get(Context context) {
        if (mValue == null) {
            // The lock makes concurrent first calls build only one object; the application context
            // is passed when available, falling back to the given context.
            mValue = (T) mProvider.create(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return mValue;
    }

    public interface ObjectProvider {
        Object create(Context context);
    }
}
