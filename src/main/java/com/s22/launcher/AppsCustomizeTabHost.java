package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The drawer pane over the home screen; it holds the paged app grid
 * ({@code @id/apps_customize_pane_content}).
 */
public class AppsCustomizeTabHost extends FrameLayout {
    public AppsCustomizePagedView pagedView;
    public View contentView;
    /** The row the drawer group tabs are put in, and the row this pane starts with. */
    public android.view.ViewGroup tabContainer;
    public android.view.ViewGroup tabWidget;
    /** Holds the old drawer pages while they fade out during a content switch (PageUpdateTask). */
    public FrameLayout animationBuffer;
    /** Whether the pane is in its open/close transition; a reset asked meanwhile waits (resetPending). */
    public boolean inTransition;
    public boolean resetPending;
    /** The drawer's A-Z ruler; a drag over it never moves the drawer. */
    public View rulerView;
    /** Shaded strip under the status bar, shown over a light drawer where the bar cannot turn dark. */
    public View statusBarView;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        contentView = pagedView;
        animationBuffer = new FrameLayout(getContext());
        animationBuffer.setVisibility(View.GONE);
        addView(animationBuffer);
    }

    /** Paints the pane behind the drawer's content; its alpha fades the drawer in over the home screen. */
    public void setDrawerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Puts one tab per drawer page into {@code container}; a tap shows that page of {@code content}. */
    public void setupTabs(android.view.ViewGroup container, View content) {
        if (container == null || !(content instanceof AppsCustomizePagedView)) {
            return;
        }
        AppsCustomizePagedView pages = (AppsCustomizePagedView) content;
        for (int i = 0; i < pages.getPageCount(); i++) {
            android.widget.TextView tab = new android.widget.TextView(getContext());
            tab.setText(String.valueOf(i + 1));
            final int page = i;
            tab.setOnClickListener(v -> pages.snapToPage(page));
            container.addView(tab);
        }
    }
}
