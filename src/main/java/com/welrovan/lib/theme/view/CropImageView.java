/*
 * Shows the picture in an ImageView scaled with FIT_CENTER and lays a CropOverlayView over it.
 * Whenever the bitmap or the view's size changes, updateImageRect computes the same fitted
 * rectangle and hands it to the overlay, which resets its window. getCroppedBitmap maps that
 * window back to bitmap pixels.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.lib.theme.cropwindow.CropOverlayView;

/**
 * The wallpaper cropper's image: the picture fitted into the view with the crop window over it;
 * getCroppedBitmap returns the part of the picture under the window.
 */
public class CropImageView extends FrameLayout {
    public final ImageView imageView;
    public final CropOverlayView cropOverlayView;
    public Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        // Added second, so the overlay draws above the picture and gets touches first.
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        updateImageRect();
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        cropOverlayView.aspectRatioX = aspectRatioX;
        cropOverlayView.aspectRatioY = aspectRatioY;
        // Before an image rectangle exists, the new ratio is only stored and used at the next
        // setImageRect; it shapes the window only when the overlay's fixedAspectRatio is true.
        if (cropOverlayView.initialized) {
            cropOverlayView.resetCropWindow(cropOverlayView.imageRect);
            cropOverlayView.invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    /** The rectangle the fitted picture takes in this view. */
    public void updateImageRect() {
        // Before layout the size is 0; onSizeChanged runs this again once the size is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 2000x1000 bitmap in a 1000x800 view, scale is min(0.5, 0.8) = 0.5, giving a
        // 1000x500 rectangle at left 0, top 150.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        cropOverlayView.setImageRect(new Rect(left, top, left + width, top + height));
        cropOverlayView.invalidate();
    }

    public Bitmap getCroppedBitmap() {
        Rect image = cropOverlayView.imageRect;
        if (bitmap == null || !cropOverlayView.initialized || image.width() == 0 || image.height() == 0) {
            return bitmap;
        }
        Rect crop = cropOverlayView.cropRect;
        // One factor serves both axes because the fitted rectangle keeps the bitmap's proportions:
        // with 2000 pixels over 1000, a window starting 100 pixels into the image begins at bitmap
        // x 200.
        float scale = (float) bitmap.getWidth() / image.width();
        int x = Math.max(0, Math.round((crop.left - image.left) * scale));
        int y = Math.max(0, Math.round((crop.top - image.top) * scale));
        // Width and height are cut to what remains after x and y, so rounding can't run past the
        // bitmap's edge.
        int width = Math.min(bitmap.getWidth() - x, Math.round(crop.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(crop.height() * scale));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
