/*
 * Keeps two rectangles in view coordinates: imageRect, where the picture lies, and cropRect, the
 * window inside it. setImageRect stores the first and rebuilds the second through resetCropWindow.
 * Until it has been called once, nothing is drawn and no drag starts. Drags shift cropRect by
 * whole pixels, clamped to imageRect, and onDraw paints the dim bands, the border and optional
 * thirds.
 */
package com.welrovan.lib.theme.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop window over the image: the area outside it is dimmed. With a fixed aspect ratio
 * the window is the largest rectangle of that ratio centred in the image rectangle. A drag that
 * starts in the window moves it within the image rectangle.
 */
public class CropOverlayView extends View {
    /**
     * Only when true does resetCropWindow shape the window to aspectRatioX:aspectRatioY; otherwise
     * the window equals the bounds.
     */
    public boolean fixedAspectRatio;
    public boolean initialized;
    /** 0 no guidelines, otherwise thirds are drawn inside the window. */
    public int guidelinesMode;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public final Rect imageRect = new Rect();
    public final Rect cropRect = new Rect();
    public final Paint dimPaint = new Paint();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The last touch point of a drag of the window; NaN when no drag is under way. */
    public float lastX = Float.NaN, lastY;

    public CropOverlayView(Context context) {
        super(context);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageRect(Rect rect) {
        imageRect.set(rect);
        initialized = true;
        // A new image rectangle discards any window the user has moved.
        resetCropWindow(imageRect);
    }

    public void resetCropWindow(Rect bounds) {
        cropRect.set(bounds);
        // Zero or negative ratio parts, or an empty bounds, leave the window equal to the bounds.
        // For 16:9 in 800x600, height is round(800/1.78) = 450, giving 800x450 at top offset 75.
        // For 1:1, 800 exceeds 600, so the window is 600x600 at left offset 100.
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0 && bounds.width() > 0 && bounds.height() > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            int width = bounds.width();
            int height = Math.round(width / ratio);
            if (height > bounds.height()) {
                height = bounds.height();
                width = Math.round(height * ratio);
            }
            int left = bounds.left + (bounds.width() - width) / 2;
            int top = bounds.top + (bounds.height() - height) / 2;
            cropRect.set(left, top, left + width, top + height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false ends this view's part in the gesture, so a touch outside the
                // window, or before an image is set, never starts a drag.
                if (!initialized || !cropRect.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(lastX)) {
                    return false;
                }
                // The step is clamped so no edge crosses imageRect: with cropRect.left 110,
                // imageRect.left 100 and a finger move of -30, dx is max(-10, -30) = -10.
                int dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, Math.round(event.getX() - lastX)));
                int dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, Math.round(event.getY() - lastY)));
                cropRect.offset(dx, dy);
                // Adding the applied step rather than taking the finger's position keeps the grip
                // point fixed: after that clamp, the window stays at the edge until the finger
                // comes back 20 pixels.
                lastX += dx;
                lastY += dy;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = Float.NaN;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        // Top and bottom bands span the full width, side bands only the window's height, so the
        // translucent paint never covers a corner twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, linePaint);
        if (guidelinesMode != 0) {
            float w = cropRect.width() / 3f;
            float h = cropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + w * i, cropRect.top, cropRect.left + w * i, cropRect.bottom, linePaint);
                canvas.drawLine(cropRect.left, cropRect.top + h * i, cropRect.right, cropRect.top + h * i, linePaint);
            }
        }
    }
}
