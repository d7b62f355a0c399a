/*
 * Click handler for the icon-shape settings screen: mode 0 closes the activity, and every other
 * mode toggles the iconThemeMasking control in the activity's binding.
 */
package app.iconshape.ui;

import android.view.View;

import com.solririo.iconshape.activity.IconShapeSettingActivity;

public final class IconShapeClickListener implements View.OnClickListener {

    public final int mode;
    public final IconShapeSettingActivity activity;

    public IconShapeClickListener(IconShapeSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                activity.binding.iconThemeMasking.toggle();
                break;
        }
    }
}
