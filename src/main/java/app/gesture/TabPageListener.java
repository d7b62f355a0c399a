/*
 * Keeps tab selection in step with the pager: on each page change, only the container child at the
 * same index is marked selected. This relies on tab order matching page order, which addTab
 * maintains.
 */
package app.gesture;

import androidx.viewpager.widget.ViewPager;

public final class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final TabBar host;

    public TabPageListener(TabBar host) {
        super();
        this.host = host;
    }

    public final void onPageSelected(int position) {
        for (int i = 0; i < host.tabContainer.getChildCount(); i++) {
            host.tabContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
