package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The picker's crop view with a saved image file opened as WallpaperItem opens it. The picker
 * activity is another part's work, so the view sits in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    private CropView cropView;

    /**
     * A 2400x400 image, red on its left half and blue on its right, in a 500x500 crop view: the
     * view shows it sampled down by 4 and zoomed to 1.25 so that it covers the view.
     */
    @Before
    public void openImageInCropView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 2400x400, red everywhere first; the blue half is drawn over x 1200..2400 next.
        Bitmap image = Bitmap.createBitmap(2400, 400, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        new Canvas(image).drawBitmap(blue, 1200, 0, null);
        File file = new File(activity.getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixel checks see pure red and blue.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        cropView = new CropView(activity, null);
        // The size is set explicitly, so the view has its 500x500 bounds before the image size is
        // applied.
        activity.setContentView(cropView, new FrameLayout.LayoutParams(500, 500));
        cropView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        cropView.layout(0, 0, 500, 500);
        // Images are decoded from the saved file.
        cropView.setImageSize(new crop.CropLoadTask(null, activity, file.getAbsolutePath(), null, 0, 0));
    }

    @Test
    public void imageCoversTheViewAndAOneFingerDragPansItWithinItsEdges() {
        // the image's height fills the view: 500 / 400
        assertEquals(1.25f, cropView.e.scale, 1e-6f);
        // At scale 1.25 the image is 3000 wide and centred: 250 - 1500 = -1250 to 1750.
        RectF rect = new RectF();
        cropView.updateDisplayRect(rect);
        assertEquals(-1250f, rect.left, 0.5f);
        assertEquals(1750f, rect.right, 0.5f);
        assertEquals(0f, rect.top, 0.5f);
        assertEquals(500f, rect.bottom, 0.5f);

        // 100 px to the left at scale 1.25 moves the centre 80 image pixels right
        long downTime = SystemClock.uptimeMillis();
        // Every event shares downTime and y 250, so they form one horizontal gesture.
        touch(downTime, MotionEvent.ACTION_DOWN, 250);
        touch(downTime, MotionEvent.ACTION_MOVE, 150);
        // 1200 + 100 / 1.25 = 1280.
        assertEquals(1280, cropView.e.centerX);
        cropView.updateDisplayRect(rect);
        // The display rect moves 100 px left: -1250 - 100.
        assertEquals(-1350f, rect.left, 0.5f);

        // dragged far to the right, the image stops with its left edge at the view's left edge
        touch(downTime, MotionEvent.ACTION_MOVE, 2000);
        // A 1750 px drag would put the left edge at +500, so it is clamped to the view's left
        // edge.
        touch(downTime, MotionEvent.ACTION_UP, 2000);
        cropView.updateDisplayRect(rect);
        assertTrue("left " + rect.left, rect.left <= 0f && rect.left > -1f);
        assertTrue("right " + rect.right, rect.right >= 500f);
        assertEquals(0f, rect.top, 0.5f);
        assertEquals(500f, rect.bottom, 0.5f);
    }

    @Test
    public void drawsTheImageCentredAndScaled() {
        Bitmap screen = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        cropView.draw(new Canvas(screen));
        // view x 100 shows image x 1200 - 150 / 1.25 = 1080 (red), view x 400 shows 1320 (blue)
        assertEquals(Color.RED, screen.getPixel(100, 250));
        assertEquals(Color.BLUE, screen.getPixel(400, 250));
        // The corners lie far from the seam at view x 250, one on each side.
        assertEquals(Color.RED, screen.getPixel(5, 5));
        assertEquals(Color.BLUE, screen.getPixel(495, 495));
    }

    private void touch(long downTime, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 250, 0);
        cropView.dispatchTouchEvent(event);
        event.recycle();
    }
}
