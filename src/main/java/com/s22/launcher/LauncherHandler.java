package com.s22.launcher;

import android.os.Handler;
import android.os.Looper;

import app.favorite.FontManager;

/**
 * The UI handler tasks report to; callers send it plain what-codes. {@link #owner} is the screen
 * or view that built it (tasks read it back to reach that screen), {@link #kind} tells which
 * owner's handler it is.
 */
public class LauncherHandler extends Handler {
    public final Object owner;
    public final int kind;

    /** A handler on the main thread for {@code owner}. */
    public LauncherHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    /** The font loader's handler, on the loader's own looper thread. */
    public LauncherHandler(FontManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
        this.kind = 0;
    }

    /**
     * The font loader's scan (a message whose obj is a {@link app.favorite.FontSettingHolder}):
     * every installed app's font files (.ttf, .otf) at the top of its assets or in "fonts" become
     * rows of UserFontsTable (package, app name, font name, asset path), which the font list
     * reads. The scan dialog's handler hears each package (arg1 1), the count so far (2) and the
     * end (3; enabled when fonts were found). It stops early once the dialog is gone.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        if (!(owner instanceof FontManager) || !(msg.obj instanceof app.favorite.FontSettingHolder)) {
            return;
        }
        FontManager loader = (FontManager) owner;
        app.favorite.FontSettingHolder holder = (app.favorite.FontSettingHolder) msg.obj;
        android.content.pm.PackageManager pm = holder.context.getPackageManager();
        DatabaseHelper helper = new DatabaseHelper(holder.context);
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        // Every scan starts from an empty table, so fonts from removed apps drop out.
        db.delete("UserFontsTable", null, null);
        int count = 0;
        for (android.content.pm.ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Checked once per package. A package already being scanned is finished first.
            if (!loader.ready) {
                break;
            }
            report(holder, 1, info.packageName, count, false);
            try {
                android.content.res.AssetManager assets = pm.getResourcesForApplication(info).getAssets();
                // The empty name is the root of the app's assets.
                for (String dir : new String[] {"", "fonts"}) {
                    for (String name : assets.list(dir)) {
                        String lower = name.toLowerCase(java.util.Locale.ROOT);
                        if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                            android.content.ContentValues row = new android.content.ContentValues();
                            row.put("pkgName", info.packageName);
                            row.put("appName", String.valueOf(pm.getApplicationLabel(info)));
                            // Drops the four-character extension, e.g. "Roboto.ttf" gives
                            // "Roboto".
                            row.put("FontName", name.substring(0, name.length() - 4));
                            // A path relative to the assets, e.g. "fonts/A.otf"; a font at the
                            // root keeps its bare name.
                            row.put("path", dir.isEmpty() ? name : dir + "/" + name);
                            db.insert("UserFontsTable", null, row);
                            // The count is of font files, not packages, so one app can raise it
                            // several times.
                            report(holder, 2, null, ++count, false);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        helper.close();
        loader.count = count;
        report(holder, 3, null, count, count > 0);
    }

    private static void report(app.favorite.FontSettingHolder holder, int what, String text, int count, boolean enabled) {
        fonts.FontScanMessage message = new fonts.FontScanMessage();
        message.text = text;
        message.count = count;
        message.enabled = enabled;
        // The what is always 0; the stage travels in arg1.
        holder.fragment.sendMessage(holder.fragment.obtainMessage(0, what, 0, message));
    }
}
