/*
 * Keeps the wallpaper's horizontal offset in step with the workspace scroll and smooths it frame
 * by frame through the Choreographer. updateTargetOffset maps the current scroll onto a target
 * between 0 and 1, with changes for right-to-left layout, the looping desktop and small page
 * counts, and sets it on the workspace's mWallpaperOffset animator. It also schedules a frame
 * callback there. Each frame calls animateOffset, which moves currentOffset toward the target,
 * easing over 250 ms after the page count changes. The result goes to the WallpaperManager only
 * when it actually changed, and the first failure stops further pushes.
 */
package com.s22.launcher;

import android.view.Choreographer;
import android.view.animation.DecelerateInterpolator;

public final class WallpaperOffsetAnimator implements Choreographer.FrameCallback {
    /**
     * Clamped to 0..1 by updateTargetOffset; currentOffset moves toward this value.
     */
    public float targetOffset;
    /**
     * Starts centred at 0.5; this is the value sent to the wallpaper manager.
     */
    public float currentOffset;
    /**
     * True while a page-count change is being eased from startValue over 250 ms.
     */
    public boolean isInterpolating;
    /**
     * Set when this class posts a frame callback and cleared at the start of each animateOffset
     * step, so a repost only happens when none of its own is pending.
     */
    public boolean isAnimating;
    public Choreographer choreographer;
    public final DecelerateInterpolator interpolator;
    /**
     * Set by the first failed setWallpaperOffsets call; after that, offsets are no longer sent.
     */
    public boolean hasWallpaperError;
    public final Workspace workspace;
    public long startTime;
    public float startValue;
    /**
     * Visible page count from the last update; 0 means none yet, so the first update snaps instead
     * of easing.
     */
    public int lastPageCount;

    public WallpaperOffsetAnimator(Workspace workspace) {
        this.workspace = workspace;
        this.targetOffset = 0f;
        this.currentOffset = 0.5f;
        this.choreographer = null;
        this.interpolator = new DecelerateInterpolator(1.5f);
        this.hasWallpaperError = false;
    }

    public final void updateTargetOffset() {
        float offset = 0f;
        final Workspace workspace = this.workspace;
        // With a single child, offset stays 0, and the small-count rule below turns it into 0.5:
        // one visible page gives 0 + 0.5 - 0 = 0.5.
        if (workspace.getChildCount() > 1) {
            final int screenCount = workspace.getChildCount() - workspace.numCustomPages();
            // The extra empty screen is left out of the scroll range only when there are more than
            // four screens.
            final boolean hasExtraScreen = screenCount > 4 && workspace.hasExtraEmptyScreen();
            int firstIndex = workspace.numCustomPages();
            int lastIndex = workspace.getChildCount() - 1 - (hasExtraScreen ? 1 : 0);
            // In right-to-left layout the ends are swapped, so the range is measured from the
            // other end.
            if (workspace.isLayoutRtl()) {
                final int swap = lastIndex;
                lastIndex = firstIndex;
                firstIndex = swap;
            }
            final int scrollForPage = workspace.getScrollForPage(firstIndex);
            final int scrollRange = workspace.getScrollForPage(lastIndex) - scrollForPage;
            // A zero range leaves offset at 0 and avoids dividing by zero.
            if (scrollRange != 0) {
                int extraOffsetLtr = 0;
                if (workspace.isLayoutRtl()) {
                    // In right-to-left layout, the distance between the last page's left edge and
                    // the first child's left edge is subtracted from the scroll before dividing.
                    extraOffsetLtr = workspace.getPageAt(workspace.getChildCount() - 1).getLeft() - workspace.getFirstChildLeft();
                }
                int scrollX = workspace.getScrollX();
                final int pageCount = workspace.getChildCount() - (workspace.getChildCount() - workspace.numCustomPages() > 4 && workspace.hasExtraEmptyScreen() ? 1 : 0) - workspace.numCustomPages();

                int mTemp2 = scrollX;
                // On the looping desktop outside overview, scroll past either end is spread across
                // the whole span. For example, with range 3000 and 4 pages, scrollX 3100 gives
                // 3000 - 100*4 = 2600, and scrollX -100 gives 400.
                if (workspace.isDesktopLooper && workspace.mState != LauncherState.OVERVIEW) {
                    if (scrollX > scrollRange) {
                        mTemp2 = scrollRange - (scrollX - scrollRange) * pageCount;
                    } else if (scrollX < 0) {
                        mTemp2 = scrollX * (-pageCount);
                    } else {
                        mTemp2 = scrollX;
                    }
                }

                // At least 3 steps, so with few pages the offset uses only part of 0..1. With 3
                // pages in left-to-right layout, offset = progress*2/3, at most 0.667; with 6
                // pages, maxSteps 5 gives offset = progress.
                final int maxSteps = Math.max(3, pageCount - 1);
                final float progress = Math.max(0.0f, Math.min(1.0f, (float)(mTemp2 - scrollForPage - extraOffsetLtr) / scrollRange));
                offset = progress * ((workspace.isLayoutRtl() ? maxSteps - pageCount + 1 : 0) + pageCount - 1) / maxSteps;
            }
        }

        // Unlike pageCount above, this count always drops the extra empty screen.
        final int visiblePages = workspace.getChildCount() - (workspace.hasExtraEmptyScreen() ? 1 : 0) - workspace.numCustomPages();
        float offset2 = offset;
        // The shift centres the narrow range around 0.5. Three pages add 0.5 - 2/6 = 0.167, so
        // 0..0.667 becomes 0.167..0.833; two pages add 0.333, so 0..0.333 becomes 0.333..0.667.
        if (visiblePages <= 3) {
            // With three pages or fewer the offset is shifted towards the centre.
            offset2 += 0.5f - (visiblePages - 1) / 1.0f / 3.0f / 2.0f;
        }
        final WallpaperOffsetAnimator mWallpaperOffset = workspace.mWallpaperOffset;
        // Posts at most one callback when none is pending from this class.
        if (!mWallpaperOffset.isAnimating) {
            if (mWallpaperOffset.choreographer == null) {
                mWallpaperOffset.choreographer = Choreographer.getInstance();
            }
            mWallpaperOffset.choreographer.postFrameCallback(mWallpaperOffset);
            mWallpaperOffset.isAnimating = true;
        }
        mWallpaperOffset.targetOffset = Math.max(0.0f, Math.min(offset2, 1.0f));
        final Workspace workspace2 = mWallpaperOffset.workspace;
        // A change in page count starts easing from the current offset, but only when an earlier
        // count is known.
        if (workspace2.getChildCount() - (workspace2.hasExtraEmptyScreen() ? 1 : 0) - workspace2.numCustomPages() != mWallpaperOffset.lastPageCount) {
            final int lastPageCount = mWallpaperOffset.lastPageCount;
            if (lastPageCount > 0) {
                mWallpaperOffset.isInterpolating = true;
                mWallpaperOffset.startValue = mWallpaperOffset.currentOffset;
                mWallpaperOffset.startTime = System.currentTimeMillis();
            }
            mWallpaperOffset.lastPageCount = workspace2.getChildCount() - (workspace2.hasExtraEmptyScreen() ? 1 : 0) - workspace2.numCustomPages();
        }
        // Takes one step straight away instead of waiting for the next frame.
        workspace.mWallpaperOffset.animateOffset(true);
    }

    /**
     * force lets a caller step even when no callback is pending. isAnimating is cleared first so
     * the step itself can post the next frame.
     */
    public final void animateOffset(final boolean force) {
        if (this.isAnimating || force) {
            this.isAnimating = false;
            final float currentOffset = this.currentOffset;
            if (this.isInterpolating) {
                final long elapsed = System.currentTimeMillis() - this.startTime;
                // Progress is elapsed time over 250 ms, shaped by the 1.5 decelerate curve.
                final float interpolation = this.interpolator.getInterpolation(elapsed / 250.0f);
                final float startValue = this.startValue;
                this.currentOffset = androidx.activity.a_2.b(this.targetOffset, startValue, interpolation, startValue);
                // Once 250 ms have passed, later steps take the else branch and snap to the
                // target.
                this.isInterpolating = (elapsed < 250L);
            }
            else {
                this.currentOffset = this.targetOffset;
            }
            // Keeps requesting frames until the offset is within 1e-7 of the target.
            if (Math.abs(this.currentOffset - this.targetOffset) > 1.0E-7f && !this.isAnimating) {
                if (this.choreographer == null) {
                    this.choreographer = Choreographer.getInstance();
                }
                this.choreographer.postFrameCallback(this);
                this.isAnimating = true;
            }
            // The wallpaper manager is only called when this step actually moved the offset, a
            // wallpaper window token exists, scrolling is enabled and no earlier error was
            // recorded. The vertical offset is fixed at 0.5.
            if (Math.abs(currentOffset - this.currentOffset) > 1.0E-7f) {
                final Workspace workspace = this.workspace;
                if (Workspace.getWallpaperWindowToken(workspace) != null && workspace.isEnableWallpaperScroll && !this.hasWallpaperError) {
                    try {
                        Workspace.getWallpaperManager(workspace).setWallpaperOffsets(Workspace.getWallpaperWindowToken(workspace), workspace.mWallpaperOffset.currentOffset, 0.5f);
                        try {
                            final Workspace workspace2 = workspace.mWallpaperOffset.workspace;
                            // A failure setting the offset steps is ignored and does not set
                            // hasWallpaperError.
                            Workspace.getWallpaperManager(workspace2).setWallpaperOffsetSteps(Workspace.getWallpaperXStep(workspace2), 1.0f);
                        }
                        catch (Exception error) { }
                    }
                    catch (Exception error2) {
                        com.ironsource.adapters.admob.a_2.p("Error updating wallpaper offset: ", "Launcher.Workspace", error2);
                        // Set on the first failure, which stops every later push.
                        this.hasWallpaperError = true;
                    }
                }
            }
        }
    }

    @Override
    public final void doFrame(final long frameTimeNanos) {
        // Frame callbacks step without force; isAnimating was set when the callback was posted.
        this.animateOffset(false);
    }
}
