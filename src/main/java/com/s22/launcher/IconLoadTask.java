package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;

import app.loadingicon.FastBitmapDrawable;

/**
 * Builds the all-apps button's icon from its bundled bitmap on the model's worker thread and then
 * shows it on the view: mode 0 for the pressed state, mode 1 for the normal one (which also
 * becomes the view's cached custom drawable). A holder without a bitmap gets the default app icon.
 */
public final class IconLoadTask implements Runnable {

    public final BubbleTextView view;
    public final FolderPageState state;
    public final IconHolder holder;
    public final int mode;

    public IconLoadTask(BubbleTextView view, FolderPageState state, IconHolder holder, int mode) {
        this.view = view;
        this.state = state;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        Context context = view.getContext();
        // The holder's own bitmap comes first, then the user's default icon. With neither a bitmap
        // nor a state, nothing is shown.
        Bitmap source = holder.icon != null || state == null ? holder.icon : state.getDefaultIcon(Process.myUserHandle());
        if (source == null) {
            return;
        }
        Bitmap bitmap = LauncherFlags.drawToBitmap(new BitmapDrawable(context.getResources(), source), context);
        final FastBitmapDrawable icon = LauncherFlags.createIconDrawable(context, bitmap, 3);
        // The holder keeps the processed bitmap, not the bundled one.
        holder.icon = bitmap;
        holder.isLoaded = true;
        // The view is only touched on its own thread.
        view.post(() -> {
            if (mode == 1) {
                // The normal-state icon is cached even when the view is pressed, so it is there
                // once the press ends.
                view.customDrawable = icon;
            }
            // Shown only while the view is still in the state the icon was loaded for.
            if ((mode == 0) == view.isPressed()) {
                view.applyIcon(icon);
            }
        });
    }
}
