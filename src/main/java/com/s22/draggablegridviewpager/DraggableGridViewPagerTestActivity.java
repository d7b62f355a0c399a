/*
 * onCreate assembles the drawer contents. It copies the model's apps, collects drawer folders,
 * filters and sorts the apps, puts the folders first, then applies any saved custom order to
 * pageItems. It then adds one indicator dot per page and attaches the adapter to the pager by
 * hand. Drags are wired to move items inside the adapter. Cancel and Done go through
 * ActivityClickListener, which saves pageItems on Done.
 */
package com.s22.draggablegridviewpager;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import app.prefs.PrefHelper;
import app.launcher.support.TaggedDelegate;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppsCustomizePagedView;
import com.s22.launcher.BaseCompatActivity;
import com.s22.launcher.FolderInfo2;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user arrange the custom app order on a draggable, paged grid.
 */

public class DraggableGridViewPagerTestActivity extends BaseCompatActivity {
    public DraggableGridViewPager pager;
    /**
     * Apps only, after filtering and sorting; pageItems holds the folders followed by these apps.
     */
    public ArrayList sortedItems;
    public ArrayList hiddenItems;
    public ArrayList pageItems;
    public DraggableGridAdapter adapter;

    public Drawable background;
    
    @Override
    public final void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.draggable_grid_view_pager_test);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.sort_style_custom);
        }
        AppContextHolder appContextHolder = AppContextHolder.getInstance(this);
        // clone makes a shallow copy, so filtering and sorting below do not reorder or shrink the
        // model's own list.
        sortedItems = (ArrayList) appContextHolder.model.mBgDataModel.apps.clone();
        hiddenItems = new ArrayList<>();
        // The drawer's folders (container -200) hide the apps they hold from the list.
        for (FolderInfo2 folder : new ArrayList<>(LauncherModel.sFolders.values())) {
            if (folder.container == -200) {
                hiddenItems.add(folder);
            }
        }
        // Both filters run on the app list only; the folders collected above are not filtered.
        Launcher.filterAppList(this, sortedItems);
        Launcher.filterDrawerApps(sortedItems);
        background = new BitmapDrawable(getResources(), appContextHolder.model.getDefaultIcon());
        pageItems = new ArrayList<>();
        // If sorting or applying the order throws, the error is ignored and pageItems may be left
        // empty or partly filled.
        try {
            Collections.sort(sortedItems, LauncherModel.createCollator());
            pageItems.addAll(hiddenItems);
            pageItems.addAll(sortedItems);
            // Before this call the order is folders, then apps alphabetically; the saved custom
            // order is applied to that list.
            AppsCustomizePagedView.applyCustomOrder(this, pageItems);
        } catch (Exception e) {
        }
        pager = findViewById(R.id.draggable_grid_view_pager);
        PageIndicator mPageIndicator = findViewById(R.id.page_indicator);
        int mRow = PrefHelper.getDrawerGridRows(this);
        int mCol = PrefHelper.getDrawerGridColumns(this);
        // Ceiling division over the app count, which excludes folders. For example, with 4 rows
        // and 5 columns, 20 fit per page: 45 apps give 2 + 1 = 3 pages and 40 give exactly 2. A
        // row or column count of 0 throws ArithmeticException.
        int pageAmount = (sortedItems.size() / (mRow * mCol)) + (sortedItems.size() % (mRow * mCol) == 0 ? 0 : 1);
        for (int i = 0; i < pageAmount; i++) {
            ArrayList<PageIndicatorMarker> markers = mPageIndicator.markers;
            // One marker is added per pass, so i never exceeds the list size and each marker is
            // appended at the end.
            int index = Math.max(0, Math.min(i, markers.size()));
            PageIndicatorMarker marker = (PageIndicatorMarker) mPageIndicator.inflater.inflate(
                    R.layout.drag_page_indicator_marker, mPageIndicator, false);
            if (marker.dot != null) {
                // Every dot starts dimmed at 0.5; the indicator brightens the selected one.
                marker.dot.setAlpha(0.5F);
            }
            markers.add(index, marker);
            mPageIndicator.addView(marker, index);
        }
        adapter = new DraggableGridAdapter(this,this);
        DraggableGridViewPager gridViewPager = pager;
        BaseAdapter adapter = this.adapter;
        // Replacing an adapter first unregisters the old observer, drops its views and returns to
        // page 0 before the new one is attached.
        if (gridViewPager.adapter != null) {
            gridViewPager.adapter.unregisterDataSetObserver(gridViewPager.dataSetObserver);
            gridViewPager.removeAllViews();
            gridViewPager.currentPage = 0;
            gridViewPager.scrollTo(0, 0);
        }
        gridViewPager.adapter = adapter;
        gridViewPager.adapter.registerDataSetObserver(gridViewPager.dataSetObserver);
        // One child view is built per adapter item up front, with no view recycling.
        for (int i = 0; i < gridViewPager.adapter.getCount(); i++) {
            gridViewPager.addView(gridViewPager.adapter.getView(i, null, gridViewPager));
        }
        // The indicator receives page changes, so its dots follow the pager.
        pager.onPageChangeListener = mPageIndicator;
        pager.onItemClickListener = new NoOpItemClickListener();
        pager.onItemLongClickListener = new ConsumeItemLongClickListener();
        // A move removes the item and reinserts it at the new index. For example, [A, B, C] moved
        // from 0 to 2 becomes [B, C] and then [B, C, A].
        pager.onRearrangeListener = (oldIndex, newIndex) -> {
            Object item = this.adapter.getItem(oldIndex);
            this.adapter.remove(item);
            this.adapter.insert(item, newIndex);
        };
        Button cancel = (Button) findViewById(R.id.cancel);
        Button done = (Button) findViewById(R.id.done);

        // Code 0 cancels and code 1 saves and finishes.
        cancel.setOnClickListener(new ActivityClickListener(this,0));
        done.setOnClickListener(new ActivityClickListener(this,1));

    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
