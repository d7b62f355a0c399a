package com.s22.launcher;

import android.os.Handler;
import android.os.Looper;

import app.favorite.FontManager;

/**
 * The UI handler tasks report to; callers send it plain what-codes. {@link #owner} is the screen
 * or view that built it (tasks read it back to reach that screen), {@link #kind} tells which
 * owner's handler it is.
 */
public class LauncherHandler extends Handler {
    public final Object owner;
    public final int kind;

    /** A handler on the main thread for {@code owner}. */
    public LauncherHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    /** The font loader's handler, on the loader's own looper thread. */
    public LauncherHandler(FontManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
        this.kind = 0;
    }
}
