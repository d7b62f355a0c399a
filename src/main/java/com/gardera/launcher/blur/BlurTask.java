package com.gardera.launcher.blur;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a finished wallpaper blur as the app-private file "image/blur", which the next blur pass
 * reads back instead of blurring again.
 */
public class BlurTask implements Runnable {
    public final Context context;
    public final Bitmap bitmap;
    public final int kind;

    public BlurTask(Context context, Bitmap bitmap, int kind) {
        this.context = context;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        // getDir creates "image" when it is missing; each run overwrites the file.
        File file = new File(new ContextWrapper(context).getDir("image", Context.MODE_PRIVATE), "blur");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged and is not retried.
            e.printStackTrace();
        }
    }
}
