package com.s22.launcher;

import android.os.Handler;

/**
 * The UI handler tasks report to; callers send it plain what-codes.
 */
public class LauncherHandler extends Handler {
}
