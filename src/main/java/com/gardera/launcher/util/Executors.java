package com.gardera.launcher.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The launcher's shared executors.
 */
public final class Executors {

    /** Runs tasks on the main thread, in the order they were posted. */
    public static final Executor LOOPER_EXECUTOR = new Handler(Looper.getMainLooper())::post;

    private Executors() {
    }
}
