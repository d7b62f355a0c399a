package com.s22.slidingmenu;

import android.app.Activity;

/**
 * The activity that carries the side menu (owned by the sidebar part; written here only as the
 * type that the settings helpers take).
 */
public class BaseActivity extends Activity {
    /** Whether the home screen shows the side menu. */
    public static boolean hasSideMenu;
}
