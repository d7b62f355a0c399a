/*
 * Runnable that performs one deferred update on an apps-customize tab host, chosen by the type
 * code given at construction: 0 hides the tab bar, 1 hides the indicator bar, and any other value
 * relays out the tab content and syncs the content view's alpha with the paged view's hidden flag.
 */
package com.s22.launcher;

import android.view.View;

public final class TabHostUpdateTask implements Runnable {

    public final int type;
    public final AppsCustomizeTabHost tabHost;

    public TabHostUpdateTask(AppsCustomizeTabHost tabHost, int type) {
        this.type = type;
        this.tabHost = tabHost;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                tabHost.tabBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabHost.indicatorBar.setVisibility(View.INVISIBLE);
                break;
            default:
                AppsCustomizeTabHost host = tabHost;
                host.tabContent.requestLayout();
                AppsCustomizePagedView pagedView = ((Launcher) host.launcher).appsPagedView;
                // A missing paged view counts as shown, so the content becomes fully opaque; only
                // a present, hidden paged view makes it transparent.
                if (pagedView != null && pagedView.hidden) {
                    host.contentView.setAlpha(0.0f);
                } else {
                    host.contentView.setAlpha(1.0f);
                }
                break;
        }
    }
}
