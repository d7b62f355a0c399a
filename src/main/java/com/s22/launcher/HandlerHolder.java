package com.s22.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on its handler's thread: at once when already there, otherwise posted.
 */
public final class HandlerHolder implements Executor {
    public Handler handler;

    @Override
    public void execute(Runnable command) {
        // On the handler's own thread the task runs before execute returns, ahead of anything
        // already posted.
        if (handler.getLooper() == Looper.myLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
