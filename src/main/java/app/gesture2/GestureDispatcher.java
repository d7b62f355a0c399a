/*
 * Gesture listener whose behaviour is chosen by the kind given at construction, with target cast
 * to the type that kind expects. Kind 1 treats target as a Workspace. On a double tap, if the
 * workspace allows it, this kind either passes 7 to LauncherUtils2.performGestureAction or opens
 * settings, depending on a static flag. Kinds 2, 3 and 5 treat target as a RippleView: a long
 * press animates a ripple and sends a click event, and single taps are consumed. Every other kind
 * falls back to the base listener.
 */
package app.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.launcher.util.LauncherUtils2;
import com.s22.launcher.Workspace;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.example.search.view.RippleView;

public final class GestureDispatcher extends GestureDetector.SimpleOnGestureListener {

    public final int kind;
    /**
     * Cast per kind; a mismatched kind and target fail with ClassCastException when the gesture
     * fires.
     */
    public final Object target;

    public GestureDispatcher(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 1:
                Workspace workspace = (Workspace) target;
                if (Workspace.canHandleGesture(workspace)) {
                    // This static flag, shared by all workspaces, chooses between running the
                    // gesture action and opening settings with the "gueture" key.
                    if (Workspace.mDoubleTapGestureOn)
                        LauncherUtils2.performGestureAction(7, workspace.mLauncher, 0, null, null);
                    else
                        SettingsActivity.startSettingsFragment(workspace.mLauncher, "gueture");

                }
                // The base result is returned whether or not anything ran, so the double tap is
                // not reported as consumed.
                return super.onDoubleTap(e);
        }

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // No kind has its own fling handling, so every kind gets the base result.
        switch (this.kind) {
        }

        return super.onFling(downEvent, moveEvent, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 2:
                super.onLongPress(e);
                RippleView rippleView = (RippleView) this.target;
                rippleView.animateRipple(e);
                rippleView.sendClickEvent(true);
                break;
            case 3:
                super.onLongPress(e);
                RippleView rippleViews = (RippleView) this.target;
                rippleViews.animateRipple(e);
                rippleViews.sendClickEvent(true);
                break;
            case 5:
                super.onLongPress(e);
                com.example.search.view.RippleView mRippleView = (com.example.search.view.RippleView) this.target;
                // Kind 5 skips the ripple and click while a ripple is pending, so a long press at
                // that time does nothing beyond the base call.
                if (mRippleView.pendingRipple == null) {
                    mRippleView.animateRipple(e);
                    mRippleView.sendClickEvent(true);
                }
                break;
            default:
                    super.onLongPress(e);
                break;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {
            case 2:
            case 3:
            // The ripple kinds consume confirmed single taps; other kinds get the base result.
            case 5:   return true;

            default:  return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            case 2:
            case 3:
            case 5:   return true;

            // Tap-up is likewise consumed for the ripple kinds and left to the base class for the
            // rest.
            default:  return super.onSingleTapUp(e);
        }
    }
}
