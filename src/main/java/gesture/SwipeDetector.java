/*
 * Turns vertical touch moves into drawer transition progress. DOWN records the start point. MOVE
 * updates a smoothed velocity and, once the finger passes the slop in an allowed direction, starts
 * a drag that cancels the controller's running animation and records its progress. While dragging,
 * progress follows the finger scaled by translationRange and clamped to 0..1. UP or CANCEL during
 * a drag settles progress to 0 or 1, after which the detector either returns to idle and hides the
 * drawer or hands off to animateToAllApps.
 */
package gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;

import com.s22.launcher.allapps.AllAppsTransitionController;

/**
 * Vertical swipe of the drawer. State 1 is idle, 2 dragging, 3 settling. scrollDirections 1 lets
 * only an upward swipe start (home showing), 2 only a downward one (drawer showing), 3 both.
 */
public class SwipeDetector {
    public int state = 1;
    public float touchSlop;
    public AllAppsTransitionController listener;
    public int scrollDirections;
    public boolean ignoreSlop;

    public float downY, lastY, startProgress, velocity;
    public long lastTime;

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                lastTime = System.currentTimeMillis();
                velocity = 0;
                // With ignoreSlop set, a touch during settling catches the animation at once
                // instead of waiting for the finger to pass the slop.
                if (state == 3 && ignoreSlop) startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // computeVelocity also stores the value in velocity itself, and it must run before
                // lastY is overwritten because it needs this step's delta.
                velocity = computeVelocity(System.currentTimeMillis(), y - lastY);
                lastY = y;
                float displacement = y - downY;
                if (state != 2 && canStart(displacement)) {
                    // Rebasing downY to the current point keeps progress from jumping by the slop
                    // distance; the drag continues smoothly from startProgress.
                    downY = y;
                    displacement = 0;
                    startDrag();
                }
                if (state == 2) {
                    // For example, with startProgress 0.5, a finger 100 px below downY and a
                    // translationRange of 400, progress becomes 0.75; values past either end are
                    // clamped.
                    listener.setProgress(Math.max(0, Math.min(1, startProgress + displacement / listener.translationRange)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == 2) settle();
                break;
        }
    }

    private boolean canStart(float displacement) {
        // Below the slop nothing starts unless ignoreSlop is set; a displacement of exactly 0
        // never starts a drag.
        if (!ignoreSlop && Math.abs(displacement) < touchSlop) return false;
        // An upward move (negative y) needs bit 1 of scrollDirections, and a downward move needs
        // bit 2.
        if (displacement < 0) return (scrollDirections & 1) != 0;
        return displacement > 0 && (scrollDirections & 2) != 0;
    }

    private void startDrag() {
        state = 2;
        // The field is cleared before cancel, so the settle listener's identity check fails when
        // cancel fires onAnimationEnd, and the cancelled animation's end action is skipped.
        AnimatorSet running = listener.currentAnimator;
        listener.currentAnimator = null;
        if (running != null) running.cancel();
        startProgress = listener.progress;
        listener.setAllAppsVisible(true);
    }

    private void settle() {
        state = 3;
        final AllAppsTransitionController controller = listener;
        // A fling (over 1 px/ms) picks its own end, a slow release the nearer one.
        final float target = Math.abs(velocity) > 1 ? (velocity < 0 ? 0 : 1) : (controller.progress < 0.5f ? 0 : 1);
        // The remaining distance is converted to pixels; the controller derives animationDuration
        // from it and the velocity, and that duration is read just below.
        controller.calculateDuration(velocity, Math.abs(target - controller.progress) * controller.translationRange);
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(controller, "progress", controller.progress, target));
        set.setDuration(controller.animationDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends of animations that a newer drag or settle has replaced are ignored.
                if (controller.currentAnimator != animation) return;
                controller.currentAnimator = null;
                if (target == 0) {
                    state = 1;
                    controller.updateLayerType(false);
                    controller.launcher.showAllApps(false, true);
                } else {
                    controller.animateToAllApps();
                }
            }
        });
        controller.currentAnimator = set;
        set.start();
    }

    /** Velocity in px per ms of the latest step, smoothed with the one before. */
    public float computeVelocity(long time, float delta) {
        // For example, lastTime 100, time 116 and delta -32 give a current velocity of -2;
        // averaged with a previous -1, that yields -1.5. An elapsed time of 0 contributes 0.
        long elapsed = time - lastTime;
        lastTime = time;
        float current = elapsed > 0 ? delta / elapsed : 0;
        // A previous velocity under 0.001 in size is replaced rather than averaged, so the first
        // step after DOWN is not halved.
        velocity = Math.abs(velocity) < 0.001f ? current : (velocity + current) / 2;
        return velocity;
    }
}
