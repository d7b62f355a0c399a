package com.gardera.launcher.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.constraintlayout.helper.widget.a_2;

/**
 * The blurred copy of the wallpaper that blurred panels (the quick option popup) draw behind them.
 * applyBlur rebuilds it off the main thread from {@link #wallpaper}, or from the system wallpaper
 * when none was set; {@link #updateRunnable} runs on the main thread each time it changes.
 */
public class BlurWallpaperProvider {
    private static BlurWallpaperProvider sInstance;

    public final Context context;
    public final WallpaperManager wallpaperManager;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Canvas blurCanvas = new Canvas();
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path blurPath = new Path();

    /** A wallpaper just applied by the launcher, used instead of the system one. */
    public Bitmap wallpaper;
    public Bitmap blurred;
    public Bitmap cachedBlur;
    public int blurRadius = 25;
    public Runnable updateRunnable = () -> { };

    private BlurWallpaperProvider(Context context) {
        this.context = context;
        this.wallpaperManager = WallpaperManager.getInstance(context);
    }

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BlurWallpaperProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The blur made last time, if it was made from a wallpaper of this size. */
    public Bitmap getCachedBlur(Bitmap source) {
        Bitmap cached = cachedBlur;
        if (cached != null && source != null && cached.getWidth() == source.getWidth()
                && cached.getHeight() == source.getHeight()) {
            return cached;
        }
        return null;
    }

    public void applyBlur() {
        new Thread(new a_2(this, 22)).start();
    }
}
