/*
 * Shows a list of AppInfo2 entries as a paged grid of CheckableTextView icons that launch their
 * app when clicked. syncPages rebuilds pageCount SimpleHideCellLayout pages, choosing columns and
 * rows from the screen diagonal and orientation and computing cell gaps from the screen size.
 * syncPageItems then fills one page with its slice of appItems, asking the owning
 * HideAppsShowActivity to reload when the list is null. Every icon uses this view as its click and
 * touch listener, and the touch handler plays press and release animations.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.favorite.FontManager;
import app.loadingicon.FastBitmapDrawable;
import app.launcher.util.LauncherUtils;

import com.s22launcher.galaxy.launcher.R;

import java.util.Objects;

import java.util.ArrayList;

class SimpleHideAppsView extends PagedView implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Cleared once the press-down animation plays, so later DOWNs skip that animation until the
     * flag is set again.
     */
    public boolean canAnimatePress;
    public ArrayList appItems;
    public final Context context;
    /**
     * Must be set before syncPages runs; a value of 0 builds no pages.
     */
    public int pageCount;

    @Override
    public final void onChildViewAdded( final View view, final View view2 )
    {
        // Passes false to the base class's three-argument onChildViewAdded.
        super.onChildViewAdded( view, view2, false );
    }

    @Override
    public final void onClick( final View view )
    {
        final Object tag = view.getTag();
        if( tag instanceof AppInfo2 )
        {
            // Builds a launch intent from the tag's package and class names; if startActivity
            // throws, for example because no such activity exists, the click does nothing.
            final ComponentName componentName = ( (AppInfo2)tag ).componentName;
            final Context context = this.getContext();
            final Intent launcherIntent = LauncherUtils.createLauncherIntent( componentName.getPackageName(), componentName.getClassName() );
            try
            {
                context.startActivity( launcherIntent );
            }
            catch( Exception ex )
            {
            }
        }
    }

    @Override
    public final boolean onTouch( final View tag, final MotionEvent motionEvent )
    {
        final Object tag2 = tag.getTag();
        if( tag2 instanceof AppInfo2 )
        {
            // Actions are compared without masking, so only single-pointer DOWN, UP and CANCEL
            // events match.
            if( motionEvent.getAction() == MotionEvent.ACTION_DOWN && canAnimatePress )
            {
                final Animation loadAnimation = AnimationUtils.loadAnimation( getContext(), R.anim.menu_customize_icon_down );
                loadAnimation.setFillAfter( true );
                tag.startAnimation( loadAnimation );
                canAnimatePress = false;
            }
            else if( motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL )
            {
                final Animation loadAnimation2 = AnimationUtils.loadAnimation( getContext(), R.anim.menu_customize_icon_up );
                loadAnimation2.setFillAfter( true );
                // On release the up animation plays and a PagedViewRunnable is posted 100 ms later
                // on the decor view's handler; failures such as a context that is not an Activity,
                // or a detached view with no handler, are swallowed.
                final PagedViewRunnable pressReset = new PagedViewRunnable( this, 1 );
                tag.startAnimation( loadAnimation2 );
                try
                {
                	((Activity)getContext()).getWindow().getDecorView().getHandler().removeCallbacks( pressReset );
                	((Activity)getContext()).getWindow().getDecorView().getHandler().postDelayed( pressReset, 100L );
                }
                catch( Exception ex )
                {
                }
            }
        }
        // Returning false lets the click listener still fire.
        return false;
    }

    @Override
    public final void syncPageItems( final int pageIndex, final boolean immediate )
    {
        // Every page must be a SimpleHideCellLayout, as syncPages builds them; the page's existing
        // icons are dropped before it is refilled.
        final SimpleHideCellLayout page = (SimpleHideCellLayout)this.getPageAt( pageIndex );
        page.removeAllViewsInLayout();
        // Each page shows a contiguous slice: with 4 columns and 4 rows, page 2 starts at index 32
        // and holds 32 to 47.
        final int itemsPerPage = page.columnCount * page.rowCount;
        final int firstIndex = pageIndex * itemsPerPage;
        final SimpleHideAppsView hideAppsView = page.hideAppsView;
        ArrayList list = hideAppsView.appItems;
        // A null list makes the owning activity, which must be a HideAppsShowActivity, reload the
        // apps before the list is read again.
        if( list == null )
        {
            Objects.toString( list );
            ( (HideAppsShowActivity)hideAppsView.context ).reloadApps( true );
            list = hideAppsView.appItems;
        }
        // The end is clamped to the list size, so with 40 apps page 2 holds 32 to 39 and any page
        // past the end gets no icons.
        final int min = Math.min( itemsPerPage + firstIndex, list.size() );
        for( int index = firstIndex; index < min; ++index )
        {
            final AppInfo2 appInfo = (AppInfo2)list.get( index );
            final CheckableTextView checkableTextView = new CheckableTextView( page.getContext() );
            checkableTextView.setGravity( Gravity.CENTER_HORIZONTAL );
            checkableTextView.setMaxLines( 1 );
            checkableTextView.setEllipsize( TextUtils.TruncateAt.END );
            checkableTextView.setCompoundDrawablesWithIntrinsicBounds( null, new FastBitmapDrawable( appInfo.iconBitmap, 0, false ), null, null );
            // Titles are set only on devices that are not large tablets, and white text with the
            // saved typeface applies only when the title is not null.
            if( !page.getResources().getBoolean( R.bool.is_large_tablet ) )
            {
                final CharSequence title = appInfo.title;
                checkableTextView.setText( title );
                if( title != null )
                {
                    checkableTextView.setTextColor( page.getResources().getColor( android.R.color.white ) );
                    final Typeface savedTypeface = FontManager.getSavedTypeface( page.getContext() );
                    if( savedTypeface != null )
                    {
                        checkableTextView.setTypeface( savedTypeface, FontManager.getSavedStyle( page.getContext() ) );
                    }
                }
            }
            checkableTextView.setOnClickListener( hideAppsView );
            checkableTextView.setOnTouchListener( hideAppsView );
            checkableTextView.setTag( appInfo );
            // Slots fill row by row: slot 5 with 4 columns lands at cellX 1, cellY 1.
            final int slot = index - firstIndex;
            final int cellX = slot % page.columnCount;
            final int cellY = slot / page.columnCount;
            final com.s22.launcher.appselect.SimpleCellLayout.LayoutParams layoutParams = new com.s22.launcher.appselect.SimpleCellLayout.LayoutParams( -1, -1 );
            layoutParams.cellX = cellX;
            layoutParams.cellY = cellY;
            // Only cells inside the page's grid are added.
            if( cellX >= 0 && cellX <= page.columnCount - 1 && cellY >= 0 && cellY <= page.rowCount - 1 )
            {
                page.addView( checkableTextView, layoutParams );
            }
        }
        page.invalidate();
    }

    @Override
    public final void syncPages()
    {
        // Every call rebuilds all pages from scratch, and all pages share one layout params
        // object.
        this.removeAllViews();
        final WorkspaceLayoutParams workspaceLayoutParams = new WorkspaceLayoutParams( -2, -2 );
        final Context context = this.getContext();
        for( int i = 0; i < this.pageCount; ++i )
        {
            final SimpleHideCellLayout page = new SimpleHideCellLayout( context );
            page.hideAppsView = this;
            final Resources resources = context.getResources();
            final boolean boolean1 = resources.getBoolean( R.bool.is_large_tablet );
            if( !boolean1 )
            {
                page.cellWidth = resources.getDimensionPixelSize( R.dimen.apps_select_cell_width );
                page.cellHeight = resources.getDimensionPixelSize( R.dimen.apps_select_cell_height );
            }
            else
            {
                page.cellWidth = resources.getDimensionPixelSize( R.dimen.apps_select_cell_width_large );
                page.cellHeight = resources.getDimensionPixelSize( R.dimen.apps_select_cell_height_large );
            }
            boolean b;
            // Orientation 2 is landscape.
            if( page.getResources().getConfiguration().orientation == 2 )
            {
                b = true;
            }
            else
            {
                b = false;
            }
            final WindowManager windowManager = ( (Activity)context ).getWindowManager();
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics( displayMetrics );
            final int densityDpi = displayMetrics.densityDpi;
            final int width = defaultDisplay.getWidth();
            final int height = defaultDisplay.getHeight();
            // Screen diagonal in inches
            final float n = (float)Math.sqrt( (double)( width * width + height * height ) ) / densityDpi;
            boolean b2;
            // Under 4.1 inches the grid is 3 by 3 in portrait and 4 columns by 2 rows in
            // landscape; otherwise it has 4 columns with 4 rows in portrait or 3 in landscape, so
            // the example above gets 4 by 4.
            if( n < 4.1f )
            {
                b2 = true;
                if( b )
                {
                    page.columnCount = 4;
                    page.rowCount = 2;
                }
                else
                {
                    page.columnCount = 3;
                    page.rowCount = 3;
                }
            }
            else
            {
                b2 = false;
                page.columnCount = 4;
                page.rowCount = b ? 3 : 4;
            }
            if( !boolean1 )
            {
                final Point point = new Point();
                final Display defaultDisplay2 = windowManager.getDefaultDisplay();
                // getRealSize is tried first; if it throws an Error, such as a missing method,
                // getSize is used instead.
                try
                {
                    defaultDisplay2.getRealSize( point );
                }
                catch( Error error )
                {
                    defaultDisplay2.getSize( point );
                }
                defaultDisplay2.getMetrics( new DisplayMetrics() );
                final int min = Math.min( point.x, point.y );
                int dimensionPixelSize;
                // Landscape on the larger screens subtracts two title heights from the height
                // gap's numerator.
                if( b && !b2 )
                {
                    dimensionPixelSize = resources.getDimensionPixelSize( R.dimen.hide_app_title_height ) * 2;
                }
                else
                {
                    dimensionPixelSize = 0;
                }
                // Both gaps split what is left of the shorter screen side into columnCount + 3
                // parts: a 1080 px short side with 4 columns of 200 px gives (1080 - 800) / 7 =
                // 40. The height gap also uses the column width, not the row height.
                final int n2 = page.columnCount * page.cellWidth;
                final int n3 = page.columnCount + 3;
                page.widthGap = ( min - n2 ) / n3;
                page.heightGap = ( min - dimensionPixelSize - n2 ) / n3;
            }
            else
            {
                // Large tablets use a fixed gap, with the width gap twice the height gap.
                page.heightGap = resources.getDimensionPixelSize( R.dimen.hide_apps_select_icon_gap );
                page.widthGap = page.heightGap * 2;
            }
            this.addView( page, workspaceLayoutParams );
        }
    }

    public SimpleHideAppsView( final Context context, final AttributeSet set, final int n )
    {
        // The style argument is not forwarded; the base constructor always gets 0.
        super( context, set, 0 );
        // Starts with an empty list, so syncPageItems reloads only if appItems is later set to
        // null.
        this.appItems = new ArrayList();
        this.canAnimatePress = true;
        this.context = context;
        this.setAlwaysDrawnWithCacheEnabled( false );
    }

    public SimpleHideAppsView( final Context context, final AttributeSet set )
    {
        this( context, set, 0 );
    }
}
