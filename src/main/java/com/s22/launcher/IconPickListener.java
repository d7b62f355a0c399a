package com.s22.launcher;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gardera.launcher.model.data.ItemInfo;
import com.welrovan.editlib.EditInfoActivity;

/**
 * The icon source list of the icon edit dialog (ActionClickListener's order): 0 resets the item's
 * icon to its default; the picture options (circle, square, no crop) and the icon packs open the
 * icon editor, which offers a picked picture, the icon packs and the shape templates and sends the
 * new icon to the launcher's receiver ("_editinfo_action").
 */
public final class IconPickListener implements DialogInterface.OnClickListener {

    public final IconEditDialog dialog;

    public IconPickListener(IconEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog closes before the reset or the editor starts.
        dialogInterface.dismiss();
        if (which == 0) {
            IconEditDialog.resetCustomIcon(dialog);
            return;
        }
        ItemInfo info = dialog.itemInfo;
        Drawable drawable = dialog.iconView != null ? dialog.iconView.getDrawable() : null;
        // Only a bitmap drawable can be sent to the editor. Any other icon ends here without
        // opening it.
        Bitmap icon = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (info == null || icon == null) {
            return;
        }
        Intent intent = info.getIntent();
        ComponentName component = intent != null ? intent.getComponent() : null;
        // A name typed in the dialog wins over the item's title. A null title becomes the text
        // "null".
        String title = dialog.customIconName != null ? dialog.customIconName : String.valueOf(info.title);
        // The last flag is true when the item's intent names no component.
        EditInfoActivity.startEditActivity(dialog.launcher, info.id, title, icon, icon, component, true, component == null);
    }
}
