/*
 * Draws a popup background by cutting the popup's rect out of the launcher's stored screenshot.
 * attachTo must run first: it adds a plain View to the layout and takes the screenshot bitmap from
 * LauncherLib's screenshot holder. updateBackground and setOutlineProvider both work on that view.
 * Outline clipping is applied only when LauncherFlags.featureL is set.
 */
package com.gardera.launcher.quickoption;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardera.launcher.LauncherLib;

import app.ui.layout.AppConfig;

class QuickOptionBlurBackground implements QuickOptionBackground {

    public final LauncherLib launcher;
    public View view;
    public Bitmap blurBitmap;

    public QuickOptionBlurBackground(LauncherLib launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void updateBackground(Rect rect, boolean opened) {
        Bitmap bitmap;
        final Resources resources = this.launcher.getResources();

        final int width = rect.width();
        final int height = rect.height();

        // Without a screenshot the error is logged, and a BitmapDrawable is still built from a
        // null bitmap and set as the background.
        if (this.blurBitmap == null) {
            Log.e("QuickOption.BG", "mFullScreenShot is null");
            bitmap = null;
        } else {
            this.blurBitmap.getHeight();
            this.blurBitmap.getWidth();

            // The crop is clamped so it ends at the bitmap edge. With a 1080-wide bitmap,
            // rect.left 900 and width 300, x1 is min(180, 300) = 180.
            final int y1 = Math.min(this.blurBitmap.getHeight() - rect.top, height);
            final int x1 = Math.min(this.blurBitmap.getWidth() - rect.left, width);

            // fall back to 100px when the rect lies outside the screenshot
            int y2 = y1 > 0 ? y1 : 100;
            int x2 = x1 > 0 ? x1 : 100;

            // The 100px fallback can run past the bitmap. For example, rect.left 1100 on a
            // 1080-wide bitmap gives x1 -20, then x2 100, and 1200 > 1080. In that case the whole
            // screenshot is copied, because createBitmap throws when the crop exceeds the source
            // bounds.
            if (((x2 + rect.left) > this.blurBitmap.getWidth()) || (y2 + (rect.top) > this.blurBitmap.getHeight())) {
                bitmap = Bitmap.createBitmap(this.blurBitmap);
            } else {
                bitmap = Bitmap.createBitmap(this.blurBitmap, rect.left, rect.top, x2, y2);
            }
        }
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);

        // The gravity anchors the cropped image to the bottom of the view when opened and to the
        // top otherwise, which matters when the view is larger than the crop.
        if (opened) {
            bitmapDrawable.setGravity(Gravity.BOTTOM);

        } else {
            bitmapDrawable.setGravity(Gravity.TOP);
        }


        if (com.s22.launcher.LauncherFlags.featureL) {
            this.view.setClipToOutline(true);
        }

        // The background is replaced on every update, and invalidate requests a redraw with the
        // new crop.
        this.view.setBackgroundDrawable(bitmapDrawable);
        this.view.invalidate();
    }


    @Override
    public void setOutlineProvider(ViewOutlineProvider outlineProvider) {
        if (com.s22.launcher.LauncherFlags.featureL) {
            this.view.setClipToOutline(true);
            this.view.setOutlineProvider(outlineProvider);
        }
    }

    @Override
    public void attachTo(FrameLayout layout) {
        LauncherLib launcher = this.launcher;
        // The new View is stored in this.view, which updateBackground and setOutlineProvider
        // dereference without a null check.
        layout.addView(this.view = new View((Context) this.launcher));

        final Display display = ((WindowManager) ((Context) launcher).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getDisplayId();

        launcher.getContentView().getWidth();
        launcher.getContentView().getHeight();

        // The screenshot is read only here, so a newer screenshot reaches updateBackground only
        // after another attachTo.
        Bitmap blurBitmap = launcher.getScreenshotHolder().screenshot;
        this.blurBitmap = blurBitmap;
    }
}
