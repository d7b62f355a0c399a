/*
 * An abstract ViewGroup that shows its children as pages, placing page i at i times (viewport
 * width + page spacing + child gap). onInterceptTouchEvent and onTouchEvent track the first
 * pointer, switch to scrolling once it passes the slop, drag scrollX within [0, mMaxScrollX], and
 * on release pick a target page for snapToPage. The Scroller drives the snap: computeScroll
 * applies each step, and when the animation ends it commits mNextPage to mCurrentPage and fires
 * onPageEndMoving. The hierarchy listener keeps one indicator marker per child. Subclasses build
 * and fill pages through syncPages and syncPageItems, but only once setDataIsReady has been
 * called.
 */
package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.s22.draggablegridviewpager.PageIndicator;
import com.s22.draggablegridviewpager.PageIndicatorMarker;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

/**
 * Horizontal pager: its children are pages laid side by side, one viewport wide each. A drag
 * past the touch slop scrolls the pages; on release it snaps to the nearest page, or to the next
 * one in the direction of a fling. The page indicator follows the current page.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Marks "no snap pending" in mNextPage, which makes getNextPage fall back to mCurrentPage.
     */
    public static final int INVALID_PAGE = -1;
    public static final int INVALID_POINTER = -1;
    public static final int TOUCH_STATE_REST = 0;
    public static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Snap length in ms, used by the one-argument snapToPage and returned by getScrollDuration.
     */
    public static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    public static final int MIN_FLING_VELOCITY = 250;
    // A drag past this part of the page width snaps to the neighbour page even without a fling.
    public static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;

    /**
     * Kept within [0, pageCount - 1] by setCurrentPage, computeScroll and onChildViewRemoved; it
     * only changes when a snap completes, so during a snap it still names the page being left.
     */
    public int mCurrentPage;
    /**
     * Target of a running snap, set by snapToPage and cleared by computeScroll or setCurrentPage.
     */
    public int mNextPage = INVALID_PAGE;
    /** The page being dragged while pages are reordered (set by Workspace, moved by ReorderRunnable). */
    public View mDragView;
    public final Scroller mScroller;
    /**
     * Becomes SCROLLING when a move passes the slop or a down catches a running snap; from then on
     * the intercept takes every move and onTouchEvent drags the pages.
     */
    public int mTouchState = TOUCH_STATE_REST;
    /**
     * Pixel slop from getScaledPagingTouchSlop; onTouchDown also uses it as the distance below
     * which a snap counts as already finished.
     */
    public int mTouchSlop;
    /**
     * Re-based each time dragging starts and after each drag step, so every move scrolls only by
     * its own delta.
     */
    public float mLastMotionX;
    /**
     * Written only at down, so vertical distance is always measured from the first touch.
     */
    public float mLastMotionY;
    /**
     * Where the finger went down; on release, the whole drag length is measured from here.
     */
    public float mDownMotionX;
    public int mDownScrollX;
    /**
     * Id of the first pointer at down; the gesture ignores all other pointers.
     */
    public int mActivePointerId = INVALID_POINTER;
    /**
     * Reset to true at every down, and set to false once movement cancels the page's long press.
     */
    public boolean mAllowLongPress = true;
    public PageIndicator mPageIndicator;
    /**
     * Scroll value of the last page, recomputed on each layout; drags clamp to it.
     */
    public int mMaxScrollX;
    public int mPageSpacing;
    /**
     * Makes onPageBeginMoving and onPageEndMoving fire only once per movement, however many times
     * the wrappers are called.
     */
    public boolean mIsPageMoving;
    /**
     * Obtained lazily, then recycled and nulled by resetTouchState at the end of each gesture.
     */
    public VelocityTracker mVelocityTracker;
    public final int mMinFlingVelocity;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The DecelerateInterpolator makes a snap slow down as it reaches its page.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // MIN_FLING_VELOCITY is scaled by screen density into px/s; for example, density 2 gives
        // 500 px/s.
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        // The listener is this view itself, so adding or removing a page resyncs the indicator
        // markers.
        setOnHierarchyChangeListener(this);
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page a running snap goes to, else the current page. */
    public int getNextPage() {
        return mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
    }

    public int getViewportWidth() {
        return getMeasuredWidth();
    }

    public int getViewportOffsetX() {
        return 0;
    }

    /** Extra room between two pages, besides the page spacing. */
    public int getChildGap() {
        return 0;
    }

    public void setPageSpacing(int pageSpacing) {
        mPageSpacing = pageSpacing;
        requestLayout();
    }

    /** Left edge of page {@code index} in this view's content. */
    public int getChildOffset(int index) {
        // For example, width 1080, spacing 20 and gap 0 put page 2 at 2200.
        return index * (getViewportWidth() + mPageSpacing + getChildGap());
    }

    public int getScrollForPage(int index) {
        return getChildOffset(index);
    }

    public void updateMaxScrollX() {
        int count = getChildCount();
        // With no children the maximum is 0, so drags stay at 0. Three pages of 1080 with no
        // spacing give 2160.
        mMaxScrollX = count > 0 ? getScrollForPage(count - 1) : 0;
    }

    public View getPageIndicator() {
        return mPageIndicator;
    }

    /** Attaches the indicator and gives it one marker per page. */
    public void setPageIndicator(PageIndicator indicator) {
        mPageIndicator = indicator;
        syncPageIndicator();
    }

    public void syncPageIndicator() {
        PageIndicator indicator = mPageIndicator;
        if (indicator == null) {
            return;
        }
        ArrayList<PageIndicatorMarker> markers = indicator.markers;
        // Surplus markers are removed from the end first, then missing ones are inflated, so the
        // marker count ends equal to the page count.
        while (markers.size() > getPageCount()) {
            indicator.removeView(markers.remove(markers.size() - 1));
        }
        while (markers.size() < getPageCount()) {
            PageIndicatorMarker marker = (PageIndicatorMarker) indicator.inflater.inflate(
                    R.layout.drag_page_indicator_marker, indicator, false);
            if (marker.dot != null) {
                // New dots start at half alpha, the unselected look.
                marker.dot.setAlpha(0.5F);
            }
            markers.add(marker);
            indicator.addView(marker);
        }
        // A selection that now points past the remaining markers is cleared before onPageSelected
        // marks the current page.
        if (indicator.selectedPage >= markers.size()) {
            indicator.selectedPage = -1;
        }
        indicator.onPageSelected(mCurrentPage);
    }

    public void setCurrentPage(int currentPage) {
        // Any snap is stopped first, and mNextPage is cleared below, so computeScroll cannot
        // override this jump.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // With no pages, the index is left untouched.
        if (getChildCount() == 0) {
            return;
        }
        // Clamped, so 7 with three pages gives 2 and -1 gives 0.
        mCurrentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
        mNextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        notifyPageSwitchListener();
        invalidate();
    }

    /** Tells the indicator which page is shown. */
    public void notifyPageSwitchListener() {
        if (mPageIndicator != null) {
            mPageIndicator.onPageSelected(getNextPage());
        }
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPage(int whichPage, int duration) {
        // Clamped like setCurrentPage; with zero pages this yields 0, which scrolls to offset 0.
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        mNextPage = whichPage;
        // Measured from the present scroll, so a snap that starts mid-drag only covers the
        // remaining distance.
        int delta = getScrollForPage(whichPage) - getScrollX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Movement starts here and ends in computeScroll once the Scroller finishes.
        pageBeginMoving();
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // getNextPage now returns the target, so the indicator jumps to it at the start of the
        // snap.
        notifyPageSwitchListener();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and invalidates to request the
        // next computeScroll. After it stops, a pending target is committed once.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (mNextPage != INVALID_PAGE) {
            // Clamped again because pages may have been removed during the snap.
            mCurrentPage = Math.max(0, Math.min(mNextPage, getPageCount() - 1));
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            pageEndMoving();
        }
    }

    public void pageBeginMoving() {
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    public void pageEndMoving() {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    public void onPageBeginMoving() {
    }

    public void onPageEndMoving() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is measured EXACTLY to this view's size minus padding, whatever its layout
        // params.
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getPageAt(i);
            // Left padding is added on top of the page offset, so page 0 starts inside the
            // padding.
            int left = getChildOffset(i) + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        updateMaxScrollX();
        // The scroll is realigned to the current page only when no snap is running or pending, so
        // a layout during an animation does not jump. Math.min guards against a current index past
        // the end.
        if (mScroller.isFinished() && mNextPage == INVALID_PAGE && getChildCount() > 0) {
            scrollTo(getScrollForPage(Math.min(mCurrentPage, getPageCount() - 1)), 0);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        syncPageIndicator();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Removing a page can leave the index past the end; it is clamped to the last page, or 0
        // when none remain.
        if (mCurrentPage >= getPageCount()) {
            mCurrentPage = Math.max(0, getPageCount() - 1);
        }
        syncPageIndicator();
    }

    /** Starts scrolling once the finger moved horizontally past the touch slop. */
    public void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    public void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        // The tracked pointer may have left the event; in that case nothing is decided.
        int pointerIndex = ev.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) {
            return;
        }
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int xDiff = (int) Math.abs(x - mLastMotionX);
        int yDiff = (int) Math.abs(y - mLastMotionY);
        int touchSlop = Math.round(touchSlopScale * mTouchSlop);
        // Scrolling starts only if x passes the scaled slop and also beats y. With slop 16: x 20,
        // y 10 starts; x 20, y 25 does not.
        if (xDiff > touchSlop && xDiff > yDiff) {
            mTouchState = TOUCH_STATE_SCROLLING;
            // Re-basing here keeps the first drag step from jumping by the slop distance.
            mLastMotionX = x;
            pageBeginMoving();
            cancelCurrentPageLongPress();
        } else if (yDiff > mTouchSlop) {
            cancelCurrentPageLongPress();
        }
    }

    /** A moving finger is no long press: the current page's pending long press is dropped. */
    public void cancelCurrentPageLongPress() {
        mAllowLongPress = false;
        View page = getPageAt(mCurrentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // Once scrolling, moves are stolen right away without rechecking the slop.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
        }
        // True after a caught snap or a passed slop, which takes the rest of the gesture away from
        // the child.
        return mTouchState != TOUCH_STATE_REST;
    }

    private void onTouchDown(MotionEvent ev) {
        mDownMotionX = mLastMotionX = ev.getX();
        mLastMotionY = ev.getY();
        mDownScrollX = getScrollX();
        // The pointer at index 0 of the down becomes the tracked one.
        mActivePointerId = ev.getPointerId(0);
        mAllowLongPress = true;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Samples from an earlier gesture are cleared so they cannot skew the fling velocity.
        mVelocityTracker.clear();
        mVelocityTracker.addMovement(ev);
        // A touch while a snap still runs catches the pages and scrolls them on.
        boolean finishedScrolling = mScroller.isFinished()
                || Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) < mTouchSlop;
        // A snap with less than the slop left counts as finished; for example, slop 16 with 10 px
        // remaining leaves the state at REST. Either way the animation is aborted, and a
        // still-pending mNextPage is committed by the next computeScroll.
        if (finishedScrolling) {
            mTouchState = TOUCH_STATE_REST;
            mScroller.abortAnimation();
        } else {
            mScroller.abortAnimation();
            mTouchState = TOUCH_STATE_SCROLLING;
        }
    }

    private void resetTouchState() {
        mTouchState = TOUCH_STATE_REST;
        mActivePointerId = INVALID_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        // Every event is added to the tracker so ACTION_UP can read the fling velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The intercept took this down first; a snap it caught stays caught.
                if (mTouchState == TOUCH_STATE_REST) {
                    onTouchDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        return true;
                    }
                    float x = ev.getX(pointerIndex);
                    // Positive when the finger moves left, which raises scrollX toward later
                    // pages.
                    int delta = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    // Clamped to the page range; for example, scrollX 2150 plus 30 with max 2160
                    // stops at 2160.
                    int target = Math.max(0, Math.min(getScrollX() + delta, mMaxScrollX));
                    scrollTo(target, 0);
                    invalidate();
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    // If the pointer is missing, the last known x stands in for the release point.
                    float x = pointerIndex == -1 ? mLastMotionX : ev.getX(pointerIndex);
                    // 1000 makes the velocity come out in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                    int deltaX = (int) (x - mDownMotionX);
                    int pageWidth = getViewportWidth();
                    // For example, width 1080 needs a drag of more than 432 px.
                    boolean significantMove = Math.abs(deltaX) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
                    boolean fling = Math.abs(velocityX) > mMinFlingVelocity;
                    // The default is whichever page is nearest after the drag.
                    int page = getPageNearestToCenterOfScreen();
                    // A fling picks its side by velocity sign alone; a left fling (negative) goes
                    // to the next page. Without a fling, a significant left drag advances only
                    // while the nearest page is still the current one. For example, a -500 px drag
                    // on width 1080 keeps page 1 nearest, so page 2 is chosen. snapToPage clamps
                    // past-the-end targets.
                    if (fling ? velocityX < 0 : significantMove && deltaX < 0 && page == mCurrentPage) {
                        page = mCurrentPage + 1;
                    } else if (fling ? velocityX > 0 : significantMove && deltaX > 0 && page == mCurrentPage) {
                        page = mCurrentPage - 1;
                    }
                    snapToPage(page);
                } else {
                    // A release without scrolling is passed on as a tap.
                    onUnhandledTap(ev);
                }
                // Every release ends the gesture and recycles the tracker.
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag returns to the page it started from.
                    snapToPage(mCurrentPage);
                }
                resetTouchState();
                break;
        }
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    public void onUnhandledTap(MotionEvent ev) {
    }

    // Pages built from data: subclasses make the pages in syncPages() and fill each in
    // syncPageItems() once their data is ready.
    public int mCellCountX;
    public int mCellCountY;
    public boolean mFadeInAdjacentScreens = true;
    public boolean mCenterPagesVertically = true;
    public boolean mForceDrawAllChildrenNextFrame;
    public final int[] mTempVisiblePagesRange = new int[2];
    public int mPageLayoutPaddingLeft;
    public int mPageLayoutPaddingRight;
    public int mPageLayoutPaddingTop;
    public int mPageLayoutPaddingBottom;
    /**
     * Set by setDataIsReady and never reset in this class; until then invalidatePageData does
     * nothing.
     */
    public boolean mIsDataReady;
    /** False: invalidatePageData leaves the pages as they are (the subclass fills them itself). */
    public boolean mContentIsRefreshable = true;
    public boolean mAllowOverScroll = true;
    public boolean mPagedViewAnimationsEnabled = true;

    public void init() {
    }

    public boolean isDataReady() {
        return mIsDataReady;
    }

    public void setDataIsReady() {
        mIsDataReady = true;
    }

    public void syncPages() {
    }

    public void syncPageItems(int page, boolean immediate) {
    }

    public void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    /** Rebuilds the pages and their items, then shows the given page (-1 keeps the current one). */
    public void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        if (!mIsDataReady || !mContentIsRefreshable) {
            return;
        }
        syncPages();
        // Pages are filled only after syncPages has settled how many exist.
        for (int i = 0; i < getPageCount(); i++) {
            syncPageItems(i, immediateAndOnly);
        }
        // -1 keeps the current page; a larger value is capped, so 5 with three pages shows page 2.
        if (currentPage > -1 && getPageCount() > 0) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        }
        requestLayout();
    }

    public int indexToPage(int index) {
        return index;
    }

    public int getAssociatedLowerPageBound(int page) {
        // The bounds cover a page and its neighbours, clamped to the page range; with a single
        // page both are 0.
        return Math.max(0, page - 1);
    }

    public int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getChildCount() - 1);
    }

    public String getCurrentPageDescription() {
        // Shown 1-based and using the snap target, so snapping to index 2 of 4 reads "3 / 4".
        return (getNextPage() + 1) + " / " + getChildCount();
    }

    /** The first and last page that the viewport shows, in range[0] and range[1]. */
    public void getVisiblePages(int[] range) {
        int count = getChildCount();
        range[0] = -1;
        range[1] = -1;
        int viewportLeft = getScrollX();
        int viewportRight = viewportLeft + getViewportWidth();
        // Any overlap with the viewport counts; for example, scroll 540 with width 1080 and no
        // spacing gives pages 0 and 1.
        for (int i = 0; i < count; i++) {
            int left = getChildOffset(i);
            if (left < viewportRight && left + getViewportWidth() > viewportLeft) {
                if (range[0] < 0) {
                    range[0] = i;
                }
                range[1] = i;
            }
        }
        // If no page overlaps, both ends fall back to the clamped current page, or 0 with no
        // children.
        if (range[0] < 0) {
            range[0] = range[1] = Math.max(0, Math.min(mCurrentPage, count - 1));
        }
    }

    public boolean shouldDrawChild(View child) {
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0;
    }

    public boolean isPageMoving() {
        return mIsPageMoving;
    }

    public void onChildViewAdded(View parent, View child, boolean syncIndicator) {
        if (syncIndicator) {
            syncPageIndicator();
        }
    }

    /** Over-scrolling past the first or last page, by a part of the page width. */
    public void overScroll(float amount) {
        if (!mAllowOverScroll) {
            return;
        }
        acceleratedOverScroll(amount);
    }

    public void acceleratedOverScroll(float amount) {
        // Negative amounts pull the first page and others the last. For example, amount 0.5 on
        // width 1000 shifts the last page by -70 px.
        View page = getPageAt(amount < 0 ? 0 : getChildCount() - 1);
        if (page != null) {
            page.setTranslationX(-amount * getViewportWidth() * 0.14f);
        }
    }

    public void screenScrolled(int screenCenter) {
    }

    public void setEnableOverscroll(boolean enable) {
        mAllowOverScroll = enable;
    }

    public void enablePagedViewAnimations() {
        mPagedViewAnimationsEnabled = true;
    }

    public void disablePagedViewAnimations() {
        mPagedViewAnimationsEnabled = false;
    }

    /** The page whose centre lies nearest to the centre of the viewport. */
    public int getPageNearestToCenterOfScreen() {
        // With no children this returns -1. The strict comparison gives ties to the lower index.
        int screenCenter = getScrollX() + getViewportWidth() / 2;
        int nearest = -1;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getChildOffset(i) + getViewportWidth() / 2 - screenCenter);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * How far the page is scrolled away from the centre of the viewport, from -1 (one page to the
     * left) through 0 (centred) to 1 (one page to the right).
     */
    public float getScrollProgress(int screenCenter, View v, int page) {
        int halfScreenSize = getViewportWidth() / 2;
        // For example, width 1000, no spacing, page 1 and centre 1300: the delta is -200, the
        // neighbour is page 0 at distance 1000, so progress is -0.2.
        int delta = screenCenter - (getScrollForPage(page) + halfScreenSize);
        int adjacentPage = delta < 0 ? page - 1 : page + 1;
        int totalDistance;
        // Past the first or last page there is no neighbour, so the page width plus spacing is the
        // distance.
        if (adjacentPage < 0 || adjacentPage > getChildCount() - 1) {
            totalDistance = v.getMeasuredWidth() + mPageSpacing;
        } else {
            totalDistance = Math.abs(getScrollForPage(adjacentPage) - getScrollForPage(page));
        }
        // A zero distance yields 0 instead of dividing by zero.
        float progress = totalDistance == 0 ? 0f : delta / (float) totalDistance;
        return Math.max(-1f, Math.min(progress, 1f));
    }

    /** A move that may start a gesture across the pages; judged like the start of a scroll. */
    public void determineGestureStart(MotionEvent ev) {
        determineGestureStart(ev, 1.0f);
    }

    public void determineGestureStart(MotionEvent ev, float touchSlopScale) {
        determineScrollingStart(ev, touchSlopScale);
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /** Whether the pages are stacked top to bottom instead of side by side. */
    public boolean getVertical() {
        return false;
    }

    /** How long a page snap scrolls, in ms. */
    public static int getScrollDuration(PagedView pagedView) {
        // The fixed snap duration is returned, whichever pager is passed.
        return PAGE_SNAP_ANIMATION_DURATION;
    }
}
