/*
 * Shows one bitmap through a single Matrix that holds both pan and zoom. setImageUri decodes the
 * photo and marks it unplaced; the first draw or capture with a non-zero size centres it and
 * scales it to fill. Each touch goes to the scale detector first, then a one-finger move shifts
 * the matrix. getSurfaceViewBitmap replays the same matrix onto a new bitmap, so the capture
 * matches the screen. minScale is read at placement and on each pinch, so a later setMinScale only
 * affects later ones.
 */
package com.s22.customwidget.rahmen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * The photo-frame crop panel: shows the picked photo, which the user moves with one finger and
 * zooms with two (never below the minimum scale); getSurfaceViewBitmap returns what the panel
 * shows, at the panel's size.
 */
public class MySurfaceView extends View {
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float minScale;
    /**
     * Follows the matrix's zoom, so the pinch clamp can compare against it without reading the
     * matrix back.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    /**
     * False until the matrix has been set for the current bitmap; setImageUri resets it.
     */
    private boolean placed;

    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamp example: at scale 1.2 with minScale 1, a factor of 0.5 would give 0.6, so
                // the factor becomes 1 / 1.2 and scale lands exactly on 1.
                if (scale * factor < minScale) {
                    factor = minScale / scale;
                }
                scale *= factor;
                // Zooms about the fingers' focus, so the point under them stays in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setImageUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // Any exception while opening or decoding leaves no bitmap, and the panel then draws
            // nothing.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        placed = false;
        invalidate();
    }

    /**
     * The photo fills the panel, centred, when first shown.
     */
    private void placeBitmap() {
        // Before layout the size is zero and the fill scale would be 0; placed stays false, so
        // placement is tried again on the next draw.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The larger ratio makes the photo cover both sides; a 1200x600 photo in a 600x400 panel
        // gets max(0.5, 0.667) = 0.667, becomes 800x400 and is shifted -100 in x and 0 in y.
        scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        scale = Math.max(scale, minScale);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (!placed) {
            placeBitmap();
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger with no pinch running moves the photo; lastX and lastY update on
                // every move, so the photo does not jump after a pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    public Bitmap getSurfaceViewBitmap() {
        // At least 1x1, since createBitmap rejects a zero size before layout; any area the photo
        // does not cover stays transparent.
        Bitmap out = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (bitmap != null) {
            if (!placed) {
                placeBitmap();
            }
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        return out;
    }
}
