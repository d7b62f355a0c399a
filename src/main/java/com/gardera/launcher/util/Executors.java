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

    /** Runs tasks on a helper thread of the popups, and on the model's thread. */
    public static final LooperExecutor UI_HELPER_EXECUTOR = new LooperExecutor("UiThreadHelper");
    /**
     * Each LooperExecutor starts its own thread when the class loads, and nothing here ever quits
     * it.
     */
    public static final LooperExecutor MODEL_EXECUTOR = new LooperExecutor("launcher-loader");

    /** An executor on its own looper thread; {@code handler} posts to that thread. */
    public static final class LooperExecutor implements Executor {
        public final Handler handler;

        LooperExecutor(String name) {
            android.os.HandlerThread thread = new android.os.HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        @Override
        public void execute(Runnable runnable) {
            // Tasks run one at a time on the single thread, in the order they were posted.
            handler.post(runnable);
        }
    }

    private Executors() {
    }
}
