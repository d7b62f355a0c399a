/*
 * Runnable with two behaviours, chosen by kind, which each constructor fixes. Kind 0 drives a
 * fling: it steps a ScrollerProxy, translates the zoom view's matrix by each frame's movement, and
 * reposts itself on every animation frame until scrolling ends. Kind 1 runs once and hands two
 * stored ints and a PendingRequestArgs to Launcher.completePendingRequest.
 */
package app.gesture2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.s22.launcher.Launcher;
import com.gardera.launcher.util.PendingRequestArgs;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; target and payload are cast to the types that branch expects, so
     * kind must match the constructor that set them.
     */
    public final int kind;
    public final Object payload;
    public final View.OnTouchListener target;
    /**
     * In kind 0 these hold the scroller position from the previous frame and start at 0, because
     * that constructor leaves them unset.
     */
    public int lastX, lastY;

    public TaskRunnable(RequestLayoutView zoomer, Context context) {
        this.kind = 0;
        this.target = zoomer;
        this.payload = new scroll.ScrollerProxy(context);
    }

    @Override
    public final void run() {
        Object  payload = this.payload;

        View.OnTouchListener target = this.target;

      switch (kind) {
            case 0:
                scroll.ScrollerProxy scroller = (scroll.ScrollerProxy) payload;
                // The runnable stops by not reposting if the scroller has finished, the view is
                // gone, or computeScrollOffset reports no further movement.
                if (!scroller.scroller.isFinished()) {
                    RequestLayoutView  requestLayoutView = (RequestLayoutView) target;
                    View view = requestLayoutView.getImageView();
                    if ((view != null) && scroller.scroller.computeScrollOffset()) {
                        int currX = scroller.scroller.getCurrX();
                        int currY = scroller.scroller.getCurrY();
                        boolean debug = RequestLayoutView.DEBUG;
                        int lastX = this.lastX;
                        int lastY = this.lastY;
                        // Translates by the negated step: a last position of (0,0) and a current
                        // one of (30,-10) move the matrix by (-30,10).
                        requestLayoutView.matrix.postTranslate(lastX - currX, lastY - currY);
                        requestLayoutView.applyMatrix(requestLayoutView.getDrawMatrix());
                        // Stored so that the next frame translates only by its new increment and
                        // not by the total offset.
                        this.lastX = currX;
                        this.lastY = currY;
                        // Reposting on the next animation frame keeps the fling going.
                        view.postOnAnimation(this);
                        return;
                    }
                }
                break;
              case 1:
                Launcher launcher = (Launcher) target;
                int lastX = this.lastX;
                int lastY = this.lastY;
                PendingRequestArgs pendingRequestArgs = (PendingRequestArgs) payload;
                BitmapDrawable bitmapDrawable = Launcher.cachedDrawable;
                // Runs a single time; the constructor's two ints are passed through as the first
                // two arguments.
                launcher.completePendingRequest(lastX, lastY, pendingRequestArgs);
                break;
        }
    }

    public TaskRunnable(Launcher launcher, int launcherWidth, int launcherHeight, PendingRequestArgs pendingRequestArgs) {
        this.kind = 1;
        this.target = launcher;
        this.lastX = launcherWidth;
        this.lastY = launcherHeight;
        this.payload = pendingRequestArgs;
    }
}
