/*
 * Sidebar list fragment. onCreate caches the hosting activity and, on some build flags, sets
 * BaseContainer.mode; onCreateView inflates the list and styles its padding and divider.
 * startLoading shows a progress bar and runs a SidebarTask asynchronously together with a
 * TaggedDelegate over this fragment. SidebarRunnable, working through such a delegate, later
 * removes loadingBar, sets the adapter and refreshes the entries in containers. updateMenuAlpha
 * fades the menu frame background by slide offset and sets the global sidebarEnabled flag from the
 * result.
 */
package app.sidebar3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.welrovan.sidebar.widget.BaseContainer;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

import app.blur.SidebarTask;
import app.launcher.support.TaggedDelegate;
import app.net.AppUtils;
import app.util.AdRequestBuilder;

public class SidebarFragment extends ListFragment {
    public FragmentActivity activity;
    public FavoriteAppContainerView favoriteView;
    public ViewGroup rootView;
    public final ArrayList containers = new ArrayList<>();
    public boolean loading = false;
    public ProgressBar loadingBar;
    public View menuFrame;

    public final void updateMenuAlpha(int slideOffset) {
        // The frame is looked up in the root view on demand and cached once found; before the view
        // exists nothing happens.
        if (menuFrame == null && getView() != null && getView().getRootView() != null) {
            menuFrame = getView().getRootView().findViewById(R.id.menu_frame);
        }
        if (menuFrame != null) {
            int totalScrim = menuFrame.getWidth();
            int offsetDelta = Math.abs(slideOffset);
            // Stays transparent for the first half of the slide, then fades in twice as fast.
            int alpha = Math.min(255, ((offsetDelta * 255 / totalScrim) - 127) * 2);
            alpha = Math.max(0, alpha);
            Drawable baseColor = menuFrame.getBackground();
            if (baseColor != null) {
                baseColor.setAlpha(alpha);
                // The flag turns false only at full opacity (255), which is what lets
                // SidebarClickListener's power-summary clicks act.
                BaseContainer.sidebarEnabled = alpha != 255;
            }
        }
    }

    public final void startLoading() {
        // Keeps a second call from adding another progress bar and starting another task.
        if (loading) {
            return;
        }
        loading = true;
        // The bar is inflated without attaching and then added explicitly, so the field keeps a
        // reference that SidebarRunnable later uses to remove it.
        loadingBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.sidebar_loading, rootView, false);
        rootView.addView(loadingBar);
        AdRequestBuilder.executeAsync(new SidebarTask(this, 1), new TaggedDelegate(this, 25));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Only these build flags set mode 1; otherwise the mode is left as it is.
        if (LauncherFlags.isS22Build || LauncherFlags.isSuper13Build) {
            BaseContainer.mode = 1;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup ci, Bundle bundle) {
        rootView = (ViewGroup) li.inflate(R.layout.list, ci, false);
        ListView listView = rootView.findViewById(android.R.id.list);
        // Horizontal padding of 20dp is applied only in sidebar mode.
        if (BaseContainer.isSidebarMode()) {
            int padding = LauncherFlags.dpToPx(20f, getResources().getDisplayMetrics());
            listView.setPadding(padding, 0, padding, 0);
        }
        listView.setDivider(ResourcesCompat.getDrawable(
                activity.getResources(), R.color.sidebar_divider, null));
        // setDividerHeight takes pixels, so the divider is one pixel thick.
        listView.setDividerHeight(1);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ArrayList list = containers;
        if (AppUtils.isCollectionNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                BaseContainer container = (BaseContainer) list.get(i);
                container.refreshContent();
            }
        }
    }
}
