/*
 * Glide target that receives the image to crop for WallpaperCropperActivity. On failure it shows a
 * timeout toast and closes the activity. On success it disables the controls, stores the bitmap in
 * the activity, shows it in the crop view and preselects a scroll type from the image's aspect
 * ratio. A result that is not a BitmapDrawable leaves only the controls disabled.
 */
package app.wallpaper2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.welrovan.lib.theme.WallpaperCropperActivity;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class WallpaperCropTarget extends CustomViewTarget<View, Drawable> {
  public final WallpaperCropperActivity activity;

  public WallpaperCropTarget(WallpaperCropperActivity wallpaperCropperActivity, View view) {
    super(view);
    activity = wallpaperCropperActivity;
  }

  @Override
  public final void onLoadFailed(Drawable drawable) {
    Activity cropperActivity = activity;
    Toast.makeText(cropperActivity, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
    cropperActivity.finish();
  }

  @Override
  public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    int defaultFlags = WallpaperCropperActivity.DEFAULT_FLAGS;
    WallpaperCropperActivity wallpaperCropperActivity = activity;
    wallpaperCropperActivity.setControlsEnabled(false);
    if (resource instanceof BitmapDrawable) {
      Bitmap bitmap = wallpaperCropperActivity.pendingBitmap = ((BitmapDrawable) resource).getBitmap();
      wallpaperCropperActivity.cropImageView.setBitmap(bitmap);
      // A width-to-height ratio below 0.667 selects the static option. E.g. 1080x1920 gives 0.5625
      // and selects it, while 1080x1080 gives 1.0 and selects scrollTypeButton.
      if (((float) wallpaperCropperActivity.pendingBitmap.getWidth()) / ((float) wallpaperCropperActivity.pendingBitmap.getHeight()) < 0.667f) {
        wallpaperCropperActivity.staticScrollTypeButton.setChecked(true);
      } else {
        wallpaperCropperActivity.scrollTypeButton.setChecked(true);
      }
    }
  }

  /**
   * Nothing is released here; the bitmap stays referenced by the activity's pendingBitmap.
   */
  @Override
  public final void onResourceCleared(Drawable placeholder) {
  }
}
