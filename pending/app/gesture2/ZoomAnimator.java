/*
 * Animates a zoom from startScale to endScale about a fixed pivot over 200 ms, running on the
 * animation frames of the owner's image view. Each frame turns interpolated progress into a target
 * scale, post-scales the owner's matrix by the ratio to its current scale, and then has the owner
 * check and apply the matrix.
 */
package app.gesture2;

import android.view.View;

public final class ZoomAnimator implements Runnable {
    public final RequestLayoutView owner;
    public final float pivotX;
    public final float pivotY;
    public final long startTime;
    public final float startScale;
    public final float endScale;

    public ZoomAnimator(RequestLayoutView owner, float startScale, float endScale, float pivotX, float pivotY) {
        this.owner = owner;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // Wall-clock start time; run measures progress from here.
        startTime = System.currentTimeMillis();
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public final void run() {
        RequestLayoutView owner = this.owner;
        View view = owner.getImageView();
        if (view != null) {
            float progress = Math.min(1.0f, ((float)(System.currentTimeMillis() - startTime) * 1.0f) / 200.0f);
            float interpolation = RequestLayoutView.interpolator.getInterpolation(progress);
            float end = this.endScale;
            float start = this.startScale;
            float delta = (end - start) * interpolation;
            // A ratio is used because postScale multiplies. Example: start 1.0, end 3.0 and
            // interpolation 0.5 give a target of 2.0, and at a current scale of 1.6 the factor is
            // 1.25.
            float deltaScale = (delta + start) / owner.getScale();
            owner.matrix.postScale(deltaScale, deltaScale, this.pivotX, this.pivotY);
            owner.checkAndApplyMatrix();
            // Progress is clamped at 1.0 after 200 ms, so whether reposting stops depends on the
            // interpolator returning at least 1.0 there.
            if (interpolation < 1.0f) {
                view.postOnAnimation(this);
            }
        }
    }
}
