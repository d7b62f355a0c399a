/*
 * Click handler whose behaviour is picked by an action code, with target and payload cast to the
 * types that code expects. Code 1 stores the text typed into an EditText as the icon edit dialog's
 * custom name, then opens a list of icon options. Code 2 marks the clicked view selected, reveals
 * a TextView and makes the current workspace page the default. Any other code does nothing.
 */
package com.s22.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;

import app.launcher.util.LauncherUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        int actionCode = action;
        // For this code the payload must be an EditText and the target an IconEditDialog; any
        // other types throw ClassCastException.
        if ( actionCode == 1) {
            String input = ((EditText)payload).getText().toString();
            IconEditDialog mIconEdit = (IconEditDialog)target;
            mIconEdit.customIconName = input;

            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(mIconEdit.launcher, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            dialog.setTitle(com.s22launcher.galaxy.launcher.R.string.select_other_launcher_icon);
            ArrayList<CharSequence> iconEditActions = new ArrayList<>(3);
            iconEditActions.add(mIconEdit.launcher.getString(com.s22launcher.galaxy.launcher.R.string.reset_default));
            iconEditActions.add(mIconEdit.launcher.getString(com.s22launcher.galaxy.launcher.R.string.crop_picture_as_circle));
            iconEditActions.add(mIconEdit.launcher.getString(com.s22launcher.galaxy.launcher.R.string.crop_picture_as_square));
            iconEditActions.add(mIconEdit.launcher.getString(com.s22launcher.galaxy.launcher.R.string.crop_picture_no_crop));
            iconEditActions.add(mIconEdit.launcher.getString(com.s22launcher.galaxy.launcher.R.string.icon_packages));
            CharSequence[] items = iconEditActions.toArray(new String[0]);
            // IconPickListener gets the tapped position in list order: 0 reset, 1 circle crop, 2
            // square crop, 3 no crop, 4 icon packages. Reordering the adds above shifts these
            // indices.
            dialog.setItems(items, new IconPickListener(mIconEdit));
            dialog.show();

            Drawable background = dialog.getBackground();
            if (background instanceof MaterialShapeDrawable) {
                MaterialShapeDrawable shape = (MaterialShapeDrawable) background;
                // Rounds the dialog background's corners to 20 dp, using the system display
                // density; for example, density 2.75 gives 55 px.
                shape.setCornerSize((int) (20 * Resources.getSystem().getDisplayMetrics().density));
            }
        } else if ( actionCode == 2) {
            Launcher mLauncher = (Launcher)target;
            Workspace mWorkspace = mLauncher.workspace;
            if (mWorkspace != null) {
                // Acts only while the current page's screen id differs from -401 and the view is
                // not yet selected, so repeated clicks change nothing.
                if (mWorkspace.getScreenIdForPageIndex(mWorkspace.getCurrentPage()) != -401L && !v.isSelected()) {
                    v.setSelected(true);
                    ((TextView)payload).setVisibility(View.VISIBLE);
                    mLauncher.workspace.setDefaultPage();
                }
            }
        }
    }
}
