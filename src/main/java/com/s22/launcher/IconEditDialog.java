/*
 * Edit dialog for a launcher item's icon and title, plus a static reset of a custom icon.
 * showEditDialog builds and shows the dialog, hides the keep-title checkbox for some item kinds,
 * and fills the title field and icon preview, preferring a custom icon and name picked earlier.
 * setCustomIcon records a newly picked bitmap and marks the icon as changed. Button, checkbox,
 * icon-click and dismiss handling live in listener objects that receive this instance, so its
 * public fields are the state shared across one editing session.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import app.launcher.support.TaggedDelegate;
import prefs.PrefsHelper;

import java.io.File;

public final class IconEditDialog {
    public ImageView iconView;
    public IconProvider iconPicker;
    public Launcher launcher;
    public AlertDialog dialog;
    public View dialogView;

    public String customIconName, customTitle, pendingTitle;
    public Bitmap customIcon;
    public boolean iconChanged, titleEdited, keepTitleChecked, iconRestored, titleRestored;
    public com.gardera.launcher.model.data.ItemInfo itemInfo;

    /**
     * Clears a shortcut's custom icon: it writes iconType 0 to the item record, removes the
     * change_icon preference entry and deletes the icon file, with the entry and file keyed by
     * package and class. For folders only iconType is reset. In every case, including item kinds
     * that are otherwise left alone, dispatch code 5 is posted after 200 ms. The Handler is
     * created on the calling thread, so that thread needs a Looper.
     */
    public static void resetCustomIcon(IconEditDialog component) {
        component.getClass();
        ContentValues values = new ContentValues();
        ItemInfo info = component.itemInfo;
        Launcher launcher = component.launcher;
        if (info instanceof ShortcutInfo2) {
            ComponentName component2 = ((ShortcutInfo2) info).intent.getComponent();
            values.put("iconType", 0);
            LauncherModel.updateItemValues(launcher, values, component.itemInfo);
            // A shortcut intent without a component yields empty package and class names, and the
            // key and file path are built from those.
            String packageName = component2 != null ? component2.getPackageName() : "";
            String className = component2 != null ? component2.getClassName() : "";
            PrefsHelper.getInstance(LauncherApplication.instance).remove("change_icon", TaggedDelegate.Companion.buildIconKey(packageName, className));
            File file = TaggedDelegate.Companion.getIconFile(packageName, TaggedDelegate.Companion.buildIconKey(packageName, className));
            if (file.exists()) {
                file.delete();
            }
        } else if (info instanceof FolderInfo2) {
            values.put("iconType", 0);
            LauncherModel.updateItemValues(launcher, values, component.itemInfo);
        }
        new Handler().postDelayed(new DispatchRunnable(component, 5), 200L);
    }

    /**
     * Null bitmaps and item kinds other than shortcut, app or folder are ignored, which leaves
     * iconChanged and customIcon unchanged. itemInfo and iconView must already have been set by
     * showEditDialog.
     */
    public final void setCustomIcon(Bitmap displayIcon) {
        if (displayIcon != null) {
            ItemInfo info = itemInfo;
            if (info instanceof ShortcutInfo2 || info instanceof AppInfo2 || info instanceof FolderInfo2) {
                iconView.setImageBitmap(displayIcon);
                iconChanged = true;
                customIcon = displayIcon;
            }
        }
    }

    public final void showEditDialog(ItemInfo itemInfo, Bitmap displayIcon) {
        boolean isFolderInfo = itemInfo instanceof FolderInfo2;
        // A folder needs an icon to preview. If none is passed in, it falls back to a live,
        // non-recycled customIcon; if there is none, the dialog is not shown at all.
        if (isFolderInfo && displayIcon == null) {
            if (customIcon != null && !customIcon.isRecycled()) {
                displayIcon = customIcon;
            } else {
                return;
            }
        }
        // Stored before the dialog is built, so the listeners created below, which hold this
        // instance, see the item being edited.
        this.itemInfo = itemInfo;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcher, R.style.LibPref_MD_Dialog);
        builder.setTitle(R.string.quickmenu_edit_dialog_title);
        builder.setView(R.layout.edit_info_view);
        builder.setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new EditDialogClickListener(this, 0));
        builder.setPositiveButton(R.string.confirm, new EditDialogClickListener(this, 1));
        dialog = builder.show();
        EditText editText = (EditText) dialog.findViewById(R.id.info_edit_text);
        CheckBox checkBox = (CheckBox) dialog.findViewById(androidx.appcompat.R.id.checkbox);
        // The keep-title checkbox is hidden in three cases: folders with an icon, shortcuts whose
        // intent has no component, and items of itemType 1 whose intent names a component. Its
        // checked state and listener are set whether or not it is hidden.
        if ((isFolderInfo && displayIcon != null) ||
            (itemInfo instanceof ShortcutInfo2 && ((ShortcutInfo2) itemInfo).intent.getComponent() == null) ||
            (this.itemInfo.itemType == 1 && itemInfo.getIntent().getComponent() != null)) {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(keepTitleChecked);
        checkBox.setOnCheckedChangeListener(new CheckedToggleListener(this));
        iconView = (ImageView) dialog.findViewById(R.id.info_icon);
        iconView.setOnClickListener(new ActionClickListener(1, this, editText));
        if (itemInfo instanceof ShortcutInfo2) {
            ShortcutInfo2 si = (ShortcutInfo2) itemInfo;
            // A custom icon is shown only when it is marked changed, exists and isn't recycled,
            // and only if a custom name is also set; the name then replaces the title too. Without
            // a custom name, both title and icon fall back to the item's own.
            if (iconChanged && customIcon != null && !customIcon.isRecycled()) {
                if (customIconName != null) {
                    editText.setText(customIconName);
                    iconView.setImageBitmap(customIcon);
                } else {
                    editText.setText(si.title);
                    iconView.setImageBitmap(si.getIcon(AppContextHolder.getInstance(launcher).folderPageState));
                }
            } else {
                editText.setText(si.title);
                iconView.setImageBitmap(si.getIcon(AppContextHolder.getInstance(launcher).folderPageState));
            }
        } else if (itemInfo instanceof AppInfo2) {
            AppInfo2 app = (AppInfo2) itemInfo;
            if (iconChanged && customIcon != null && !customIcon.isRecycled()) {
                if (customIconName != null) {
                    editText.setText(customIconName);
                    iconView.setImageBitmap(customIcon);
                } else {
                    editText.setText(app.title);
                    iconView.setImageBitmap(app.iconBitmap);
                }
            } else {
                editText.setText(app.title);
                iconView.setImageBitmap(app.iconBitmap);
            }
        } else if (isFolderInfo) {
            FolderInfo2 folder = (FolderInfo2) itemInfo;
            // A recycled folder bitmap is skipped, and the preview stays as the layout inflated
            // it.
            if (displayIcon != null && !displayIcon.isRecycled()) {
                iconView.setImageBitmap(displayIcon);
            }
            editText.setText(folder.title);
        }
        builder.setOnDismissListener(new IconEditDismissListener(this));
        // Captures the title text shown when the dialog opens, after the field has been filled by
        // the branches above.
        customTitle = editText.getText().toString();
        Drawable bg = builder.getBackground();
        if (bg instanceof MaterialShapeDrawable) {
            // The corner radius is 20 dp converted to pixels: 60 px at density 3.0.
            int radius = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
            ((MaterialShapeDrawable) bg).setCornerSize(radius);
        }
    }
}
