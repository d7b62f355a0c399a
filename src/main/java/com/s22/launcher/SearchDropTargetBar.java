/*
 * Swaps a search bar for a row of info, edit and delete drop targets while a drag runs.
 * onFinishInflate wires the three targets back to this bar and builds two animators of 200 ms,
 * scaled: searchBarAnimator brings dropTargetBarView in, by sliding down from -dropBarHeight or by
 * fading in, and dropTargetAnimator moves topBarView out the matching way. onDragStart plays both
 * forward and onDragEnd reverses them. isTargetHidden keeps the top-bar animator out of both once
 * animateBarVisibility has hidden that bar, and isDragEnding makes onDragEnd skip one reversal.
 */
package com.s22.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragControllerLib;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;

public class SearchDropTargetBar extends FrameLayout implements DragControllerLib.DragListenerLib
{

    public Context context;
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public ButtonDropTarget deleteTargetButton;
    public ButtonDropTarget editTargetButton;
    public ButtonDropTarget infoTargetButton;
    public boolean isDragEnding;
    public boolean isTargetHidden;
    /**
     * Halved top margin stored by the first drag; 0 means nothing is stored yet.
     */
    public int savedTopMargin;
    public int dropBarHeight;
    public boolean useDownTransition;
    public View dropTargetBarView;
    public ObjectAnimator dropTargetAnimator;
    public ObjectAnimator searchBarAnimator;
    public View topBarView;

    public static void setHardwareLayer( final View view )
    {
        view.setLayerType( View.LAYER_TYPE_HARDWARE, null );

    }

    /**
     * Returns the top bar's on-screen rectangle, or null when topBarView has not been found.
     */
    public final Rect getTopViewBounds()
    {
        if( this.topBarView != null )
        {
            final int[] array = new int[2];
            this.topBarView.getLocationOnScreen( array );
            return new Rect( array[0], array[1], array[0] + this.topBarView.getWidth(), array[1] + this.topBarView.getHeight() );
        }
        return null;
    }

    public final void animateBarVisibility( final boolean b )
    {
        final boolean b2 = this.dropTargetAnimator.isRunning() && !b;
        // Acts when the top bar is still shown, or to snap a running hide animation when b is
        // false. With b true the hide animator plays; with b false it is cancelled and the bar
        // jumps to its hidden end state. Both paths mark the bar hidden, so later drags leave it
        // alone.
        if( !this.isTargetHidden || b2 )
        {
            if( b )
            {
                setHardwareLayer( this.topBarView );
                this.dropTargetAnimator.start();
            }
            else
            {
                this.dropTargetAnimator.cancel();
                if( this.useDownTransition )
                {
                    this.topBarView.setTranslationY( (float)( -this.dropBarHeight ) );
                }
                else
                {
                    this.topBarView.setAlpha( 0.0f );
                }
            }
            this.isTargetHidden = true;
        }
    }

    @Override
    public final void onDragEnd()
    {
        // When isDragEnding is set, this call reverses nothing and only clears the flag.
        if( !this.isDragEnding )
        {
            setHardwareLayer( this.dropTargetBarView );
            this.searchBarAnimator.reverse();
            if( !this.isTargetHidden )
            {
                setHardwareLayer( this.topBarView );
                this.dropTargetAnimator.reverse();
            }
            return;
        }
        this.isDragEnding = false;
    }

    @Override
    public final void onDragStart( final DropTargetLib.DragObjectLib dragObjectLib, final DragOptions dragOptions )
    {
        // Without a persistent search bar, the first drag halves the top margin and stores it, so
        // 40 becomes 20, and later drags reapply the stored 20. A margin below 2 halves to 0,
        // which is stored as 0, so the halving runs again on the next drag.
        if( !PrefHelper.isPersistentSearchBar( context ) )
        {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
            if( this.savedTopMargin == 0 )
            {
                layoutParams.topMargin = ( this.savedTopMargin = layoutParams.topMargin / 2 );
            }
            else
            {
                layoutParams.topMargin = this.savedTopMargin;
            }
            this.setLayoutParams( layoutParams );
        }
        setHardwareLayer( this.dropTargetBarView );
        this.searchBarAnimator.start();
        if( !this.isTargetHidden )
        {
            setHardwareLayer( this.topBarView );
            this.dropTargetAnimator.start();
        }
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();
        this.dropTargetBarView = this.findViewById( R.id.drag_target_bar );
        // The three targets must exist inside drag_target_bar; each gets this bar as its searchBar
        // and its own icon selector.
        this.infoTargetButton = (ButtonDropTarget)this.dropTargetBarView.findViewById( R.id.info_target_text );
        this.editTargetButton = (ButtonDropTarget)this.dropTargetBarView.findViewById( R.id.edit_target_text );
        this.deleteTargetButton = (ButtonDropTarget)this.dropTargetBarView.findViewById( R.id.delete_target_text );
        final ButtonDropTarget infoTargetButton = this.infoTargetButton;
        infoTargetButton.searchBar = this;
        infoTargetButton.setIconResource( R.drawable.info_target_selector );
        final ButtonDropTarget editTargetButton = this.editTargetButton;
        editTargetButton.searchBar = this;
        editTargetButton.setIconResource( R.drawable.edit_target_selector );
        final ButtonDropTarget deleteTargetButton = this.deleteTargetButton;
        deleteTargetButton.searchBar = this;
        deleteTargetButton.setIconResource( R.drawable.remove_target_selector );
        this.useDownTransition = this.getResources().getBoolean( R.bool.config_useDropTargetDownTransition );
        ObjectAnimator objectAnimator;
        if( this.useDownTransition )
        {
            // The slide distance is the profile's search-bar top, and the target bar starts moved
            // up by that amount.
            this.dropBarHeight = AppContextHolder.getInstance( this.getContext() ).profileManager.profile.getSearchBarTop();
            this.dropTargetBarView.setTranslationY( (float)( -this.dropBarHeight ) );
            objectAnimator = AnimatorFactory.ofFloat( this.dropTargetBarView, "translationY", (float)( -this.dropBarHeight ), 0.0f );
        }
        else
        {
            // Without the slide, the target bar starts fully transparent and fades in.
            this.dropTargetBarView.setAlpha( 0.0f );
            objectAnimator = AnimatorFactory.ofFloat( this.dropTargetBarView, "alpha", 0.0f, 1.0f );
        }
        this.searchBarAnimator = objectAnimator;
        final ObjectAnimator objectAnimator2 = this.searchBarAnimator;
        final View dropTargetBarView = this.dropTargetBarView;
        objectAnimator2.setInterpolator( SearchDropTargetBar.accelerateInterpolator );
        // The duration scales with Launcher.durationScale: 200 ms at 1.0, 100 ms at 0.5.
        objectAnimator2.setDuration( (int)( 200.0f * Launcher.durationScale ) );
        objectAnimator2.addListener( new LayerResetListener( dropTargetBarView, 0 ) );
        // The search bar the targets stand in for during a drag moves away the opposite way.
        this.topBarView = this.findViewById( R.id.qsb_bar );
        this.dropTargetAnimator = this.useDownTransition
                ? AnimatorFactory.ofFloat( this.topBarView, "translationY", 0.0f, (float)( -this.dropBarHeight ) )
                : AnimatorFactory.ofFloat( this.topBarView, "alpha", 1.0f, 0.0f );
        this.dropTargetAnimator.setInterpolator( SearchDropTargetBar.accelerateInterpolator );
        this.dropTargetAnimator.setDuration( (int)( 200.0f * Launcher.durationScale ) );
        this.dropTargetAnimator.addListener( new LayerResetListener( this.topBarView, 0 ) );
    }

    public SearchDropTargetBar( final Context context, final AttributeSet set )
    {
        this( context, set, 0 );
        this.isDragEnding = false;
        this.savedTopMargin = 0;
        this.context = context;
    }

    public SearchDropTargetBar( final Context context, final AttributeSet set, final int n )
    {
        super( context, set, n );
        this.isDragEnding = false;
        this.savedTopMargin = 0;
        this.context = context;
    }
}
