/*
 * Handles a switch on the edit screen. Mode 0 stores the checked state in applyInDrawer. Any other
 * mode stores it in iconEdited; when checked, it redraws the current icon at 80% size on a white
 * bitmap of the same size, shows that in the preview and keeps it as previewBitmap. Unchecking
 * shows currentBitmap again.
 */
package iconedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

import com.welrovan.editlib.EditInfoActivity;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final int mode;
  public final EditInfoActivity activity;

  public ToggleListener(EditInfoActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (mode) {
      case 0:
        activity.applyInDrawer = isChecked;
        break;
      default:
        activity.iconEdited = isChecked;
        if (isChecked) {
          // A StateListDrawable is reduced to its current state, which must be a BitmapDrawable;
          // for any other drawable type iconBitmap keeps its earlier value, which must not be
          // null.
          Drawable drawable = activity.iconImageView.getDrawable();
          if (drawable instanceof BitmapDrawable) {
            activity.iconBitmap = ((BitmapDrawable) activity.iconImageView.getDrawable()).getBitmap();
          } else if (drawable instanceof StateListDrawable) {
            Drawable tmp = drawable.getCurrent();
            activity.iconBitmap = ((BitmapDrawable) tmp).getBitmap();
          }

          Bitmap tempCache = Bitmap.createBitmap(activity.iconBitmap.getWidth(),
              activity.iconBitmap.getHeight(), activity.iconBitmap.getConfig());
          // Opaque white background of the same size and config as the icon.
          tempCache.eraseColor(Color.WHITE);

          Paint iconPaint = new Paint();
          iconPaint.setColor(0xFF424242);
          iconPaint.setAntiAlias(true);

          Canvas backIconCanvas = new Canvas(tempCache);
          backIconCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
              Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
          // drawARGB with zero alpha uses the default SRC_OVER mode, so the white fill stays
          // unchanged.
          backIconCanvas.drawARGB(0, 0, 0, 0);


          backIconCanvas.save();
          float scaleFactor = 0.8f;

          // Offset that centres the scaled icon; for a 192-pixel-wide icon, (192 − 153.6) / 2 is
          // 19.2, truncated to 19. The same offset is applied on both axes, so a non-square icon
          // is centred vertically only if its height matches its width.
          int pos = 1;
          float srcWidth = activity.iconBitmap.getWidth();
          if (srcWidth * scaleFactor < tempCache.getWidth()) {
            pos = (int) ((tempCache.getWidth() - srcWidth * scaleFactor) / 2.0f);
          }
          // Translate comes before scale so the offset is in output pixels while the bitmap is
          // drawn at 80%.
          backIconCanvas.translate(pos, pos);
          backIconCanvas.scale(scaleFactor, scaleFactor);
          backIconCanvas.drawBitmap(activity.iconBitmap, 0, 0, iconPaint);
          backIconCanvas.restore();

          activity.iconImageView.setImageBitmap(tempCache);
          activity.previewBitmap = tempCache;
          // Detaches the canvas from the bitmap once drawing is finished.
          backIconCanvas.setBitmap(null);
        } else {
          activity.iconImageView.setImageBitmap(activity.currentBitmap);
        }
    }
  }

}
