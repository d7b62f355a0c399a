package com.s22.slidingmenu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.s22.slidingmenu.lib.SlidingMenuHelper;

/**
 * The activity that carries the side menu (owned by the sidebar part; written here only as the
 * type that the settings helpers take).
 */
public class BaseActivity extends FragmentActivity {
    /** Whether the home screen shows the side menu. */
    public static boolean hasSideMenu;

    /** The side menu this activity shows. */
    public SlidingMenuHelper menuHelper;
    /** Work waiting for the menu to close; null when there is none. */
    public Object pendingTask;
    /** Runs the waiting work once the menu has closed. */
    public Runnable pendingRunnable;
    /** The sidebar's card list shown in the side menu; null until it is attached. */
    public ListFragment listFragment;
    /** Source of the window layout (fold) changes. */
    public WindowInfoTracker windowInfoTracker;
    /** The last window layout reported. */
    public WindowLayoutInfo windowLayoutInfo;

    /**
     * Only the latest report is kept and nothing reacts to it here. windowLayoutInfo stays null
     * until the first report arrives.
     */
    public void onWindowLayoutInfoChanged(WindowLayoutInfo layoutInfo) {
        windowLayoutInfo = layoutInfo;
    }
}
