package com.s22.slidingmenu;

import android.app.Activity;

import com.s22.slidingmenu.lib.SlidingMenuHelper;

/**
 * The activity that carries the side menu (owned by the sidebar part; written here only as the
 * type that the settings helpers take).
 */
public class BaseActivity extends Activity {
    /** Whether the home screen shows the side menu. */
    public static boolean hasSideMenu;

    /** The side menu this activity shows. */
    public SlidingMenuHelper menuHelper;
    /** Work waiting for the menu to close; null when there is none. */
    public Object pendingTask;
    /** Runs the waiting work once the menu has closed. */
    public Runnable pendingRunnable;
}
