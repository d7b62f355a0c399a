/*
 * Builds the row of tab views for a ViewPager. Each addTab inflates a tab, labels it, routes
 * clicks to clickListener and records the view's index in tabIndexes. It then appends the tab id
 * to tabIds and notifies pagerAdapter, so the pager can add a matching page. Nothing here sets the
 * fields, so all must be assigned before the first addTab.
 */
package app.gesture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.sidebar.ClickRouter;
import app.wallpaper.adapter.MultiPagerAdapter;
import com.s22.launcher.gesture.AppChooserActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TabBar {
    public AppChooserActivity activity;
    public ViewGroup tabContainer;
    public ViewPager viewPager;
    public HashMap tabIndexes;
    public ArrayList tabIds;
    public ClickRouter clickListener;
    public MultiPagerAdapter pagerAdapter;

    public final void addTab(int titleResId, int tabId) {
        Context context = activity;
        String title = context.getString(titleResId);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup container = tabContainer;
        View tab = inflater.inflate(R.layout.tab, container, false);
        ((TextView) tab.findViewById(R.id.tab)).setText(title);
        tab.setOnClickListener(clickListener);
        ArrayList ids = this.tabIds;
        // The index is the count of tabs already added, so the first tab gets 0. It starts
        // selected only if the pager's current item equals it, for example the first tab when the
        // pager shows page 0.
        int index = ids.size();
        tab.setSelected(viewPager.getCurrentItem() == index);
        // Lets a click on the view be mapped back to its page index.
        tabIndexes.put(tab, index);
        container.addView(tab);
        ids.add(Integer.valueOf(tabId));
        pagerAdapter.notifyDataSetChanged();
    }
}
