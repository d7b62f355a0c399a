package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.collections.ParticleState;
import com.welrovan.select.activities.SelectAppsActivity;

/**
 * The app pages of SelectAppsActivity, side by side. Pages are filled lazily: the page shown and
 * the one after it are loaded when the pager settles on a page.
 */
public class PagedView extends com.s22.launcher.PagedView {
    /** The scrubber (format) and the number of apps on one page (quality). */
    public ParticleState particleState;
    public SelectAppsActivity selectActivity;
    public int indicatorId = -1;
    public View indicatorView;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyPageSwitchListener() {
        super.notifyPageSwitchListener();
        // Without an activity, no page is loaded here.
        if (selectActivity != null) {
            // Loads the page being settled on and the one after, so swiping forward finds it
            // filled.
            int page = getNextPage();
            selectActivity.loadPage(page);
            selectActivity.loadPage(page + 1);
        }
    }
}
