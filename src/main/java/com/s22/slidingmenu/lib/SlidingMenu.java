package com.s22.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.s22.slidingmenu.BaseActivity;

/**
 * The home screen's side menu: the content view above ({@link #viewAbove}) slides to show the menu
 * behind it ({@link #viewBehind}).
 */
public class SlidingMenu extends FrameLayout {
    public final CustomViewBehind viewBehind;
    public final CustomViewAbove viewAbove;
    /** Posts {@link #refreshRunnable}; made by its first user. */
    public Handler refreshHandler;
    public Runnable refreshRunnable;
    /** Told when the menu opens or closes; null when no activity listens. */
    public StateCallback stateCallback;

    public SlidingMenu(Context context) {
        super(context);
        viewBehind = new CustomViewBehind(context);
        // The menu is drawn and takes touches only while it is shown (the content above is empty).
        viewBehind.setVisibility(INVISIBLE);
        // The menu is added first, so the content layer draws above it and is offered touches
        // first.
        addView(viewBehind);
        viewAbove = new CustomViewAbove(context);
        // setCurrentItem needs this link to size the slide and to switch the menu's visibility.
        viewAbove.viewBehind = viewBehind;
        addView(viewAbove);
    }

    /** Opens the menu behind the content. */
    public void showMenu(boolean animate) {
        viewAbove.setCurrentItem(0, animate);
    }

    /** Slides the content back over the menu. */
    public void showContent(boolean animate) {
        viewAbove.setCurrentItem(1, animate);
    }

    /**
     * This reads the content's item, which changes when a slide starts, not when it ends.
     */
    public boolean isMenuShowing() {
        return viewAbove.currentItem == 0;
    }

    /** Where a touch on the shown menu went down; a drag from there to the left closes the menu. */
    private float downX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the content covers the menu, no touch is taken from the children.
        if (!isMenuShowing()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // A gesture is taken over once it moves left of where it went down by more than 24dp (72px
        // at density 3.0). A drag that began on a menu child can then close the menu.
        return downX - ev.getX() > CustomViewAbove.EDGE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean showing = isMenuShowing();
        if (showing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (showing && ev.getActionMasked() == MotionEvent.ACTION_UP && onInterceptTouchEvent(ev)) {
            showContent(true);
        }
        // While the menu shows, every touch reaching here is consumed, even one that does not
        // close it.
        return showing;
    }

    /** The activity whose menu state changes are reported. */
    public static class StateCallback {
        public final BaseActivity activity;

        public StateCallback(BaseActivity activity) {
            this.activity = activity;
        }
    }
}
