/*
 * Click handler for the wallpaper cropper screen. Mode 0 closes the activity. Any other mode shows
 * the waiting view and starts a new thread that runs a TaskRunnable built with this listener and
 * the code 23.
 */
package app.wallpaper2;

import android.view.View;

import app.collections.TaskRunnable;

import com.welrovan.lib.theme.WallpaperCropperActivity;
import com.s22launcher.galaxy.launcher.R;

public final class WallpaperCropperClickListener implements View.OnClickListener {
    public final int mode;
    public final WallpaperCropperActivity activity;

    public WallpaperCropperClickListener(WallpaperCropperActivity wallpaperCropperActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        WallpaperCropperActivity wallpaperCropperActivity = this.activity;
        switch (mode) {
            case 0:
                wallpaperCropperActivity.finish();
                return;
            default:
                // Clicks are ignored while loadingView is visible; otherwise each click starts a
                // new thread.
                if (wallpaperCropperActivity.loadingView.getVisibility() != View.VISIBLE) {
                    wallpaperCropperActivity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
                    new Thread(new TaskRunnable((Object) this, 23)).start();
                    return;
                }
                return;
        }
    }
}
