/*
 * Returns the same existing paged view as a tab's content whatever the tag: mode 0 casts it to
 * AppsCustomizePagedView and any other mode to EditModePagedView, so a view of the wrong type
 * throws a cast exception.
 */
package com.s22.launcher;

import android.view.View;
import android.widget.TabHost;

public final class TabContentFactoryImpl implements TabHost.TabContentFactory {
    public final PagedViewWithDraggableItems pageView;
    public final int mode;

    public TabContentFactoryImpl(final PagedViewWithDraggableItems pageView, final int mode) {
        this.mode = mode;
        this.pageView = pageView;
    }

    @Override
    public final View createTabContent(final String tag) {
        switch (mode) {
            default:
                return (EditModePagedView) this.pageView;
            case 0:
                return (AppsCustomizePagedView) this.pageView;
        }
    }
}
