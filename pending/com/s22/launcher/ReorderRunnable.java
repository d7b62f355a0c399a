/*
 * Runs one deferred step chosen by mode: mode 0 finishes a page drag in a PagedView, and any other
 * mode passes the two indices to a WallpaperCropActivity's crop-size update. For a page move it
 * snaps to the target page, animates every page between the old and new positions from a shifted
 * offset back to zero, moves the dragged view to the target index, calls the reorder hook and
 * refreshes the page indicators.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;

public final class ReorderRunnable implements Runnable {
    public final KeyEvent.Callback target;
    public final int toIndex;
    public final int fromIndex;
    public final int mode;

    /**
     * The third argument is kept as fromIndex; target must be a PagedView when mode is 0 and a
     * WallpaperCropActivity otherwise, or the cast in run fails.
     */
    public ReorderRunnable(final KeyEvent.Callback target, final int toIndex, final int currentIndex, final int mode) {
        this.mode = mode;
        this.target = target;
        this.toIndex = toIndex;
        this.fromIndex = currentIndex;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final PagedView pagedView = (PagedView) target;
                pagedView.snapToPage(toIndex);
                int step;
                // The range always excludes the dragged page's own slot. Example: fromIndex 2 and
                // toIndex 5 give step -1 and pages 3 to 5, while fromIndex 5 and toIndex 2 give
                // step 1 and pages 2 to 4.
                if (fromIndex < toIndex) {
                    step = -1;
                } else {
                    step = 1;
                }
                int i;
                if (fromIndex < toIndex) {
                    i = 1 + fromIndex;
                } else {
                    i = toIndex;
                }
                int end;
                if (fromIndex > toIndex) {
                    end = -1 + fromIndex;
                } else {
                    end = toIndex;
                }
                // Shift the pages between the two positions back into place with an animation
                while (i <= end) {
                    final View childAt = pagedView.getChildAt(i);
                    // Each page starts shifted by the gap between its own slot offset and the slot
                    // offset at i + step, where the viewport offset cancels out, and then animates
                    // translationX back to 0.
                    childAt.setTranslationX((float) (pagedView.getViewportOffsetX() + pagedView.getChildOffset(i) - (pagedView.getViewportOffsetX() + pagedView.getChildOffset(i + step))));
                    final AnimatorSet set = new AnimatorSet();
                    set.setDuration(pagedView.REORDERING_REORDER_REPOSITION_DURATION);
                    set.playTogether(ObjectAnimator.ofFloat(childAt, "translationX", new float[] { 0.0f }));
                    set.start();
                    ++i;
                }

                // The dragged view is moved to toIndex only after the animators have started; each
                // removeView and addView is paired with the PagedView's onRemoveView (with false)
                // and onAddView hooks, and onPagesReordered runs once the view sits at its new
                // index.
                pagedView.removeView(pagedView.mDragView);
                pagedView.onRemoveView(pagedView.mDragView, false);
                pagedView.addView(pagedView.mDragView, toIndex);
                pagedView.onAddView(pagedView.mDragView, toIndex);
                PagedView.onPagesReordered(pagedView);
                if (pagedView.mPageIndicator != null) {
                    final int nextPage = pagedView.getNextPage();
                    final int currentPage = pagedView.getCurrentPage();
                    final BitmapDrawable drawable = Launcher.cachedDrawable;
                    final PageIndicator mPageIndicator = pagedView.mPageIndicator;
                    // The indicator's next and current page fields are set first, and then
                    // updateIndicators gets the same two values with false as its last argument.
                    mPageIndicator.mNextPage = nextPage;
                    mPageIndicator.mCurrentPage = currentPage;
                    mPageIndicator.updateIndicators(nextPage, currentPage, false);
                }
                if (PagedView.getHotseatPageIndicator(pagedView) != null) {
                    final HotseatPageIndicator hotseatIndicator = PagedView.getHotseatPageIndicator(pagedView);
                    // The hotseat indicator follows only the next page, which is stored in its
                    // currentPage field and then applied with false.
                    hotseatIndicator.currentPage = pagedView.getNextPage();
                    hotseatIndicator.setCurrentPage(hotseatIndicator.currentPage, false);
                }
                break;
            default:
                ((WallpaperCropActivity) target).updateCropSize(toIndex, fromIndex);
                break;
        }
    }
}
