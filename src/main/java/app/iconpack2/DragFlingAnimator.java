/*
 * Animates a dragged item along a curved path after a fling onto a drop target, moving and fading
 * the drag layer's scrim view. run() measures the drag view and target, solves a
 * constant-acceleration path and its length in milliseconds, drops the item at once, then passes
 * itself to the drag layer as update listener; onAnimationUpdate reads the fields run() filled, so
 * it must not run first.
 */
package app.iconpack2;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import app.guide.DelayedTaskRunnable;

import com.s22.launcher.ButtonDropTarget;
import com.s22.launcher.DragLayer;
import com.s22.launcher.DragContext;
import com.s22.launcher.Launcher;
import com.gardera.launcher.DragOptions;

/**
 * Handles animating drag objects after a fling onto a drop target.
 */
public final class DragFlingAnimator implements ValueAnimator.AnimatorUpdateListener, Runnable {
	public final DecelerateInterpolator decelerator = new DecelerateInterpolator(0.75f);
	public final ButtonDropTarget dropTarget;
	public final Launcher launcher;
	public final DragContext dragItem;
	public final DragLayer dragLayer;
	public final float velocityX;
	public final float velocityY;
	public final DragOptions dragOptions;

	public Rect sourceRect;
	public Rect targetRect;
	public float accelX;
	public float accelY;
	public int durationMs;
	public float fraction;

	public DragFlingAnimator(DragContext dragItem, PointF vec, ButtonDropTarget dropTarget,
                             Launcher launcher, DragOptions dragOptions) {
		this.dropTarget = dropTarget;
		this.launcher = launcher;
		this.dragItem = dragItem;
		// Dividing by 1000 turns a per-second fling velocity into a per-millisecond one, matching
		// the millisecond times used below.
		this.velocityX = vec.x / 1000f;
		this.velocityY = vec.y / 1000f;
		this.dragLayer = launcher.dragLayer;
		this.dragOptions = dragOptions;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float percent = animation.getAnimatedFraction();
		// The flight fills the first fraction of the run and then holds at 1; e.g. durationMs 300
		// gives fraction 0.5, so animated 0.25 becomes 0.5 and anything above 0.5 becomes 1.
		percent = percent > fraction ? 1f : percent / fraction;

		View view = dragLayer.scrim;
		// Holds elapsed flight time in milliseconds; each axis follows start + v·t + a·t²/2.
		float durationSec = durationMs * percent;
		view.setTranslationX(sourceRect.left + velocityX * durationSec + 
		       (accelX * durationSec * durationSec) / 2);
		view.setTranslationY(sourceRect.top + velocityY * durationSec + 
		       (accelY * durationSec * durationSec) / 2);
		view.setAlpha(1f - decelerator.getInterpolation(percent));
	}

	@Override
	public void run() {
		// get source and target rect
		targetRect = dropTarget.getDropTargetRect(dragItem);
		sourceRect = new Rect();
		dragLayer.getViewRectRelativeToSelf(dragItem.dragView, sourceRect);

		// offset sourceRect to match the current (scaled) view
		int sourceWidth = dragItem.dragView.getMeasuredWidth();
		int sourceHeight = dragItem.dragView.getMeasuredHeight();
		// Half the size change from scaling goes on each side; e.g. width 100 at scaleX 1.2 gives
		// an offset of 10 on left and right.
		float scale = dragItem.dragView.getScaleX() - 1f;
		float xOffset = (sourceWidth * scale) / 2;
		float yOffset = (sourceHeight * scale) / 2;
		sourceRect.left += xOffset;
		sourceRect.right -= xOffset;
		sourceRect.top += yOffset;
		sourceRect.bottom -= yOffset;

		// calculated duration(sec), accel
		if (Math.abs(velocityY) > Math.abs(velocityX)) {
			// Vertical fling: s is the time for the view to move by -sourceRect.bottom. With
			// accelY 0.5, delta is the discriminant of 0.25s² + vy·s + bottom = 0 and s its
			// earlier root; with no real root, accelY is set so the speed hits zero just there,
			// e.g. vy -2, bottom 300 gives accelY ≈ 0.0067 and s = 300 ms.
			float distant = -sourceRect.bottom;
			float delta = velocityY * velocityY + 2 * 0.5f * distant;
			double sqrt = delta >= 0 ? Math.sqrt(delta) : 0;
			if (delta >= 0) {
				accelY = 0.5f;
			} else {
				accelY = (velocityY * velocityY) / (2f * -distant);
			}
			double s = (-velocityY - sqrt) / accelY;
			// Picks the horizontal acceleration that lands the view's centre on the target's
			// centre exactly at time s.
			accelX = (float) (2 * (targetRect.exactCenterX() - sourceRect.exactCenterX()
			       - (velocityX * s)) / (s * s));
			durationMs = (int) Math.round(s);
		} else {
			// Same solution with the axes swapped when the horizontal fling dominates.
			float distant = -sourceRect.right;
			float delta = velocityX * velocityX + 2 * 0.5f * distant;
			double sqrt = delta >= 0 ? Math.sqrt(delta) : 0;
			if (delta >= 0) {
				accelX = 0.5f;
			} else {
				accelX = (velocityX * velocityX) / (2f * -distant);
			}
			double s = (-velocityX - sqrt) / accelX;
			accelY = (float) (2 * (targetRect.exactCenterY() 
			       - sourceRect.exactCenterY() 
			       - (velocityY * s)) / (s * s));
			durationMs = (int) Math.round(s);
		}
		// calculated the fraction of the maximum absolute value of the animation progress to
		// ensure the entire animation runs to completion
		fraction = (float) durationMs / (durationMs + 300);

		// setup the delayed animate start time, always on the frame before it should start
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		DelayedInterpolator delayedInterpolator = new DelayedInterpolator(currentTime, 
		       durationMs + 300);
		DelayedTaskRunnable onAnimationEnd = new DelayedTaskRunnable(this,19);

		// to prevent any further interaction with the dragItem icon/widget, drop it where it is
		dropTarget.onDrop(dragItem,dragOptions);
		// use the dragLayer to animate the view
		dragLayer.animateView(dragItem.dragView, this, durationMs + 300,
				delayedInterpolator, onAnimationEnd, 0, null);
	}
}
