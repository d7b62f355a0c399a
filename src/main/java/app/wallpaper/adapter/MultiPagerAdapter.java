/*
 * Pager adapter whose behaviour depends on kind, which the chosen constructor fixes: 0 for the
 * no-argument constructor, 1 for the ArrayList one and 2 for the TabBar one, with the source kept
 * in data. Kinds 0 and 1 add and remove the views held in the list directly. Kind 2 adds no views:
 * it looks up a ListView already inside the tab bar's pager by tab id and refreshes its adapter.
 * Every kind matches pages to objects by identity, so instantiateItem must return the page view
 * itself.
 */
package app.wallpaper.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.gesture.TabBar;

public final class MultiPagerAdapter extends PagerAdapter {
    // 0: list of views, 1: list of views for a ViewPager, 2: list views of a tab bar
    public final int kind;

    /**
     * Holds the view list for kinds 0 and 1 and the tab bar for kind 2. Every method casts it
     * according to kind, so its type must match.
     */
    public Object data;

    private final void removeItem(ViewGroup viewGroup, int i, Object obj) {
    }

    private final void restoreParcel(Parcelable parcelable, ClassLoader classLoader) {
    }

    private final void attachView(View view) {
    }

    public MultiPagerAdapter(TabBar tabBar) {
        this.kind = 2;
        this.data = tabBar;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Kind 2 removes nothing, because its lists are found in the tab bar's pager, not added to
        // it.
        switch (this.kind) {
            case 0:
                viewGroup.removeView((View) ((ArrayList) data).get(i));
                return;
            case 1:
                ((ViewPager) viewGroup).removeView((View) ((ArrayList) data).get(i));
                return;
            default:
                return;
        }
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return ((ArrayList) data).size();
            case 1:
                return ((ArrayList) data).size();
            default:
                // For kind 2 the page count is the number of tab ids.
                return ((TabBar) data).tabIds.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                ArrayList arr = (ArrayList) data;
                // The same list element is added and returned, so isViewFromObject matches it by
                // identity.
                viewGroup.addView((View) arr.get(i));
                return arr.get(i);
            case 2:
                TabBar tabBar = (TabBar) data;
                // The tab id at position i is used as a view id. If no view has that id, the page
                // object is null.
                int intValue = (Integer) tabBar.tabIds.get(i);
                ListView listView = (ListView) tabBar.viewPager.findViewById(intValue);
                if (listView != null && listView.getAdapter() != null) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                return listView;
            default:
                // Kind 1 ends up here. The base implementation forwards to the View overload,
                // which kind 1 handles.
                return super.instantiateItem(viewGroup, i);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        switch (this.kind) {
            case 0:
                return view == obj;
            case 1:
                return view == obj;
            default:
                return view == obj;
        }
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // Kind 1 ignores restored state, in line with its saveState returning null.
        switch (this.kind) {
            case 1:
                return;
            default:
                super.restoreState(parcelable, classLoader);
                return;
        }
    }

    @Override
    public Parcelable saveState() {
        switch (this.kind) {
            case 1:
                return null;
            default:
                return super.saveState();
        }
    }

    @Override
    public void startUpdate(View view) {
        // Kind 1 skips the base startUpdate, while the other kinds still call it.
        switch (this.kind) {
            case 1:
                return;
            default:
                super.startUpdate(view);
                return;
        }
    }

    public MultiPagerAdapter(ArrayList arrayList) {
        // The caller's list is kept by reference, not copied.
        this.kind = 1;
        new ArrayList();
        data = arrayList;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        switch (this.kind) {
            case 1:
                ViewPager viewPager = (ViewPager) view;
                ArrayList arrayList = (ArrayList) data;
                // Adds the list's view at position i to the pager itself.
                viewPager.addView((View) arrayList.get(i));
                return arrayList.get(i);
            default:
                return super.instantiateItem(view, i);
        }
    }

    public MultiPagerAdapter() {
        // data is not set here, so it must be given an ArrayList before the pager asks for the
        // count or for pages.
        this.kind = 0;
    }
}
