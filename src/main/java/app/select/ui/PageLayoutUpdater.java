/*
 * Runnable that pushes the activity's current column and row counts, plus optional cell sizes,
 * into each page of the paged view. It then asks every page and the paged view itself to lay out
 * again. The page count and cell sizes are fixed when the runnable is built, while columns and
 * rows are read from the activity at run time.
 */
package app.select.ui;

import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.select.view.PageLayout;

public final class PageLayoutUpdater implements Runnable {
    public final int pageCount;
    public final int cellWidth;
    public final int cellHeight;

    public final SelectAppsActivity activity;

    public PageLayoutUpdater(SelectAppsActivity activity, int pageCount, int cellWidth, int cellHeight) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public final void run() {
        SelectAppsActivity activity = this.activity;
        for (int position = 0; position < this.pageCount; position++) {
            PageLayout pageLayout = (PageLayout) activity.pagedView.getChildAt(position);
            if (pageLayout != null) {
                int columns = activity.columns;
                int rows = activity.rows;
                pageLayout.columns = columns;
                pageLayout.rows = rows;
                int cellWidth = this.cellWidth;
                // A zero or negative cell size keeps the page's existing value instead of
                // overwriting it.
                if (cellWidth > 0) {
                    pageLayout.cellWidth = cellWidth;
                }
                int cellHeight = this.cellHeight;
                if (cellHeight > 0) {
                    pageLayout.cellHeight = cellHeight;
                }
                pageLayout.requestLayout();
            }
        }
        activity.pagedView.requestLayout();
    }

}
