package listener;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.s22.launcher.setting.fragment.BasePreFragment;

/**
 * Keeps the settings host's title in step with the page on top: a sub-page shows the title it was
 * opened with, and popping back to the first page brings back the host's own title.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final Activity activity;
    public final int kind;
    public final CharSequence rootTitle;

    public BackStackListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        // Read once here, so the listener must be made after the host has its own title.
        this.rootTitle = activity.getTitle();
    }

    @Override
    public final void onBackStackChanged() {
        FragmentManager manager = activity.getFragmentManager();
        // Pages must be added under this tag, or the title falls back to the host's.
        Fragment fragment = manager.findFragmentByTag("SETTINGS_FRAGMENT");
        if (manager.getBackStackEntryCount() == 0 || !(fragment instanceof BasePreFragment)) {
            activity.setTitle(rootTitle);
        } else {
            activity.setTitle(((BasePreFragment) fragment).getTitle());
        }
    }
}
