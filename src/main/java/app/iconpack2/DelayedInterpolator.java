package app.iconpack2;

import android.animation.TimeInterpolator;
import android.view.animation.AnimationUtils;

/**
 * A TimeInterpolator that adjusts to the animation length.  This might be called multiple times
 * for the each frame so we need to calculate the delay and progress only on the first frame.
 */
public final class DelayedInterpolator implements TimeInterpolator {
	public final long startTime;
	public final int duration;

	public int frame;
	public float progress;

	public DelayedInterpolator(long startTime, int duration) {
		this.startTime = startTime;
		this.duration = duration;
		this.frame = -1;
		this.progress = 0;
	}

	@Override
	public float getInterpolation(float input) {
		// Animation flow -
		// 1) First call returns 0 (animation rendering)
		// 2) Second call is on the first frame, it returns 0 but calculates the progress value. 
		// 3) getInterpolation(0) is called to calculate the progress value at time t =0.
		// 4) Subsequent getInterpolation(> 0) is called to get the animation.

		if (frame < 0) {
			// First call of the animation loop, just ignore and increment the frame number.
			frame++;

		} else if (frame == 0) {
			// Second call of the animation loop, calculate the delay  

			// ProgressTime is the time when getInterpolation(0) is called.
			long progressTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
			// Calculate the animation progress based on the elapsed time
			progress = Math.min(0.5f, (float) progressTime / duration);

			frame++;
		}

		// Clamped so the head start can't push progress past the end.
		return Math.min(1.0f, progress + input);
	}
}
