package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The top view of the home screen: holds the workspace, the dock and the page indicator, and
 * places children with a custom position (drag views, resize frames) at their x and y.
 */
public class DragLayer extends FrameLayout {

    public Launcher mLauncher;
    /** The controller of the drag that runs now, else null: it gets the touches meanwhile. */
    public DragController dragController;
    /** Told when the current gesture ends; a placed widget registers on its ACTION_DOWN. */
    public TouchCompleteListener touchCompleteListener;
    /** Whether a drag hovers over a side edge where the pages turn. */
    public boolean inScrollArea;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        int action = ev.getActionMasked();
        // Runs before the children see the up or cancel, and once per registration: the listener
        // is dropped after it fires, so the next gesture needs a new one.
        if ((action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL)
                && touchCompleteListener != null) {
            touchCompleteListener.onTouchComplete();
            touchCompleteListener = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Writes the bounds of {@code descendant} in this layer's coordinates (parents' scrolls and
     * offsets applied) into {@code r}; returns the scale the view is drawn at.
     */
    public float getDescendantRectRelativeToSelf(View descendant, android.graphics.Rect r) {
        // The offset below also takes off the descendant's own scroll, which moves only its
        // content, so it is added first.
        int scrollX = descendant.getScrollX();
        int scrollY = descendant.getScrollY();
        r.set(scrollX, scrollY, scrollX + descendant.getWidth(), scrollY + descendant.getHeight());
        offsetDescendantRectToMyCoords(descendant, r);
        // Always 1: the descendant's scale is not measured here.
        return 1.0f;
    }

    /** The system bars' insets the window gave this layer. */
    public final android.graphics.Rect insets = new android.graphics.Rect();

    @Override
    public android.view.WindowInsets onApplyWindowInsets(android.view.WindowInsets windowInsets) {
        insets.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        // Passed on so the children still receive the insets; this layer only keeps a copy of the
        // values.
        return super.onApplyWindowInsets(windowInsets);
    }

    /** Scratch bounds of the view a touch is tested against. */
    public final android.graphics.Rect hitRect = new android.graphics.Rect();

    /** Whether the touch lies over {@code view}, in this layer's coordinates. */
    public boolean isEventOverView(View view, android.view.MotionEvent ev) {
        // Overwrites the shared hitRect. The touch's x and y are already in this layer's
        // coordinates, matching the rect.
        getDescendantRectRelativeToSelf(view, hitRect);
        return hitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Every new gesture records its down point for the launcher's drag controller before any
        // child or popup can take the touch.
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && mLauncher != null && mLauncher.dragController != null) {
            mLauncher.dragController.motionDownPoint.set((int) ev.getX(), (int) ev.getY());
        }
        // A touch outside a resize frame takes the frame away and goes on to what lies under it.
        for (int i = getChildCount() - 1; i >= 0 && ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN; i--) {
            // Counting down keeps the indices still to visit valid after removeViewAt. Only a down
            // is tested, so a frame never goes mid-gesture.
            if (getChildAt(i) instanceof RequestLayoutView && !isEventOverView(getChildAt(i), ev)) {
                removeViewAt(i);
            }
        }
        // An open popup sees the touch first: one outside it closes it.
        com.gardera.launcher.AbstractFloatingView popup = dragController != null || mLauncher == null ? null
                : com.gardera.launcher.AbstractFloatingView.getOpenView(mLauncher, com.gardera.launcher.AbstractFloatingView.TYPE_ACTION_POPUP);
        // No popup is asked while a drag runs; one that intercepts takes the touch from the
        // children.
        if (popup != null && popup.onControllerInterceptTouchEvent(ev)) {
            return true;
        }
        // Taken from a child (a lift after a still hold), the touch goes to the drag, as it reaches no onTouchEvent.
        if (dragController != null && ev.getActionMasked() != android.view.MotionEvent.ACTION_DOWN) {
            dragController.onTouchEvent(ev);
        }
        // While a drag runs every event is taken from the children; otherwise the default
        // ViewGroup rule decides.
        return dragController != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        // During a drag, every touch that reaches the layer itself goes to the drag controller,
        // and its result is returned.
        if (dragController != null) {
            return dragController.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Gravity layout first; children with custom params are then laid out again at their own
        // place below.
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.customPosition) {
                    // Gravity and margins are ignored. Width and height must be pixel sizes:
                    // MATCH_PARENT (-1) or WRAP_CONTENT (-2) would put the right or bottom edge
                    // before x or y.
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /** Frame layout params that may place the child at (x, y) instead of by gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Pixels in this layer, read only when customPosition is set. Neither these fields nor the
         * setters below request a layout.
         */
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** The setters a resize frame's fit animates by name ("width", "height", "x", "y"). */
        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /** After a drop animation the dropped view is faded out and removed, rather than left in place. */
    public static final int ANIMATION_END_DISAPPEAR = 0;
    /** The view a drop animation moves over the layer; null when none runs. */
    public View scrim;
    /** The fade of {@link #scrim} after its drop animation, or null. */
    public android.animation.ValueAnimator fadeOutAnimator;

    /** Takes the dropped view off the layer. */
    public void clearAnimatedView() {
        // The view may already have been taken off elsewhere; the field is cleared either way.
        if (scrim != null && scrim.getParent() == this) {
            removeView(scrim);
        }
        scrim = null;
        invalidate();
    }

    /** The running drop animation of {@link #scrim}, or null. */
    public android.animation.ValueAnimator dropAnimator;

    /** Writes the bounds of {@code v} in this layer's coordinates, from both views' window positions. */
    public void getViewRectRelativeToSelf(View v, android.graphics.Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        v.getLocationInWindow(loc);
        int left = loc[0] - x;
        int top = loc[1] - y;
        // Uses the measured size, so v must have been measured. Example: the layer at (0, 72) in
        // the window and v at (100, 272) give left 100, top 200.
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /**
     * Moves {@code view} from {@code from} to {@code to} (layer coordinates) while its scale goes to
     * finalScaleX/Y and its alpha to finalAlpha; then runs {@code onComplete} and ends by the style.
     */
    public void animateView(final View view, final android.graphics.Rect from, final android.graphics.Rect to,
            final float finalAlpha, final float finalScaleX, final float finalScaleY, int duration,
            final android.animation.TimeInterpolator motionInterpolator,
            final android.animation.TimeInterpolator alphaInterpolator, Runnable onComplete,
            int animationEndStyle, View anchorView) {
        final float initialAlpha = view.getAlpha();
        final float initialScaleX = view.getScaleX();
        final float initialScaleY = view.getScaleY();
        final View anchor = anchorView;
        // The anchor's scroll at the start; each frame offsets the view by how far the anchor has
        // scrolled since.
        final int anchorScrollX = anchorView != null ? anchorView.getScrollX() : 0;
        // The animator gets no interpolator (linear), so percent is linear time; motion and alpha
        // each apply their own interpolator, and scale stays linear.
        animateView(view, new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                float alphaPercent = alphaInterpolator == null ? percent : alphaInterpolator.getInterpolation(percent);
                float motionPercent = motionInterpolator == null ? percent : motionInterpolator.getInterpolation(percent);
                // The view scales about its centre, so its drawn left/top start off its frame.
                float fromLeft = from.left + (initialScaleX - 1f) * view.getMeasuredWidth() / 2;
                float fromTop = from.top + (initialScaleY - 1f) * view.getMeasuredHeight() / 2;
                // Rounded to whole pixels. Example: an initial scale of 1.2 and a width of 100 put
                // fromLeft 10 px right of from.left.
                int x = (int) (fromLeft + Math.round((to.left - fromLeft) * motionPercent));
                int y = (int) (fromTop + Math.round((to.top - fromTop) * motionPercent));
                // Turns the layer position into a translation. If the anchor scrolls from 0 to 100
                // during the run, the view shifts 100 px left with the content.
                view.setTranslationX(x - view.getLeft() - view.getScrollX() + (anchor != null ? anchorScrollX - anchor.getScrollX() : 0));
                view.setTranslationY(y - view.getTop() - view.getScrollY());
                view.setScaleX(finalScaleX * percent + initialScaleX * (1 - percent));
                view.setScaleY(finalScaleY * percent + initialScaleY * (1 - percent));
                view.setAlpha(finalAlpha * alphaPercent + initialAlpha * (1 - alphaPercent));
            }
        }, duration, null, onComplete, animationEndStyle, anchorView);
    }

    /** Runs {@code updateListener} over 0..1 for {@code view}, which becomes the layer's animated view. */
    public void animateView(View view, android.animation.ValueAnimator.AnimatorUpdateListener updateListener,
            int duration, android.animation.TimeInterpolator interpolator, final Runnable onComplete,
            final int animationEndStyle, View anchorView) {
        // A cancelled run still ends: its onComplete and end style act on the previous view before
        // scrim points at the new one.
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        scrim = view;
        // A view that already has a parent stays in it with its own params; only a parentless one
        // is added, at its measured size and at (0, 0).
        if (view.getParent() == null) {
            LayoutParams lp = new LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
            lp.customPosition = true;
            addView(view, lp);
        }
        dropAnimator = new android.animation.ValueAnimator();
        dropAnimator.setInterpolator(interpolator);
        dropAnimator.setDuration(duration);
        // The update listener reads these 0..1 values as its percent.
        dropAnimator.setFloatValues(0f, 1f);
        dropAnimator.addUpdateListener(updateListener);
        dropAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
                // Any other style leaves the view on the layer and still held in scrim.
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    clearAnimatedView();
                }
            }
        });
        dropAnimator.start();
    }
}
