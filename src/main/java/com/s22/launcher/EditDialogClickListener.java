/*
 * Handles the buttons of the icon edit dialog. Type 0 discards the edit: it drops the picked icon,
 * clears keepTitleChecked and the launcher's link to the dialog, then dismisses. Any other type
 * saves: it compares the edited text with customTitle, then writes the new title and icon for a
 * folder, shortcut or app into its views and into a ContentValues row saved through
 * LauncherModel.updateItemValues. For shortcuts and apps it also updates the change_icon
 * preference, IconChangeStore, the icon picker, the all-apps lists and the name search index. The
 * iconChanged and keepTitleChecked flags on IconEditDialog steer which of these writes happen.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import compat.UserHandleCompat;
import iconstore.IconChangeStore;
import app.iconpack2.ComponentUserKey;
import app.iconpack2.WordLocaleUtils;
import app.prefs.PrefHelper;
import app.search.AppNameIndex;
import app.search.AppNameResolver;
import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public final class EditDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared dialog state; onClick reads its flags and views and resets some of them.
     */
    public final IconEditDialog dialogState;
    public final int type;

    /**
     * type picks the behaviour: 0 discards the edit, and any other value saves it.
     */
    public EditDialogClickListener(IconEditDialog iconeditdialog, int type) {
        this.type = type;
        dialogState = iconeditdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        switch (type) {
            case 0: {
                // Drops the picked icon and its name along with the keep flag.
                if (dialogState.customIcon != null)
                    dialogState.customIcon = null;
                dialogState.customIconName = null;
                dialogState.keepTitleChecked = false;
                Launcher launcher = dialogState.launcher;
                // The launcher's current dialog, if it has one, loses its image, and the launcher
                // stops referring to it.
                if (launcher.mIconEditDialog != null) {
                    if (launcher.mIconEditDialog.iconView != null)
                        launcher.mIconEditDialog.iconView.setImageBitmap(null);
                    launcher.mIconEditDialog = null;
                }
                dialoginterface.dismiss();
                return;
            }
            default: {
                IconEditDialog iconeditdialog = dialogState;
                // Text in the dialog's info_edit_text field becomes the candidate title.
                String title = ((TextView) iconeditdialog.dialog.findViewById(R.id.info_edit_text)).getText().toString();
                // flag1 is true when the title is unchanged; TextUtils.equals also counts two
                // nulls as equal.
                boolean flag1 = TextUtils.equals(iconeditdialog.customTitle, title);
                iconeditdialog.titleEdited = !flag1;
                ItemInfo itemInfo = iconeditdialog.itemInfo;
                // Items that are neither shortcuts nor apps are handled here only if they are
                // folders. Nothing is saved for any other kind.
                if (!(itemInfo instanceof ShortcutInfo2) && !(itemInfo instanceof AppInfo2)) {
                    // A folder is saved only when its title changed or a new icon was picked.
                    if (itemInfo instanceof FolderInfo2 && itemInfo != null && (!flag1 || iconeditdialog.iconChanged)
                            && itemInfo != null) {
                        boolean iconChanged = iconeditdialog.iconChanged;
                        View dialogView = iconeditdialog.dialogView;
                        if (iconChanged) {
                            // A mutable ARGB_8888 copy of the picked icon is shown in
                            // preview_background with 10 px padding on every side.
                            Bitmap preview = ((BitmapDrawable) iconeditdialog.iconView.getDrawable()).getBitmap()
                                    .copy(Bitmap.Config.ARGB_8888, true);
                            ImageView previewView = (ImageView) dialogView.findViewById(R.id.preview_background);
                            previewView.setPadding(10, 10, 10, 10);
                            previewView.setImageBitmap(preview);
                        }
                        if (iconeditdialog.titleEdited) {
                            iconeditdialog.itemInfo.title = title;
                            // dialogView is treated as the FolderIcon. Its label and the folder's
                            // name field both get the new title.
                            FolderIcon folderIcon = (FolderIcon) dialogView;
                            folderIcon.titleView.setText(title);
                            folderIcon.folder.folderName.setText(title);
                        }
                        // Only the columns that changed are put into the values.
                        ContentValues contentvalues = new ContentValues();
                        if (iconeditdialog.titleEdited) {
                            contentvalues.put("title", title);
                        }
                        if (iconeditdialog.iconChanged) {
                            BitmapDrawable drawable = (BitmapDrawable) iconeditdialog.iconView.getDrawable();
                            if (drawable != null) {
                                Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                                byte[] iconData = ItemInfo.flattenBitmap(bitmap);
                                // Without keepTitleChecked and with flattened bytes, the icon is
                                // stored as bytes with iconType 2, and the folder keeps the bitmap
                                // and a custom-icon flag. Otherwise the custom-icon flag is
                                // cleared and no icon bytes are written.
                                if (!iconeditdialog.keepTitleChecked && iconData != null) {
                                    contentvalues.put("iconType", Integer.valueOf(2));
                                    contentvalues.put("icon", iconData);
                                    FolderInfo2 folderInfo = (FolderInfo2) iconeditdialog.itemInfo;
                                    folderInfo.customIconSet = true;
                                    folderInfo.icon = bitmap;
                                } else {
                                    contentvalues.put("iconType", "iconResource");
                                    ((FolderInfo2) iconeditdialog.itemInfo).customIconSet = false;
                                }
                            }
                        }
                        // Runs even if no column was put, e.g. an icon change whose drawable was
                        // null with an unchanged title.
                        LauncherModel.updateItemValues(iconeditdialog.launcher, contentvalues, iconeditdialog.itemInfo);
                    }
                } else {
                    label0:
                    {
                        // Shortcuts and apps are saved when the title changed, an icon was picked,
                        // or keepTitleChecked is set.
                        if (itemInfo != null && (!flag1 || iconeditdialog.iconChanged || iconeditdialog.keepTitleChecked)) {
                            boolean isShortcut = itemInfo instanceof ShortcutInfo2;
                            Launcher launcher = iconeditdialog.launcher;
                            Bitmap bitmap1;
                            if (isShortcut) {
                                // bitmap1 stays null when no icon needs saving, and the view
                                // updates further down then keep their current icon.
                                if (!iconeditdialog.iconChanged && !iconeditdialog.keepTitleChecked) {
                                    bitmap1 = null;
                                } else {
                                    ShortcutInfo2 shortcut = (ShortcutInfo2) itemInfo;
                                    Bitmap source = ((BitmapDrawable) iconeditdialog.iconView.getDrawable()).getBitmap();
                                    // A missing bitmap leaves the label0 block and skips the rest
                                    // of the save. The search-index step and the cleanup after the
                                    // block still run.
                                    if (source == null)
                                        break label0;
                                    bitmap1 = source.copy(Bitmap.Config.ARGB_8888, true);
                                    shortcut.iconBitmap = bitmap1;
                                }
                                View dialogView = iconeditdialog.dialogView;
                                // Views and stored values for a shortcut are updated only when the
                                // dialog's view is a TextView.
                                if (dialogView != null && (dialogView instanceof TextView)) {
                                    ItemInfo info = iconeditdialog.itemInfo;
                                    info.title = title;
                                    TextView textView = (TextView) dialogView;
                                    // Home icons are PagedViewIcons (Workspace.addApplicationShortcut): they show the title and icon as it does.
                                    if (textView instanceof BubbleTextView) ((BubbleTextView) textView).applyAppInfo((ShortcutInfo2) info, null);
                                    else { textView.setText(title); if (bitmap1 != null) textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(textView.getResources(), bitmap1), null, null); }
                                    String str2 = ((ShortcutInfo2) iconeditdialog.itemInfo).getPackageName();
                                    String str1 = ((ShortcutInfo2) iconeditdialog.itemInfo).getClassName2();
                                    IconChangeStore.getInstance(launcher).getClass();
                                    boolean flag3;
                                    // With both names present, the title goes into the change_icon
                                    // preference under IconChangeStore.makeKey(package, class),
                                    // and into the picker entry for that component with no bitmap.
                                    // flag3 then allows the database writes below.
                                    if (!str2.equals("") && !str1.equals("")) {
                                        PrefsHelper.getInstance(launcher).putString("change_icon", IconChangeStore.makeKey(str2, str1), title);
                                        iconeditdialog.iconPicker.updateEntry(new ComponentUserKey(new ComponentName(str2, str1), UserHandleCompat.myUserHandle()), null, title);
                                        flag3 = true;
                                    } else {
                                        flag3 = false;
                                    }
                                    // With neither name, the intent's data URI decides. A scheme
                                    // or host equal to the launcher's package name, or the tel
                                    // scheme, also allows writes; for example, a tel: link does.
                                    if (str2.equals("") && str1.equals("")) {
                                        Uri uri = iconeditdialog.itemInfo.getIntent().getData();
                                        if (uri != null) {
                                            String str3 = uri.getScheme();
                                            String str5 = uri.getHost();
                                            if (TextUtils.equals(str3, launcher.getPackageName())
                                                    || TextUtils.equals(str5, launcher.getPackageName())
                                                    || TextUtils.equals(str3, "tel")) {
                                                flag3 = true;
                                            }
                                        }
                                    }
                                    ContentValues contentvalues = new ContentValues();
                                    // && binds before ||, so keepTitleChecked alone is enough to
                                    // write the title column.
                                    if (flag3 && iconeditdialog.titleEdited || iconeditdialog.keepTitleChecked)
                                        contentvalues.put("title", title);
                                    if (flag3 && iconeditdialog.iconChanged || iconeditdialog.keepTitleChecked) {
                                        BitmapDrawable drawable = (BitmapDrawable) iconeditdialog.iconView.getDrawable();
                                        if (drawable != null) {
                                            Bitmap colorDrawable = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                                            // keepTitleChecked also saves the bitmap in
                                            // IconChangeStore under the package and class.
                                            if (iconeditdialog.keepTitleChecked)
                                                IconChangeStore.saveIcon(colorDrawable, str2, str1);
                                            byte[] iconData = ItemInfo.flattenBitmap(colorDrawable);
                                            // Without keepTitleChecked, flattened bytes are
                                            // written with iconType 1. Otherwise iconType 0, plus
                                            // the title if it was put, is also written to every
                                            // workspace item launched by the same intent.
                                            if (!iconeditdialog.keepTitleChecked && iconData != null) {
                                                contentvalues.put("iconType", Integer.valueOf(1));
                                                contentvalues.put("icon", iconData);
                                            } else {
                                                contentvalues.put("iconType", Integer.valueOf(0));
                                                Workspace workspace = launcher.workspace;
                                                if (workspace != null) {
                                                    List views = workspace.getViewForIntent(iconeditdialog.itemInfo.getIntent());
                                                    for (int j = 0; j < views.size(); j++) {
                                                        // A failing item, such as a tag that is not a
                                                        // ShortcutInfo2, is ignored so the loop goes on to
                                                        // the next view.
                                                        try {
                                                            LauncherModel.updateItemValues(launcher, contentvalues, (ShortcutInfo2) ((View) views.get(j)).getTag());
                                                        } catch (Exception exception) { }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The edited item itself is saved last, with whatever columns
                                    // were put.
                                    LauncherModel.updateItemValues(launcher, contentvalues, iconeditdialog.itemInfo);
                                    // A view that was showing a custom icon has it cleared.
                                    if (textView instanceof BubbleTextView && ((BubbleTextView) textView).usesCustomIcon)
                                        ((BubbleTextView) textView).setCustomIcon(null, false);
                                }
                            } else if (itemInfo instanceof AppInfo2) {
                                if (!iconeditdialog.iconChanged && !iconeditdialog.keepTitleChecked) {
                                    bitmap1 = null;
                                } else {
                                    Bitmap source = ((BitmapDrawable) iconeditdialog.iconView.getDrawable()).getBitmap();
                                    if (source == null)
                                        break label0;
                                    bitmap1 = source.copy(Bitmap.Config.ARGB_8888, true);
                                }
                                String s2 = ((AppInfo2) iconeditdialog.itemInfo).componentName.getPackageName();
                                String s1 = ((AppInfo2) iconeditdialog.itemInfo).componentName.getClassName();
                                IconChangeStore.getInstance(launcher).getClass();
                                boolean flag4;
                                // For apps the title is kept only in the change_icon preference;
                                // no title column is written.
                                if (!s2.equals("") && !s1.equals("")) {
                                    PrefsHelper.getInstance(launcher).putString("change_icon", IconChangeStore.makeKey(s2, s1), title);
                                    flag4 = true;
                                } else {
                                    flag4 = false;
                                }
                                // Equal to flag4, which is already false when both names are
                                // empty.
                                boolean flag3 = s2.equals("") && s1.equals("") ? false : flag4;
                                ContentValues contentvalues = new ContentValues();
                                // Only iconType 0 is written, and only to matching workspace
                                // items; the bitmap itself goes to IconChangeStore.
                                if (flag3 && iconeditdialog.iconChanged || iconeditdialog.keepTitleChecked) {
                                    BitmapDrawable bitmapdrawable = (BitmapDrawable) iconeditdialog.iconView.getDrawable();
                                    if (bitmapdrawable != null) {
                                        IconChangeStore.saveIcon(bitmapdrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true), s2, s1);
                                        contentvalues.put("iconType", Integer.valueOf(0));
                                        Workspace workspace = launcher.workspace;
                                        if (workspace != null) {
                                            List views = workspace.getViewForIntent(iconeditdialog.itemInfo.getIntent());
                                            for (int k = 0; k < views.size(); k++) {
                                                try {
                                                    LauncherModel.updateItemValues(launcher, contentvalues, (ShortcutInfo2) ((View) views.get(k)).getTag());
                                                } catch (Exception exception) { }
                                            }
                                        }
                                    }
                                }
                            } else {
                                bitmap1 = null;
                            }
                            // Component of the item's intent; a null component skips the all-apps
                            // list update below.
                            ComponentName component = iconeditdialog.itemInfo.getIntent().getComponent();
                            // Read as (keepTitleChecked && shortcut) || app. Apps always refresh
                            // their picker entry and workspace views, while shortcuts do so only
                            // with keepTitleChecked.
                            if (iconeditdialog.keepTitleChecked && (iconeditdialog.itemInfo instanceof ShortcutInfo2) || (iconeditdialog.itemInfo instanceof AppInfo2)) {
                                ComponentUserKey key = new ComponentUserKey(component, UserHandleCompat.myUserHandle());
                                iconeditdialog.iconPicker.updateEntry(key, bitmap1, title);
                                Workspace workspace = launcher.workspace;
                                if (workspace != null) {
                                    List<View> views = workspace.getViewForIntent(iconeditdialog.itemInfo.getIntent());
                                    for (int i = 0; i < views.size(); i++) {
                                        if (views.get(i) != null && (views.get(i) instanceof BubbleTextView)) {
                                            BubbleTextView bubbleTextView = (BubbleTextView) views.get(i);
                                            ShortcutInfo2 shortcutinfo = (ShortcutInfo2) bubbleTextView.getTag();
                                            if (shortcutinfo != null) {
                                                // A new bitmap is wrapped by
                                                // LauncherFlags.createIconDrawable, with 3 for
                                                // container -101 and 1 otherwise, then padded for
                                                // the current device profile. The title is set
                                                // either way.
                                                if (bitmap1 != null) {
                                                    AppGridConfig deviceprofile = AppContextHolder.getInstance(bubbleTextView.getContext()).profileManager.profile;
                                                    bubbleTextView.applyIcon(shortcutinfo.container == -101L
                                                            ? LauncherFlags.createIconDrawable(bubbleTextView.getContext(), bitmap1, 3)
                                                            : LauncherFlags.createIconDrawable(bubbleTextView.getContext(), bitmap1, 1));
                                                    bubbleTextView.applyIconPadding(deviceprofile);
                                                    shortcutinfo.iconBitmap = bitmap1;
                                                }
                                                bubbleTextView.setText(title);
                                            }
                                        }
                                    }
                                }
                            }
                            // keepTitleChecked also updates the all-apps data. The first matching
                            // app in mApps, and the first in each category, takes the new title,
                            // and the bitmap unless it is null or recycled.
                            if (iconeditdialog.keepTitleChecked) {
                                AppsCustomizePagedView appsView = launcher.appsPagedView;
                                if (component != null) {
                                    ArrayList apps = appsView.mApps;
                                    int size = apps.size();
                                    int i1 = 0;
                                    while (i1 < size) {
                                        Object o = apps.get(i1);
                                        i1++;
                                        AppInfo2 appInfo = (AppInfo2) o;
                                        if (appInfo.componentName.compareTo(component) != 0) {
                                            continue;
                                        }
                                        if (bitmap1 != null && !bitmap1.isRecycled())
                                            appInfo.iconBitmap = bitmap1;
                                        appInfo.title = title;
                                        break;
                                    }
                                    ArrayList groups = appsView.mCategories;
                                    int size1 = groups.size();
                                    int i2 = 0;
                                    while (i2 < size1) {
                                        Object o = groups.get(i2);
                                        i2++;
                                        ArrayList items = ((AppCategory) o).items;
                                        int size2 = items.size();
                                        int i3 = 0;
                                        while (i3 < size2) {
                                            Object o1 = items.get(i3);
                                            i3++;
                                            AppInfo2 appInfo = (AppInfo2) o1;
                                            if (appInfo.componentName.compareTo(component) == 0) {
                                                if (bitmap1 != null && !bitmap1.isRecycled())
                                                    appInfo.iconBitmap = bitmap1;
                                                appInfo.title = title;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    appsView.getClass();
                                }
                                // Runs even with a null component, so the pages are refreshed
                                // either way.
                                launcher.appsPagedView.refreshPages();
                            }
                        }
                    }
                    // Also runs when label0 was left early. The package's search entries are
                    // deleted, then one entry is added for each token resolved from the trimmed
                    // pinyin of the title.
                    if (iconeditdialog.keepTitleChecked) {
                        ItemInfo info = iconeditdialog.itemInfo;
                        String packageName;
                        if (info instanceof ShortcutInfo2) {
                            packageName = ((ShortcutInfo2) info).getPackageName();
                        } else if (info instanceof AppInfo2) {
                            packageName = ((AppInfo2) info).componentName.getPackageName();
                        } else {
                            packageName = null;
                        }
                        Launcher launcher = iconeditdialog.launcher;
                        AppNameIndex.getInstance(launcher).deleteByPackage(packageName);
                        ArrayList tokens = AppNameResolver.resolve(WordLocaleUtils.getInstance().getPinyin(title).trim());
                        for (int l = 0; l < tokens.size(); l++)
                            AppNameIndex.getInstance(launcher).insertEntry(title, packageName, (String) tokens.get(l));
                    }
                }
                // An icon change for any item kind sets the folder preview style preference to
                // "line".
                if (iconeditdialog.iconChanged) {
                    PrefHelper.setFolderPreviewStyle(iconeditdialog.launcher, "line");
                }
                // Same cleanup as the discard path, so keepTitleChecked does not carry over to the
                // next edit.
                iconeditdialog.keepTitleChecked = false;
                Launcher launcher = iconeditdialog.launcher;
                if (launcher.mIconEditDialog != null) {
                    if (launcher.mIconEditDialog.iconView != null)
                        launcher.mIconEditDialog.iconView.setImageBitmap(null);
                    launcher.mIconEditDialog = null;
                }
                dialoginterface.dismiss();
                return;
            }
        }
    }
}
