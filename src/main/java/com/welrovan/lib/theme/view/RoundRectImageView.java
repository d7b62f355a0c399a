/*
 * Draws the image view's drawable clipped to a rounded outline, or hands drawing to ImageView when
 * effects are off. The outline is a Path built once on the first clipped draw from the view's
 * current width and height, then cached in clipPath and reused. The constructor sets all radii to
 * 14 and then replaces cornerRadius with a dimension resource, so the per-corner fields only
 * matter when that resource resolves to zero.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;

import app.ui.layout.AppConfig;

/**
 * Image view that clips its drawable to a rounded rectangle when AppConfig.enableEffects is
 * set; otherwise it draws like a plain ImageView.
 */
public class RoundRectImageView extends ImageView {
    /**
     * Built only while null, so a later resize keeps the outline computed from the size at the
     * first clipped draw.
     */
    public Path clipPath;
    /**
     * A nonzero value is used for all four corners; zero switches to the per-side fields below.
     */
    public int cornerRadius;
    public final int cornerRadiusTop;
    public final int cornerRadiusRight;
    /**
     * Used for both bottom corners when cornerRadius is zero.
     */
    public final int cornerRadiusBottom;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onDraw(Canvas canvasOrg) {
        if (!AppConfig.enableEffects) {
            super.onDraw(canvasOrg);
            return;
        }
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // A zero intrinsic size draws nothing; a drawable with no intrinsic size reports -1 and
        // still passes.
        if (w == 0 || h == 0) {
            return;
        }

        Matrix matrix = getImageMatrix();
        // With no matrix and no top or left padding the drawable is drawn directly, without the
        // clip.
        if (matrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            d.draw(canvasOrg);
            return;
        }
        // The count taken before save lets restoreToCount undo the clip, the translation and the
        // matrix together.
        int saveCount = canvasOrg.getSaveCount();
        canvasOrg.save();
        if (this.clipPath == null) {
            this.clipPath = new Path();
            int tl = this.cornerRadius;
            int tr;
            int bl;
            int br;
            // Example: cornerRadius 0 with top, right and bottom 14 gives tl 14, tr 14 and bl = br
            // = 14.
            if (tl == 0) {
                tl = this.cornerRadiusTop;
                tr = this.cornerRadiusRight;
                br = this.cornerRadiusBottom;
                bl = br;
            } else {
                tr = tl;
                bl = tl;
                br = tl;
            }
            int width = getWidth();
            int height = getHeight();
            this.clipPath.reset();
            // Each corner is a quadratic curve whose control point is the view corner; for a
            // 100x50 view with radius 14 the left edge runs from (0,14) to (0,36), then curves to
            // (14,50).
            this.clipPath.moveTo(tl, 0);
            this.clipPath.quadTo(0, 0, 0, tl);
            this.clipPath.lineTo(0, height - bl);
            this.clipPath.quadTo(0, height, bl, height);
            this.clipPath.lineTo(width - br, height);
            this.clipPath.quadTo(width, height, width, height - br);
            this.clipPath.lineTo(width, tr);
            this.clipPath.quadTo(width, 0, width - tr, 0);
            this.clipPath.lineTo(tl, 0);
            this.clipPath.close();
        }
        canvasOrg.clipPath(this.clipPath);

        // The clip is set before the padding and matrix, so it stays in view coordinates while
        // only the drawable moves.
        canvasOrg.translate(getPaddingLeft(), getPaddingTop());
        if (matrix != null) {
            canvasOrg.concat(matrix);
        }
        d.draw(canvasOrg);
        canvasOrg.restoreToCount(saveCount);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cornerRadius = 14;
        this.cornerRadiusTop = 14;
        this.cornerRadiusRight = 14;
        this.cornerRadiusBottom = 14;
        // The int cast truncates the dimension, so a value below one pixel becomes zero and the
        // per-side radii take over.
        this.cornerRadius = (int) context.getResources().getDimension(R.dimen.theme_card_round_corner);
    }
}
