/*
 * Base for theme tab fragments that turns the Fragment lifecycle into abstract tab hooks.
 * onCreateView delegates to createTabView, and onStart, onResume, onPause and onViewCreated each
 * call super first and then their hook. These lifecycle methods are final, so subclasses can react
 * only through the hooks.
 */
package app.theme.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class ThemeTabBaseFragment extends Fragment {
    /**
     * Set from outside and read by subclasses; ThemeTabFragment reloads its views on the next
     * start when it is true and then clears it.
     */
    public boolean needsRefresh = false;

    /**
     * Default reports never busy; subclasses override it to block leaving while work is in
     * progress.
     */
    public boolean isBusy() {
        return false;
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TabHostCallbacks; otherwise attaching fails at once with a
        // RuntimeException.
        if (!(context instanceof TabHostCallbacks)) {
            throw new RuntimeException(context.toString() + " must implement ITabCommunication");
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return createTabView(layoutInflater, viewGroup);
    }

    public abstract View createTabView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void onTabPaused();

    public abstract void onTabResumed();

    public abstract void onTabStarted();

    public abstract void onTabViewCreated(View view, Bundle bundle);

    public final void onPause() {
        super.onPause();
        onTabPaused();
    }

    public final void onResume() {
        super.onResume();
        onTabResumed();
    }

    public final void onStart() {
        super.onStart();
        onTabStarted();
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onTabViewCreated(view, bundle);
    }
}
