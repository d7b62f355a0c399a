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
        // The cast throws if that id names a view of another type.
        pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        contentView = pagedView;
        // Added after the content, so the buffer draws above it. It is GONE until a switch fills
        // it.
        animationBuffer = new FrameLayout(getContext());
        animationBuffer.setVisibility(View.GONE);
        addView(animationBuffer);
        // The row the drawer group tabs are put in (ACTION_GROUPS_CHANGE); hidden until a group is shown.
        tabWidget = new android.widget.LinearLayout(getContext());
        tabWidget.setVisibility(View.GONE);
        // The same dimension is the pager's top margin in setupTabs, so the pages start right
        // below this row.
        addView(tabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.apps_customize_tab_bar_height)));
    }

    /** Paints the pane behind the drawer's content; its alpha fades the drawer in over the home screen. */
    public void setDrawerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Puts the drawer's tabs into {@code container}: "APPS" and one per shown group (AppsSortTask
     * builds the groups), each labelled with the group's title; a tap shows that tab's apps in
     * {@code content}. With no group shown the row stays hidden.
     */
    public void setupTabs(android.view.ViewGroup container, View content) {
        if (container == null || !(content instanceof AppsCustomizePagedView)) {
            return;
        }
        AppsCustomizePagedView pages = (AppsCustomizePagedView) content;
        // Runs on the calling thread before mCategories is read, so the tabs match the groups it
        // builds.
        new AppsSortTask(pages, 1).run();
        java.util.List<String> fields = java.util.Arrays.asList(app.prefs.PrefHelper.getDrawerGroups(getContext()).split(";"));
        addTab(container, pages, "APPS", getContext().getString(R.string.all_apps_button_label));
        for (AppCategory category : pages.mCategories) {
            int at = fields.indexOf(category.title);
            // The label is the field after the one equal to the group's title. For "g1;Games;…" a
            // group titled "g1" is labelled "Games". When the title is missing or is the last
            // field, the title itself is used.
            addTab(container, pages, category.title, at >= 0 && at + 1 < fields.size() ? fields.get(at + 1) : category.title);
        }
        boolean shown = !pages.mCategories.isEmpty();
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
        ((MarginLayoutParams) pages.getLayoutParams()).topMargin = shown ? getResources().getDimensionPixelSize(R.dimen.apps_customize_tab_bar_height) : 0;
        pages.requestLayout();
    }

    private void addTab(android.view.ViewGroup container, AppsCustomizePagedView pages, String tag, String label) {
        android.widget.TextView tab = new android.widget.TextView(getContext());
        tab.setText(label);
        tab.setTag(tag);
        tab.setTextColor(0xFFFFFFFF);
        tab.setPadding(24, 0, 24, 0);
        tab.setOnClickListener(v -> {
            // The tag is set before refreshPages, so the rebuild picks this group's apps. Page 0
            // is set first, so the rebuild keeps the first page.
            pages.currentTabTag = tag;
            pages.setCurrentPage(0);
            pages.refreshPages();
        });
        container.addView(tab);
    }
}
