package com.s22.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;

/**
 * Crops an image (a Uri, a resource, bytes or a file), scales it to the output size and sets it
 * as the wallpaper, then runs onEndRunnable.
 */
public final class WallpaperCropTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public Uri inputUri;
    public int inputResId;
    public byte[] inputBytes;
    public String inputFilePath;
    public String outputFormat;
    public InputStream inputStream;
    public Runnable onEndRunnable;
    public boolean noCrop;

    // TODO(part B): all bodies

    public WallpaperCropTask() {
    }

    public WallpaperCropTask(Context context, Resources resources, int resId, RectF cropBounds, int rotation, int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap, Runnable onEndRunnable) {
    }

    public void init(RectF cropBounds, int rotation, int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap, Runnable onEndRunnable) {
    }

    public Point getImageBounds() {
        return null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }
}
