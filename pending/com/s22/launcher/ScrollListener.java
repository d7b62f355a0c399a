/*
 * Scroll listener shared by three app drawer views, chosen by the mode passed in: 0 treats the
 * view as AppsDrawerGridView, 1 as AppsDrawerListView, and any other value as AppListView. On each
 * scroll it updates a top-of-list flag on the view. It then works out labels for the first and
 * last visible entries and asks the view's ruler, when present, to select that range. List mode
 * also applies a pending highlight once that row is on screen. Scroll-state changes are dispatched
 * by the same mode.
 */
package com.s22.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.gardera.launcher.model.data.ItemInfo;

import app.iconpack2.WordLocaleUtils;

public final class ScrollListener implements AbsListView.OnScrollListener {

    /**
     * Selects which type appsView is cast to in onScroll and which handler onScrollStateChanged
     * calls. A mode that does not match the view's real type raises ClassCastException in
     * onScroll.
     */
    public final int mode;
    public final BaseAppsView appsView;

    public ScrollListener(BaseAppsView baseapsview, int i) {
        mode = i;
        appsView = baseapsview;
    }

    private void onListScrollStateChanged(AbsListView abslistview, int i) {
    }

    private void onAppListScrollStateChanged(AbsListView abslistview, int i) {
    }

    private void onGridScrollStateChanged(AbsListView abslistview, int i) {
    }

    /**
     * Per AbsListView.OnScrollListener, i is the first visible position, j the visible item count
     * and k the total item count. The last visible position is i + j - 1, so a first position of
     * 10 with 6 visible rows gives 15.
     */
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        switch (mode) {
            case 1:
                AppsDrawerListView appsdrawerlistview = (AppsDrawerListView) appsView;
                View view;
                View view1;
                String s;
                String s1;
                int l;
                // Only counts as being at the top when the first row sits flush with the list edge
                if (i == 0) {
                    view = abslistview.getChildAt(i);
                    // The first child may be up to 2 pixels off the edge in either direction and
                    // still count as the top. A missing child yields false.
                    if (view != null && Math.abs(view.getTop()) < 3)
                        appsdrawerlistview.scrolling = true;
                    else
                        appsdrawerlistview.scrolling = false;
                } else {
                    appsdrawerlistview.scrolling = false;
                }
                // Labels come from the drawer's own listView at child indexes 0 and j - 1, not
                // from abslistview.
                view1 = appsdrawerlistview.listView.getChildAt(0);
                view = appsdrawerlistview.listView.getChildAt(j - 1);
                s = "";
                s1 = "";
                // A section header at the top is labelled "1". Other items use the first letter of
                // their title, taken from iconLoader when it is set and from the shared
                // WordLocaleUtils instance otherwise. A missing view, or a tag that is not an
                // ItemInfo, leaves the label empty.
                if (view1 != null && (view1.getTag() instanceof ItemInfo)) {
                    ItemInfo itemInfo1 = (ItemInfo) view1.getTag();
                    if (itemInfo1 instanceof SectionHeaderInfo)
                        s1 = "1";
                    else if (appsdrawerlistview.iconLoader != null)
                        s1 = appsdrawerlistview.iconLoader.getFirstLetter((String) itemInfo1.title);
                    else
                        s1 =
                                WordLocaleUtils.getInstance()
                                        .getFirstLetter((String) itemInfo1.title);
                }
                // The last row gets no SectionHeaderInfo check, so a header there is labelled by
                // the first letter of its title.
                if (view != null && (view.getTag() instanceof ItemInfo)) {
                    ItemInfo itemInfo2
                            = (ItemInfo) view.getTag();
                    if (appsdrawerlistview.iconLoader != null)
                        s = appsdrawerlistview.iconLoader.getFirstLetter((String) itemInfo2.title);
                    else
                        s = WordLocaleUtils.getInstance().getFirstLetter((String) itemInfo2.title);
                }
                // Either label may still be an empty string when its child was missing or
                // untagged.
                if (appsdrawerlistview.ruler != null)
                    appsdrawerlistview.ruler.selectRange(s1, s, false);
                // A pending position is used only when it is positive and inside the visible
                // window [i, i + j). For example, pending 12 with i = 10 and j = 5 maps to child
                // index 2.
                l = appsdrawerlistview.pendingPosition;
                if (l > 0
                        && l >= i
                        && l < i + j) {
                    View child = abslistview.getChildAt(l - i);
                    // Moves the highlight: the previously hovered view is un-highlighted before
                    // the new one is highlighted. Nothing changes when the same view is already
                    // hovered.
                    if (child instanceof LauncherMarkerB) {
                        LauncherMarkerB launchermarkerb = (LauncherMarkerB) child;
                        if (appsdrawerlistview.hoveredView == null) {
                            appsdrawerlistview.hoveredView = launchermarkerb;
                            ((PagedViewIcon) appsdrawerlistview.hoveredView).setHighlighted(true);
                        } else if (appsdrawerlistview.hoveredView != launchermarkerb) {
                            ((PagedViewIcon) appsdrawerlistview.hoveredView).setHighlighted(false);
                            appsdrawerlistview.hoveredView = launchermarkerb;
                            ((PagedViewIcon) appsdrawerlistview.hoveredView).setHighlighted(true);
                        }
                    }
                    // Cleared once the row is in the window, even when that child is not a
                    // LauncherMarkerB, so each pending request is consumed only once.
                    appsdrawerlistview.pendingPosition = -1;
                }
                return;

            case 0:
                AppsDrawerGridView appsdrawergridview = (AppsDrawerGridView) appsView;
                // Unlike list mode, grid mode sets scrolling from the first visible position
                // alone, without checking the child's offset.
                if (i == 0)
                    appsdrawergridview.scrolling = true;
                else
                    appsdrawergridview.scrolling = false;
                // Uses the same first- and last-child labelling as list mode, with no
                // section-header case.
                View view2 = appsdrawergridview.listView.getChildAt(0);
                View view3 = appsdrawergridview.listView.getChildAt(j - 1);
                String s2 = "";
                String firstLabel = "";
                if (view2 != null && (view2.getTag() instanceof ItemInfo)) {
                    ItemInfo itemInfo = (ItemInfo) view2.getTag();
                    if (appsdrawergridview.iconLoader != null)
                        firstLabel = appsdrawergridview.iconLoader.getFirstLetter((String) itemInfo.title);
                    else
                        firstLabel =
                                WordLocaleUtils.getInstance()
                                        .getFirstLetter((String) itemInfo.title);
                }
                if (view3 != null && (view3.getTag() instanceof ItemInfo)) {
                    ItemInfo itemInfo3
                            = (ItemInfo) view3.getTag();
                    if (appsdrawergridview.iconLoader != null)
                        s2 = appsdrawergridview.iconLoader.getFirstLetter((String) itemInfo3.title);
                    else
                        s2 = WordLocaleUtils.getInstance().getFirstLetter((String) itemInfo3.title);
                }
                if (appsdrawergridview.ruler != null)
                    appsdrawergridview.ruler.selectRange(firstLabel, s2, false);
                return;

            default:
                // flag becomes true only when the second child is at its top. That means either a
                // ListView showing position 0 whose first child sits within 2 pixels of the list
                // padding, or a ScrollView with zero scroll.
                boolean flag = false;
                AppListView appListView = (AppListView) appsView;
                if (appListView.getChildCount() > 1) {
                    View view4 = appListView.getChildAt(1);
                    if (view4 instanceof ListView) {
                        // On an empty inner list, getChildAt(0) gives null; the resulting
                        // exception is caught and flag stays false.
                        try {
                            if (Math.abs(((ListView) view4).getChildAt(0).getTop()
                                    - ((ListView) view4).getListPaddingTop()) < 3
                                    && ((ListView) view4).getFirstVisiblePosition() == 0)
                                flag = true;
                        } catch (Exception exception1) {
                            ;
                        }
                    } else
                            if (view4 instanceof ScrollView)
                                    if (((ScrollView) view4).getScrollY() == 0)
                                            flag = true;
                }
                appListView.headerDragging = flag;
                // Both the first and the last visible positions must fall inside adapter.groups,
                // or the ruler is left unchanged. For example, with 20 groups, i = 16 and j = 5
                // give a last position of 20, which returns early.
                if (appListView.adapter != null) {
                    if (i >= appListView.adapter.groups.size())
                        return;
                    if (i + j - 1 >= appListView.adapter.groups.size())
                        return;
                    // Section indexes outside sectionLabels also return early. In this mode the
                    // range uses the adapter's section labels rather than title letters.
                    int i1 = appListView.adapter.getSectionForPosition(i);
                    int j1 = appListView.adapter.getSectionForPosition(i + j - 1);
                    if (i1 >= 0 && i1 < appListView.adapter.sectionLabels.length) {
                        if (j1 < 0 || j1 >= appListView.adapter.sectionLabels.length)
                            return;
                        String s3 = appListView.adapter.sectionLabels[i1].toString();
                        String s4 = appListView.adapter.sectionLabels[j1].toString();
                        if (appListView.ruler != null)
                            appListView.ruler.selectRange(s3, s4, false);
                        return;
                    }
                }
        }
    }

    /**
     * Only mode 2 reaches the AppList handler here, although onScroll treats every mode other than
     * 0 and 1 as AppListView. Other modes return without action.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        switch (mode) {
            case 0:
                onGridScrollStateChanged(abslistview, i);
                return;

            case 1:
                onListScrollStateChanged(abslistview, i);
                return;

            case 2:
                onAppListScrollStateChanged(abslistview, i);
                return;

            default:
                return;
        }
    }
}
