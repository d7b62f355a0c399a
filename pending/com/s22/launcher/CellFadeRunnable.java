/*
 * Steps a cell layout's fade alpha by a fixed delta on each run, sets the fade drawable's alpha to
 * that value scaled to 0–255, redraws, and reposts itself every 10 ms until the target is reached.
 */
package com.s22.launcher;

public final class CellFadeRunnable implements Runnable {
    public final CellLayout cellLayout;
    public final float delta;
    public final float targetAlpha;

    public CellFadeRunnable(CellLayout cellLayout, float delta, float targetAlpha) {
        this.cellLayout = cellLayout;
        this.delta = delta;
        this.targetAlpha = targetAlpha;
    }

    public void run() {
        boolean isDone = false;
        CellLayout.setFadeAlpha(this.cellLayout, CellLayout.getFadeAlpha(this.cellLayout) + this.delta);
        // The loop ends only once the alpha is at or under the target, so it counts down: 1.0 with
        // delta -0.05 and target 0.5 ends on the tenth run, clamped to 0.5.
        if (CellLayout.getFadeAlpha(this.cellLayout) - this.targetAlpha <= 0.0f) {
            isDone = true;
            CellLayout.setFadeAlpha(this.cellLayout, this.targetAlpha);
        }
        CellLayout.getFadeDrawable(this.cellLayout).setAlpha((int)(CellLayout.getFadeAlpha(this.cellLayout) * 255.0f));
        this.cellLayout.invalidate();
        if (isDone) {
            this.cellLayout.removeCallbacks(this);
        } else {
            this.cellLayout.postDelayed(this, 10);
        }
    }
}
