/*
 * Animator listener that swaps a drawable on a GuideSetDefaultView when its animation ends. Modes
 * 0 and 1 set the foreground view to one of two foreground images, and any other mode sets the
 * scroll view's background instead. Only modes 0 and 1 call the superclass.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.midelor.launcherguide.GuideSetDefaultView;
import com.s22launcher.galaxy.launcher.R;

public final class GuideBackgroundListener extends AnimatorListenerAdapter {
    public final GuideSetDefaultView guideView;
    public final int mode;

    public GuideBackgroundListener(GuideSetDefaultView guideView, int mode) {
        this.mode = mode;
        this.guideView = guideView;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animator);
                guideView.foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground2);
                break;
            case 1:
                super.onAnimationEnd(animator);
                guideView.foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground3);
                break;
            default:
                guideView.scrollView.setBackgroundResource(R.drawable.guide_set_default_desktop_scroll_on);
                break;
        }
    }
}
