package com.gardera.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A view drawn into a bitmap; null while the view has no size yet.
 */
public final class ScreenshotHolder {
    public final Bitmap screenshot;

    public ScreenshotHolder(View view) {
        Bitmap bitmap = null;
        // createBitmap throws on a zero size, so a null or unmeasured view gives a null
        // screenshot.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        screenshot = bitmap;
    }
}
