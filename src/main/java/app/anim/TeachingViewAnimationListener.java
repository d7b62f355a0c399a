/*
 * Animation listener that acts only when an animation ends, choosing its work by mode. Mode 0
 * casts the target to BillingFlowBuilder and takes no further action. Any other mode treats the
 * target as a TeachingView: while the launcher is in teaching mode, it hides whichever of the
 * hint, hand and arrow images exist, switches the workspace to overview mode with animation, then
 * posts a DelayedTaskRunnable for that workspace to run two seconds later. The start and repeat
 * callbacks and the private helpers do nothing.
 */
package app.anim;

import android.view.View;
import android.view.animation.Animation;

import app.collections.BillingFlowBuilder;
import app.guide.DelayedTaskRunnable;

import com.s22.blurfilter.TeachingView;
import com.s22.launcher.Launcher;
import com.s22.launcher.Workspace;

/**
 * Animation listener; for a {@link TeachingView} target it hides the hint images and
 * opens the workspace overview when the animation ends.
 */
public final class TeachingViewAnimationListener implements Animation.AnimationListener {

    /**
     * 0 expects a BillingFlowBuilder target; any other value expects a TeachingView, and a target
     * of the wrong type throws ClassCastException at the cast.
     */
    public final int mode;
    public final Object target;

    public TeachingViewAnimationListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void onFadeOut(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    private void onFadeIn(Animation animation) {

    }

    private void onSlideOut(Animation animation) {

    }

    private void onSlideIn(Animation animation) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
     * .view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        switch (mode) {
            case 0:
                final BillingFlowBuilder weakViewHolder = ((BillingFlowBuilder) target);
                break;
            default:
                final TeachingView teachingView = ((TeachingView) target);

                // Outside teaching mode the end callback has no effect, even for a TeachingView
                // target.
                if(Launcher.isTeaching){
                    if (teachingView.hintImage != null){
                        teachingView.hintImage.setVisibility(View.GONE);
                    }
                    if(teachingView.handImage != null){
                        teachingView.handImage.setVisibility(android.view.View.GONE);
                    }
                    if(teachingView.arrowImage != null){
                        teachingView.arrowImage.setVisibility(android.view.View.GONE);
                    }
                    final Workspace workspace = teachingView.launcher.workspace;
                    // With no workspace the images are still hidden but neither overview mode nor
                    // the delayed task runs.
                    if(workspace != null) {
                        workspace.enterOverviewMode(true);
                        // The task is posted on the view, so it runs on the UI thread 2000 ms
                        // after overview mode was entered.
                        teachingView.postDelayed(new DelayedTaskRunnable(workspace,15),2000);
                    }

                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationRepeat(
     * android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
