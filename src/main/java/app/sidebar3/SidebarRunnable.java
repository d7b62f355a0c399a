/*
 * Runs one of two steps for the SidebarFragment that the TaggedDelegate targets. Type 0 ends
 * loading: it removes and clears the progress bar, installs a FontListAdapter, then posts a type 1
 * step on the root view 500 ms later. Any other type walks the fragment's containers.
 * CleanupToolView entries on supported devices get a new MemoryTask run on the AsyncTask thread
 * pool, and every other container has startRefresh called.
 */
package app.sidebar3;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.welrovan.sidebar.widget.BaseContainer;
import com.welrovan.sidebar.widget.CleanupToolView;

import app.launcher.support.TaggedDelegate;
import app.sidebar.MemoryTask;
import app.net.AppUtils;
import app.launcher.util.LauncherUtils;

public final class SidebarRunnable implements Runnable {
    public final int type;
    public final TaggedDelegate owner;

    public SidebarRunnable(TaggedDelegate owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                TaggedDelegate delegate = owner;
                SidebarFragment fragment = (SidebarFragment) delegate.getTarget();
                ProgressBar progressBar = fragment.loadingBar;
                // The bar is removed only when present, and clearing the field stops a later run
                // from removing it again.
                if (progressBar != null) {
                    fragment.rootView.removeView(progressBar);
                    fragment.loadingBar = null;
                }
                fragment.setListAdapter(new FontListAdapter(fragment, 5));
                // The follow-up uses the same delegate, so it acts on the same fragment.
                fragment.rootView.postDelayed(new SidebarRunnable(delegate, 1), 500L);
                return;
            default:
                SidebarFragment sidebarFragment = (SidebarFragment) owner.getTarget();
                if (AppUtils.isCollectionNotEmpty(sidebarFragment.containers)) {
                    int i = 0;
                    while (i < sidebarFragment.containers.size()) {
                        BaseContainer container = (BaseContainer) sidebarFragment.containers.get(i);
                        // A CleanupToolView on an unsupported device falls through to startRefresh
                        // like any other container.
                        if ((container instanceof CleanupToolView) && LauncherUtils.isDeviceSupported(sidebarFragment.activity)) {
                            CleanupToolView cleanupView = (CleanupToolView) container;
                            cleanupView.getClass();
                            // A new MemoryTask is made each time because an AsyncTask instance can
                            // be executed only once.
                            cleanupView.memoryTask = new MemoryTask(cleanupView);
                            cleanupView.memoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                        } else {
                            container.startRefresh();
                        }
                        i++;
                    }
                    return;
                }
                return;
        }
    }
}
