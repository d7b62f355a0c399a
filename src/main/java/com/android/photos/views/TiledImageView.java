package com.android.photos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import loader.CropLoadTask;
import render.CropState;

/**
 * Draws the crop state's image: the image point (centerX, centerY) at the view centre, zoomed by
 * scale and turned by rotation. The state is changed while holding lock.
 */
public class TiledImageView extends View {
    public final Object lock = new Object();
    public final CropState e = new CropState();
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TiledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a new state to draw. */
    public void setState(CropState state) {
        synchronized (lock) {
            // Copying a state into itself is skipped. The fields are copied into e, so later
            // changes to the caller's object do not reach drawing, though source is shared.
            if (state != e) {
                e.source = state.source;
                e.centerX = state.centerX;
                e.centerY = state.centerY;
                e.rotation = state.rotation;
                e.scale = state.scale;
            }
        }
        // Called outside the lock; a redraw is asked for even when nothing changed.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;
        synchronized (lock) {
            CropLoadTask source = e.source;
            // !(scale > 0) rejects NaN as well as zero and negative scales.
            if (source == null || source.decoder == null || source.decoder.bitmap == null || !(e.scale > 0)) {
                return;
            }
            bitmap = source.decoder.bitmap;
            // Bitmap pixels to image pixels, the centre point to the origin, then turn, zoom and
            // move the origin to the view centre.
            float sampleSize = source.decoder.sampleSize;
            // With sampleSize 4, a decoded bitmap 500 pixels wide spans 2000 image pixels, the
            // space that centerX and centerY use.
            drawMatrix.setScale(sampleSize, sampleSize);
            drawMatrix.postTranslate(-e.centerX, -e.centerY);
            drawMatrix.postRotate(e.rotation);
            drawMatrix.postScale(e.scale, e.scale);
            drawMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        // Drawn outside the lock, with the bitmap and matrix taken under it.
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }
}
