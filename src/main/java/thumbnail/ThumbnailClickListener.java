/*
 * Handles both buttons of the icon pack screen. Either button closes the screen; the apply button
 * first sets RESULT_OK with the bitmap and component, but only when a bitmap has been picked.
 */
package thumbnail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solririo.iconpack.activity.IconPackConfigActivity;

/**
 * The icon pack screen's buttons: 0 applies the chosen icon (returned with the component), 1 goes
 * back.
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final IconPackConfigActivity activity;
    public final int kind;

    public ThumbnailClickListener(IconPackConfigActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // With no icon picked, or for any kind other than 0, no result is set, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        if (kind == 0 && activity.getIconBitmap() != null) {
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("icon_bitmap", activity.getIconBitmap())
                    .putExtra("component_name", activity.componentName));
        }
        activity.finish();
    }
}
