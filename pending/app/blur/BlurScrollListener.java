/*
 * Keeps a blur drawable's vertical offset in step with where its host view sits on screen, so the
 * blurred background slides as the view moves. On each scroll change it reads the host's screen
 * position. It repaints only when the Y coordinate differs from the one last stored on the host.
 */
package app.blur;

import android.view.View;
import android.view.ViewTreeObserver;

import com.midelor.blur.util.BlurConstraintLayout;
import com.midelor.blur.util.BlurView;

public final class BlurScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * 0 means the view is a BlurConstraintLayout; any other value treats it as a BlurView, and a
     * view of the wrong type fails the cast with ClassCastException.
     */
    public final int mode;
    public final View view;
    public BlurScrollListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.mode) {
            case 0:
                BlurConstraintLayout layout = (BlurConstraintLayout) this.view;
                    BlurDrawable blurDrawable = layout.blurDrawable;
                    if (blurDrawable != null) {
                        layout.getLocationOnScreen(layout.screenLocation);
                        int y = layout.screenLocation[1];
                        // Skipping unchanged positions avoids invalidating the drawable on scroll
                        // events that did not move this view.
                        if (y != layout.lastScreenY) {


                                layout.lastScreenY = y;
                                blurDrawable.scrollY = (float) y;
                                blurDrawable.invalidateSelf();

                        }
                    }



                break;
            default:
                BlurView blurView = (BlurView) this.view;
                    BlurDrawable blurDrawable2 = blurView.blurDrawable;
                    if (blurDrawable2 != null) {
                        blurView.getLocationOnScreen(blurView.screenLocation);
                        int[] iArr = blurView.screenLocation;
                        int i = iArr[1];
                        // A negative Y is wrapped by the display height before it is compared and
                        // stored, e.g. -100 on a 2400-pixel screen becomes 2300.
                        if (i < 0) {

                                iArr[1] = i + blurView.getResources().getDisplayMetrics().heightPixels;

                        }
                        float f = (float) blurView.screenLocation[1];
                        if (f != blurView.lastScreenY) {

                                blurView.lastScreenY = f;
                                blurDrawable2.scrollY = f;
                                blurDrawable2.invalidateSelf();

                        }
                    }
                }

    }
}
