/*
 * Shared helper that makes a blurred copy of a bitmap with RenderScript and re-runs wallpaper
 * blurring through a SidebarTask. blur shrinks the bitmap by downSampleFactor, applies
 * ScriptIntrinsicBlur with blurRadius when AppConfig.enableBlur is set, then scales the result
 * back to the original size. applyBlur runs the updater task inline on the main thread, or on the
 * thread pool from any other thread. The constructor reads the sample factor from resources,
 * clamps the radius, and creates a main handler when the current thread allows it.
 */
package app.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

import app.collections.TaskRunnable;
import app.ui.layout.AppConfig;

public final class BlurHelper {
    public static BlurHelper instance;
    public final Paint paint;
    public final Canvas canvas;
    public final Path path;
    public Context context;
    /**
     * Both bitmap dimensions are divided by this before blurring; it stays at 36 when the resource
     * lookup fails.
     */
    public int downSampleFactor;
    public Bitmap cachedBlur;
    public final SidebarTask updater;
    public final DisplayMetrics metrics;
    /**
     * Clamped into 3..25 in the constructor; ScriptIntrinsicBlur accepts radii only up to 25.
     */
    public int blurRadius = 25;
    public Bitmap cachedBitmap;
    public final WallpaperManager wallpaperManager;
    public final Handler mainHandler;
    public Bitmap overlayBitmap;

    public BlurHelper(Context anyContext) {
        items = new ArrayList<>();
        metrics = new DisplayMetrics();
        refresher = new TaskRunnable(this, 25);
        new Paint(3);
        paint = new Paint(1);
        path = new Path();
        canvas = new Canvas();
        downSampleFactor = 36;
        updater = new SidebarTask(this, 0);
        this.context = anyContext;
        int downSampleFactor = 36;
        try {
            downSampleFactor = anyContext.getResources().getInteger(R.integer.down_sample_factor);
        } catch (Throwable ignored) {
        }

        this.downSampleFactor = downSampleFactor;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(anyContext.getApplicationContext());
        this.wallpaperManager = wallpaperManager;

        // With the starting value of 25 this stays 25; any other start is bounded to 3..25.
        blurRadius = Math.max(3, Math.min(blurRadius, 25));

        // Creating a Handler fails on threads without a Looper; the field then stays null.
        Handler handler = null;
        try {
            handler = new Handler();
        } catch (Exception ignored) {
        }
        mainHandler = handler;
    }

    /** The shared helper, made on first use. */
    public static BlurHelper getInstance(Context context) {
        // The context from the first call is kept, and later calls ignore their argument.
        if (instance == null) {
            instance = new BlurHelper(context);
        }
        return instance;
    }

    /** Blurs the wallpaper again: inline on the main thread, else on the thread pool. */
    public final void applyBlur() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updater.run();
        } else {
            app.ui.layout.ThreadPoolManager.execute(updater);
        }
    }

    public final ArrayList<?> items;
    public final TaskRunnable refresher;

    public final Bitmap blur(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // For a 1080x2400 bitmap with factor 36 this gives 30x67 (2400/36 = 66.67, rounded up). A
        // side shorter than half the factor rounds to 0, so createScaledBitmap throws and the
        // method returns null.
        int scaledWidth = Math.round((float) width / (float) downSampleFactor);
        int scaledHeight = Math.round((float) height / (float) downSampleFactor);

        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            Bitmap outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // When blur is off, the output allocation is filled from the scaled input, so the
            // result is not the blurred input.
            if (AppConfig.enableBlur) {
                // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps being copied in
                // and out.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setRadius(blurRadius);
                script.setInput(input);
                script.forEach(output);
                script.destroy();
            } else {
                output.copyFrom(scaledBitmap);
            }

            // The pixels are copied out before the allocations and the RenderScript context are
            // destroyed.
            output.copyTo(outputBitmap);
            output.destroy();
            input.destroy();
            rs.destroy();
            // A filtered upscale back to the caller's size, which also spreads the small blurred
            // image smoothly over the full area.
            Bitmap finalBitmap = Bitmap.createScaledBitmap(outputBitmap, width, height, true);

            return finalBitmap;

        } catch (Throwable t) {
            return null;
        }
    }
}
