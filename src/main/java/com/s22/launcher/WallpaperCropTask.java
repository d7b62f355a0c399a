/*
 * Crops an image and sets it as the wallpaper on a background thread. The caller first sets one of
 * the input fields and the crop settings (through init or the resource constructor), then executes
 * the task. In doInBackground, cropBitmap reads the image size, decodes a subsampled copy, and
 * cuts, rotates and scales it. The result can be set as the wallpaper, compressed to JPEG for
 * onBitmapCropped, or both. onPostExecute then runs onEndRunnable on the UI thread whether or not
 * that worked. openInput opens a fresh stream for every read because each decode uses up its
 * stream.
 */
package com.s22.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops an image (a Uri, a resource, bytes or a file), scales it to the output size and sets it
 * as the wallpaper, then runs onEndRunnable.
 */
public final class WallpaperCropTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    /**
     * openInput tries the sources in this order: Uri, file path, bytes, then a non-zero resource
     * id. The first one that is set wins.
     */
    public Uri inputUri;
    public int inputResId;
    public byte[] inputBytes;
    public String inputFilePath;
    public String outputFormat;
    public InputStream inputStream;
    public Runnable onEndRunnable;
    public boolean noCrop;
    /** Gets the cropped JPEG bytes when saveCroppedBitmap is set. */
    public ProfileHolder onBitmapCropped;

    private Resources resources;
    private RectF cropBounds;
    private int rotation;
    /**
     * If either out size is zero or negative, the crop is left at its own size and not scaled.
     */
    private int outWidth;
    private int outHeight;
    private boolean setWallpaper;
    private boolean saveCroppedBitmap;

    public WallpaperCropTask() {
    }

    public WallpaperCropTask(Context context, Resources resources, int resId, RectF cropBounds, int rotation, int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap, Runnable onEndRunnable) {
        this.context = context;
        this.resources = resources;
        this.inputResId = resId;
        init(cropBounds, rotation, outWidth, outHeight, setWallpaper, saveCroppedBitmap, onEndRunnable);
    }

    /**
     * Until init runs, cropBounds is null, rotation and the out size are 0, and both flags are
     * false. The task then decodes the whole image, unscaled, and neither sets nor saves it.
     */
    public void init(RectF cropBounds, int rotation, int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap, Runnable onEndRunnable) {
        this.cropBounds = cropBounds;
        this.rotation = rotation;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.setWallpaper = setWallpaper;
        this.saveCroppedBitmap = saveCroppedBitmap;
        this.onEndRunnable = onEndRunnable;
    }

    /** Opens the input afresh into inputStream; null when it cannot be opened. */
    public InputStream openInput() {
        // This is cleared first, so a failed open or an unset input returns null and never an old
        // stream.
        inputStream = null;
        try {
            if (inputUri != null) {
                inputStream = new BufferedInputStream(context.getContentResolver().openInputStream(inputUri));
            } else if (inputFilePath != null) {
                inputStream = new BufferedInputStream(new FileInputStream(inputFilePath));
            } else if (inputBytes != null) {
                inputStream = new ByteArrayInputStream(inputBytes);
            } else if (inputResId != 0) {
                Resources res = resources != null ? resources : context.getResources();
                inputStream = new BufferedInputStream(res.openRawResource(inputResId));
            }
        } catch (Exception e) {
            Log.w("Launcher3.CropActivity", "cannot open input " + e);
            inputStream = null;
        }
        return inputStream;
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    public Point getImageBounds() {
        InputStream in = openInput();
        if (in == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeStream returns no bitmap but fills outWidth and
        // outHeight. A value that isn't positive means the image can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        close(in);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Decodes the input, cuts out the crop bounds (image pixels; the whole image when there are
     * none or noCrop is set), rotates it and scales it to the out size when one is given.
     */
    Bitmap cropBitmap() {
        Point bounds = getImageBounds();
        if (bounds == null) {
            return null;
        }
        Rect crop = new Rect(0, 0, bounds.x, bounds.y);
        if (cropBounds != null && !noCrop) {
            // roundOut widens the float bounds to whole pixels. intersect then clips them to the
            // image and returns false when they miss it entirely.
            cropBounds.roundOut(crop);
            if (!crop.intersect(0, 0, bounds.x, bounds.y)) {
                return null;
            }
        }
        // Any angle that isn't a multiple of 180 swaps width and height when sizing. For example,
        // 90 and 270 do.
        boolean turned = rotation % 180 != 0;
        int rotatedWidth = turned ? crop.height() : crop.width();
        int rotatedHeight = turned ? crop.width() : crop.height();
        boolean scaled = outWidth > 0 && outHeight > 0;
        // Decodes at a reduced size when the crop is at least twice the output on both sides.
        int sampleSize = scaled ? Math.max(1, Math.min(rotatedWidth / outWidth, rotatedHeight / outHeight)) : 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream in = openInput();
        if (in == null) {
            return null;
        }
        Bitmap decoded;
        try {
            // An OutOfMemoryError while decoding is handled like an undecodable image.
            decoded = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            decoded = null;
        } finally {
            close(in);
        }
        if (decoded == null) {
            return null;
        }
        // The decoder may sample by another factor than asked; map the crop by the one it used.
        float sx = decoded.getWidth() / (float) bounds.x;
        float sy = decoded.getHeight() / (float) bounds.y;
        // For example, with a 4000-wide image decoded 2000 wide, sx is 0.5, so a crop left of 1000
        // maps to 500.
        Rect sampled = new Rect(Math.round(crop.left * sx), Math.round(crop.top * sy),
                Math.round(crop.right * sx), Math.round(crop.bottom * sy));
        if (!sampled.intersect(0, 0, decoded.getWidth(), decoded.getHeight()) || sampled.isEmpty()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        if (scaled) {
            float w = turned ? sampled.height() : sampled.width();
            float h = turned ? sampled.width() : sampled.height();
            // The scale comes after the rotation, so w and h are the rotated sizes. For example, a
            // turned 1500x2000 cut with a 1000x750 output gives w = 2000 and h = 1500, so both
            // factors are 0.5.
            matrix.postScale(outWidth / w, outHeight / h);
        }
        Bitmap result = Bitmap.createBitmap(decoded, sampled.left, sampled.top, sampled.width(), sampled.height(), matrix, true);
        // createBitmap may return its source unchanged; recycling it then would destroy the
        // result.
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Bitmap crop = cropBitmap();
        if (crop == null) {
            Log.w("Launcher3.CropActivity", "cannot decode the wallpaper image");
            return false;
        }
        try {
            if (setWallpaper) {
                // setBitmap can throw IOException, which the catch below turns into false. If that
                // happens, the save step does not run.
                WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(crop);
            }
            if (saveCroppedBitmap) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
                // JPEG is written at quality 90. On failure the task returns false and the
                // callback never runs, although the wallpaper may already have been set.
                if (!crop.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return false;
                }
                // With no callback, the compressed bytes are simply dropped.
                if (onBitmapCropped != null) {
                    onBitmapCropped.saveWallpaper(out.toByteArray());
                }
            }
        } catch (IOException e) {
            Log.w("Launcher3.CropActivity", "cannot write the wallpaper " + e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result is ignored: onEndRunnable runs after both success and failure.
        if (onEndRunnable != null) {
            onEndRunnable.run();
        }
    }
}
