/*
 * Adds long-press and vertical-drag handling to a paged view whose pages hold draggable items. On
 * DOWN, updateTouchState resets longClickPending, touchedView and touchActive; on MOVE, a mostly
 * vertical motion makes cancelLongPressOnScroll consume the long click for the rest of the
 * gesture. onInterceptTouchEvent lets the current page of the launcher's apps view keep the touch
 * when that page's drag or scroll flag is clear. In touch state 5, onTouchEvent feeds downward
 * drags to a FlingDetector, whose OnFling callback may close the apps drawer, and
 * consumeLongClickFlag lets a long click succeed once per gesture.
 */
package com.s22.launcher;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.gesture.FlingDetector;
import app.gesture.FlingListener;
import app.prefs.PrefHelper;
import app.launcher.util.LauncherUtils2;

import com.gardera.launcher.PendingAddItemInfo;
import com.gardera.launcher.widget.PendingAddWidgetInfo;

public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, View.OnTouchListener, FlingListener
{
    /**
     * Taken from the constructing context, so this view works only inside a Launcher activity.
     */
    public final Launcher launcher;
    public final FlingDetector gestureHandler;
    public boolean isChildDraggable;
    public boolean isMultiPageScroll = false;
    public boolean longClickPending;
    /**
     * Threshold for one axis distance over the other: determineScrollingStart tests x/y against
     * it, while cancelLongPressOnScroll tests y/x.
     */
    public float scrollSlopeRatio;
    public View touchedView;
    public boolean isDrawerDownSearch;
    public boolean touchActive;
    public float downX;
    public float downY;

    @Override
    public final void OnFling(int flingCase)
    {
        // The drawer is closed, passing true, only for fling case 4 while the touch state is 5;
        // every other case or state is ignored.
        if( mTouchState == 5 && flingCase == 4 && this.launcher != null )
        {
            this.launcher.closeAppsDrawer( true );
        }
    }

    @Override
    public final void determineGestureStart( final MotionEvent event )
    {
        final float deltaX = Math.abs( event.getX() - this.downX );
        final float deltaY = Math.abs( event.getY() - this.downY );
        // With no vertical distance nothing happens here, not even the long-press cancel below.
        if( Float.compare( deltaY, 0.0f ) != 0 )
        {
            // Angle measured from the vertical axis
            final float angleVertHoriz = (float)Math.atan( deltaX / deltaY );
            // Movement past touch slop on either axis cancels the page long press, whatever its
            // direction.
            if( deltaX > super.mTouchSlop || deltaY > super.mTouchSlop )
            {
                cancelCurrentPageLongPress();
            }
            // Angles wider than 60 degrees (pi/3) from vertical, which is mostly sideways motion,
            // start no gesture here.
            if( angleVertHoriz > 1.0471976f )
            {
                return;
            }
            // Between 30 and 60 degrees the base class gets the factor sqrt((a - 30°) / 30°) * 4 +
            // 1, which runs from 1 to 5; at 45 degrees it is sqrt(0.5) * 4 + 1 ≈ 3.83. Below 30
            // degrees the base call without a factor is used.
            if( angleVertHoriz > 0.5235988f )
            {
                super.determineGestureStart( event, (float)Math.sqrt( ( angleVertHoriz - 0.5235988f ) / 0.5235988f ) * 4.0f + 1.0f );
                return;
            }
            super.determineGestureStart( event );
        }
    }

    @Override
    public final void determineScrollingStart( final MotionEvent event )
    {
        // Once a long click has been consumed in this gesture, no scroll can start.
        if( !this.longClickPending )
        {
            if( this.isMultiPageScroll && this.getChildCount() > 1 )
            {
                final int pointerIndex = event.findPointerIndex( super.mActivePointerId );
                final float x = event.getX( pointerIndex );
                final float y = event.getY( pointerIndex );
                // Distances are measured from the last recorded motion point of the active
                // pointer; with a ratio of 2, xDiff 30 and yDiff 10 give 3 and start scrolling.
                final int xDiff = (int)Math.abs( x - super.mLastMotionX );
                final int yDiff = (int)Math.abs( y - super.mLastMotionY );
                final boolean yMoved = yDiff > super.mTouchSlop;
                final boolean xMoved = xDiff > super.mTouchSlop;
                // Scrolling starts when the horizontal-to-vertical ratio beats scrollSlopeRatio,
                // or when only the horizontal distance passes slop; a zero vertical distance skips
                // the ratio test, so the second test covers that case.
                if( ( yDiff > 0 && ( xDiff / (float)yDiff ) > this.scrollSlopeRatio ) || ( xMoved && !yMoved ) )
                {
                    // updateTouchState checks this before cancelling long presses.
                    super.mTouchState = TOUCH_STATE_SCROLLING;
                }
            }
            else
            {
                // Views that are not in multi-page scroll mode, or that have a single page, use
                // the base rule.
                super.determineScrollingStart( event );
            }
        }
    }

    /**
     * Returns true only on the first call in a gesture and marks the long click as consumed;
     * updateTouchState on DOWN and onDetachedFromWindow clear the mark.
     */
    public boolean consumeLongClickFlag( final View view )
    {
        final boolean longClickPending = this.longClickPending;
        this.longClickPending = true;
        return !longClickPending;
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Clears the per-gesture state so that a gesture cut short by detaching does not block
        // long clicks once the view is attached again.
        this.longClickPending = false;
        this.touchedView = null;
        this.touchActive = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent( final MotionEvent event )
    {
        // Runs first so that a DOWN resets the gesture flags before the checks below read them.
        this.updateTouchState( event );
        if( ( event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_DOWN )
        {
            this.downX = event.getX();
            this.downY = event.getY();
        }
        // The current page decides only while a multi-page scroll is being touched and no long
        // click has been consumed; otherwise child dragging counts as off.
        if( !this.longClickPending && this.touchActive && isMultiPageScroll && this.launcher.appsPagedView.getChildCount() > 0 )
        {
            this.isChildDraggable = false;
            // Pages are indexed from the end: with 3 pages and current page 0, the child at index
            // 2 is read.
            int currentPage = this.launcher.appsPagedView.getChildCount() - 1;
            AppsCustomizePagedView appsView = this.launcher.appsPagedView;
            currentPage -= appsView.getCurrentPage();
            View currentChild = appsView.getChildAt(currentPage);
            
            if( currentChild instanceof AppsPageView )
            {
                this.isChildDraggable = ( (AppsPageView)currentChild ).isDraggable;
                
            }
            else if( currentChild instanceof AppListView )
            {
            	this.isChildDraggable = ((AppListView) currentChild).headerDragging;
            } else if (currentChild instanceof AppsGridPage) {
				this.isChildDraggable = ((AppsGridPage)currentChild).isScrolling;
            }
            else
            {
            
                // Unknown page types fall back to the default interception.
                return super.onInterceptTouchEvent( event );
            }
            // A page that is neither dragging nor scrolling keeps the event, because returning
            // false leaves it to the children.
            if( !this.isChildDraggable )
            {
            	return false;
            }
        }
        else
        {
            this.isChildDraggable = false;
        }

        switch( event.getAction() & MotionEvent.ACTION_MASK )
        {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.isDrawerDownSearch = true;
                break;

            case MotionEvent.ACTION_MOVE: 
            	
                // An upward move while the page can drag is left to the page; every other move
                // falls through to the base interception.
                if( this.isChildDraggable && event.getY() - this.downY < 0.0f )
                {
                    return false;
                }
            default:
            	break;
        }
        return super.onInterceptTouchEvent( event );
    }

    @Override
    public final boolean onLongClick( final View view )
    {

        // Long clicks that arrive outside touch mode are not handled.
        if( view.isInTouchMode() )
        {
            if( view.getTag() instanceof PendingAddWidgetInfo )
            {
                // On API 23 and later, one widget package on certain device brands is refused with
                // a toast; returning true consumes the long click so no further handling follows.
                PendingAddItemInfo pd = (PendingAddWidgetInfo) view.getTag();
                // This weather widget cannot be placed on these devices
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String brandName = Build.BRAND;
                    if ((brandName.equals("HONOR") || brandName.equals("HUAWEI")) && pd != null && pd.componentName.getPackageName().equals("com.huawei.android.totemweather")) {
                        Toast.makeText(this.launcher, "Failed, please choose the other widget", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }

            // Long clicks are ignored while a page change is pending or while the workspace is
            // switching state.
            if( super.mNextPage == INVALID_PAGE && !this.launcher.workspace.isSwitchingState() )
            {
                final LauncherModel model = AppContextHolder.getInstance(this.launcher).model;
                boolean isPending;
                // The loader's pending flag is read under the model lock; with no loader task it
                // counts as not pending.
                synchronized( model.mLock )
                {
                    final LoaderTask loaderTask = model.mLoaderTask;
                    if( loaderTask != null )
                    	isPending = loaderTask.isPending;
                    else
                    	isPending = false;
                }
                if( !isPending )
                {
                    // A locked desktop outside the recent window shows the lock dialog and
                    // consumes the long click.
                    if( PrefHelper.isDesktopLocked( this.launcher ) && !PrefHelper.isWithinRecentWindow() )
                    {
                        LauncherUtils2.showDesktopLockDialog( this.launcher, this.launcher.desktopLockTarget );
                        return true;
                    }
                    // Only the first long click in a gesture returns true.
                    return this.consumeLongClickFlag( view );
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch( final View touchedView, final MotionEvent event )
    {
        // Records the child under the finger for cancelLongPressOnScroll; returning false lets the
        // child handle the touch as usual.
        this.touchedView = touchedView;
        this.touchActive = true;
        return false;
    }

    @Override
    public final boolean onTouchEvent( final MotionEvent event )
    {
        this.updateTouchState( event );
        // In touch state 5, UP clears isDrawerDownSearch and falls through to the MOVE handling,
        // so both hand downward or zero drags to the fling detector and consume them; an upward
        // drag goes to the base class.
        if( super.mTouchState == 5 )
        {
            switch( event.getAction() & MotionEvent.ACTION_MASK )
            {
                case MotionEvent.ACTION_UP:
                	
                    this.isDrawerDownSearch = false;
                case MotionEvent.ACTION_MOVE:
                	
                    final float deltaY = event.getY() - this.downY;
                    if( deltaY < 0.0f )
                    {
                        break;
                    }
                    if( deltaY > 1.0f )
                    {
                        Math.sqrt( deltaY );
                    }
                    this.gestureHandler.trackTouch( event );
                    return true;
                default:
                	break;
            }
        }
        return super.onTouchEvent( event );
    }

    public void cancelLongPressOnScroll( final MotionEvent motionEvent )
    {
        // The ratio is y/x here, the reverse of determineScrollingStart; with xDiff 0 and yDiff
        // above 0 the float division gives infinity, which passes. With a ratio of 2, yDiff 40 and
        // xDiff 10 give 4, so once 40 is past slop the long click is consumed.
        final int pointerIndex = motionEvent.findPointerIndex( super.mActivePointerId );
        final float x = motionEvent.getX( pointerIndex );
        final float y = motionEvent.getY( pointerIndex );
        final int xDiff = (int)Math.abs( x - super.mLastMotionX );
        final int yDiff = (int)Math.abs( y - super.mLastMotionY );
        final boolean yMoved = yDiff > super.mTouchSlop;
        if( ( yDiff / (float)xDiff ) > this.scrollSlopeRatio && yMoved && this.touchedView != null )
        {
            // Marks the long click consumed, so the later consumeLongClickFlag call in onLongClick
            // returns false, then cancels the current page's long press once.
            this.consumeLongClickFlag( this.touchedView );
            if( super.mAllowLongPress )
            {
                super.mAllowLongPress = false;
                final View pageAt = this.getPageAt( super.mCurrentPage );
                if( pageAt != null )
                {
                    pageAt.cancelLongPress();
                }
            }
        }
    }

    public final void updateTouchState( final MotionEvent motionEvent )
    {
        switch( motionEvent.getAction() & MotionEvent.ACTION_MASK )
        {
            // DOWN starts a new gesture, with no long click consumed and no touched child yet.
            case MotionEvent.ACTION_DOWN:
                this.longClickPending = false;
                this.touchedView = null;
                this.touchActive = true;
                break;

            case MotionEvent.ACTION_MOVE:
                
                // MOVE checks for vertical scrolling only until scrolling starts or the long click
                // has been consumed.
                if( super.mTouchState != TOUCH_STATE_SCROLLING && !this.longClickPending && this.touchActive )
                {
                    this.cancelLongPressOnScroll( motionEvent );
                }
            default:
            	break;
        }
    }

    public PagedViewWithDraggableItems( final Context context, final AttributeSet set )
    {
        this( context, set, 0 );
    }

    public PagedViewWithDraggableItems( final Context context, final AttributeSet set, final int n )
    {
        super( context, set, n );
        // The context must be a Launcher or the cast throws; the fling detector built next reports
        // back to this view's OnFling.
        this.launcher = (Launcher)context;
        ( this.gestureHandler = new FlingDetector() ).flingTarget = this;
    }
}
