/*
 * Non-instantiable holder for a Handler on the main looper that runs the Runnable in a message's
 * obj when what is 1 and ignores other what values.
 */
package com.lib.request.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsynHttpRequest {

    private AsynHttpRequest() {
    }

    public static class InternalHandler extends Handler {

        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // obj is cast before what is checked, so a non-Runnable obj throws whatever the what
            // value.
            Runnable r = (Runnable) msg.obj;
            switch (msg.what) {
                case 1:
                    r.run();
                    break;
            }
        }

    }
}
