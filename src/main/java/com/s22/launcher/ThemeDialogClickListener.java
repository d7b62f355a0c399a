/*
 * Handles a choice in a list dialog, where mode sets what items, info and extra hold. Mode 0
 * rebinds a shortcut to an app picked from an ArrayList of AppInfo2, refreshes its view, saves it
 * through LauncherModel and dismisses the dialog. Any other mode reads the picked option string
 * for an IconPackView theme: the apply option broadcasts ACTION_APPLY_THEME inside this app's
 * package, and the uninstall option opens a confirmation dialog.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.lib.theme.IconPackView;
import com.s22launcher.galaxy.launcher.R;
import model.ThemeInfo;

import java.util.ArrayList;

public final class ThemeDialogClickListener implements DialogInterface.OnClickListener {
    public final Object items;
    public final Object info;
    public final Object extra;
    public final KeyEvent.Callback target;
    public final int mode;

    /**
     * target, items, info and extra are untyped and each mode casts them, so callers must pass the
     * types that mode expects.
     */
    public ThemeDialogClickListener(final KeyEvent.Callback target, final Object items, final Object info, final Object extra, final int mode) {
        this.mode = mode;
        this.target = target;
        this.items = items;
        this.info = info;
        this.extra = extra;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (mode) {
            default:
                final int state = IconPackView.defaultFlag;
                final IconPackView iconPackView = (IconPackView) target;
                final String[] options = (String[]) items;
                final String option = options[which];
                final Context context = iconPackView.context;
                // Options are matched to localized strings ignoring case, so their order in the
                // array does not matter, and an option that matches neither string does nothing.
                final boolean apply = option.equalsIgnoreCase(context.getString(R.string.theme_apply));
                final ThemeInfo themeInfo = (ThemeInfo) info;
                if (apply) {
                    // The broadcast names the theme package and name with an empty file name, and
                    // setPackage limits delivery to receivers in this app; searchQuery is set to
                    // the package before the send.
                    final Intent intent = new Intent("ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", "");
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                    intent.setPackage(context.getPackageName());
                    iconPackView.searchQuery = themeInfo.packageName;
                    context.sendBroadcast(intent);
                } else if (options[which].equalsIgnoreCase(context.getString(R.string.theme_uninstall))) {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog);
                    // Confirming passes the icon pack view, value 5, extra as a String and the
                    // theme to a DialogActionListener, and cancel only closes the dialog.
                    builder.setMessage(R.string.theme_uninstall_confirm_msg)
                            .setPositiveButton(android.R.string.ok, new app.prime.DialogActionListener(iconPackView, 5, (String) extra, themeInfo))
                            .setNegativeButton(android.R.string.cancel, null);
                    // The corner radius comes from round_corner_20 and is set before show(), only
                    // when the background is a MaterialShapeDrawable.
                    final Drawable background = builder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        ((MaterialShapeDrawable) background).setCornerSize(iconPackView.getResources().getDimension(R.dimen.round_corner_20));
                    }
                    builder.show();
                }
                break;
            case 0:
                final BitmapDrawable drawable = Launcher.cachedDrawable;
                final Launcher launcher = (Launcher) target;
                // which indexes the items list directly. The picked app's title and intent replace
                // the shortcut's, and customIcon is cleared before the icon is reloaded from the
                // launcher's iconCache.
                final AppInfo2 appInfo = (AppInfo2) ((ArrayList) items).get(which);
                ((ShortcutInfo2) info).title = appInfo.title;
                ((ShortcutInfo2) info).intent = appInfo.intent;
                ((ShortcutInfo2) info).customIcon = false;
                ((ShortcutInfo2) info).loadIcon(launcher.iconCache);
                ((BubbleTextView) extra).bindItemInfo2((ShortcutInfo2) info);
                // The bound view is refreshed before the change is written through
                // LauncherModel.updateItem and the dialog is dismissed.
                LauncherModel.updateItem(launcher, (ShortcutInfo2) info);
                dialogInterface.dismiss();
                break;
        }
    }
}
