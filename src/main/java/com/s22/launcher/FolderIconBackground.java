/*
 * Draws the circular backdrop and ring shown around a folder icon when a cell accepts a drop. The
 * geometry comes from diameter, centerX, centerY and targetScale, and the position helpers keep
 * the circle's centre fixed while targetScale grows or shrinks it. updateClipPath must run after
 * the radius changes so the shadow clip matches the circle. It then invalidates the host view and
 * cell layout so they redraw.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.View;

public final class FolderIconBackground implements CellLayout.FolderAcceptDrawer {
    public final Matrix gradientMatrix;
    public final FolderIcon folderIcon;
    public final Path clipPath;
    public float scale;
    public ValueAnimator scaleAnimator;
    public float targetScale;
    public int offsetX;
    public int offsetY;
    public int diameter;
    public int centerX;
    public int centerY;
    public int shadowRadius;
    public final Paint paint;
    public CellLayout cellLayout;
    public int cellX;
    public int cellY;
    public View hostView;
    public final PorterDuffXfermode clearMode;
    public final RadialGradient fadeGradient;

    public FolderIconBackground(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        this.clipPath = new Path();
        this.scale = 1.0f;
        this.targetScale = 1.0f;
        this.paint = new Paint(1);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.fadeGradient = new RadialGradient(0.0f, 0.0f, 1.0f, new int[]{-16777216, -16777216, 0}, new float[]{0.0f, 0.999f, 1.0f}, Shader.TileMode.CLAMP);
        this.gradientMatrix = new Matrix();
    }

    /**
     * Captures the current targetScale and scale as start values and cancels any running
     * animation, so two animators never write the same fields. It then drives a 0 to 1 fraction
     * over 100 ms, handing BackgroundScaleUpdateListener both start values and the f and f2
     * targets.
     */
    public final void animateScale(final float f, final float f2, Runnable runnable, final Runnable animationCallback) {
        final float f3 = this.targetScale;
        final float f4 = this.scale;
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
        }
        this.scaleAnimator = AnimatorFactory.ofFloat(0.0f, 1.0f);
        this.scaleAnimator.addUpdateListener(new BackgroundScaleUpdateListener(this, f, f3, f2, f4));
        this.scaleAnimator.addListener(new AnimatorEndCallback(runnable, 3, animationCallback, false));
        this.scaleAnimator.setDuration(100);
        this.scaleAnimator.start();
    }

    /**
     * The fill alpha follows scale: 1.0 gives 160, capped at 225 from about 1.41 up. The stroke is
     * transparent and the inside of clipPath is cut away, so only the part of its drop shadow
     * outside the circle shows. paint is reset first so no state from an earlier draw carries
     * over.
     */
    public final void drawBackground(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.translate((float) getLeft(), (float) getTop());
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb((int) Math.min(225.0f, this.scale * 160.0f), 245, 245, 245));
        float radius = (float) getRadius();
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        paint.setShadowLayer((float) this.shadowRadius, 0.0f, (float) this.shadowRadius, Color.argb(80, 0, 0, 0));
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.restore();
    }

    @Override
    public void drawFolderAccept(Canvas canvas) {
        drawBackground(canvas, paint);
    }

    public final void drawBorder(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.translate((float) getLeft(), (float) getTop());
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 245, 245, 245));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) this.shadowRadius);
        float radius = (float) getRadius();
        canvas.drawCircle(radius, radius, radius - 1.0f, paint);
        canvas.restore();
    }

    /**
     * Example: diameter 100 and targetScale 1.2 give radius 60 and left = centerX - 10. The circle
     * is drawn at radius from that corner, so its centre stays at centerX + 50, as at scale 1.
     */
    public final int getLeft() {
        return this.centerX - (getRadius() - (this.diameter / 2));
    }

    public final int getTop() {
        return this.centerY - (getRadius() - (this.diameter / 2));
    }

    /**
     * Half the diameter uses integer division before scaling and the product is truncated, so an
     * odd diameter loses half a pixel.
     */
    public final int getRadius() {
        return (int) (((float) (this.diameter / 2)) * this.targetScale);
    }

    public final void updateClipPath() {
        int radius = getRadius();
        Path path = this.clipPath;
        path.reset();
        float f = (float) radius;
        path.addCircle(f, f, f, Path.Direction.CW);
        if (this.hostView != null) {
            this.hostView.invalidate();
        }
        if (this.cellLayout != null) {
            this.cellLayout.invalidate();
        }
    }
}
