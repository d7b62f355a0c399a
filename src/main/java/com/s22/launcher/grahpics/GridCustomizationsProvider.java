/*
 * Content provider through which another app reads and writes launcher icon-theme settings with
 * path-keyed query and update calls, and opens a live grid preview through call("get_preview").
 * query returns a one-row, one-column cursor holding a stored string, defaulting to "{}", or a 0/1
 * flag. update writes a value taken from the ContentValues into preferences; several paths also
 * reset the icon provider's database, and some set Launcher.iconThemeChanged. Preview sessions
 * live in previewCallbacks keyed by the client's binder, and releasePreview tears one down when it
 * is replaced, when set-up fails, or from the ProviderDeathHandler that is linked to the binder on
 * API 30 and up. insert and delete change nothing.
 */
package com.s22.launcher.grahpics;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.s22.launcher.BadgeUtils;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.gardera.launcher.util.Executors;

import app.prefs.PrefHelper;
import app.task.ColorExtractTask;
import app.task.ProviderDeathHandler;
import app.task.WallpaperLoader;
import prefs.PrefsHelper;
import app.ui.layout.AppConfig;

@TargetApi(23)
public class GridCustomizationsProvider extends ContentProvider {
    public static final int DEFAULT_FLAGS;
    /**
     * Maps a client binder to its ProviderDeathHandler, holding at most one entry per binder;
     * every access happens under this provider's lock, since releasePreview is synchronized and
     * call locks on this.
     */
    public final ArrayMap previewCallbacks = new ArrayMap();

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Teardown that runs only once per handler: the pending flag is set on the first call, so a
     * second call or a null handler does nothing. On API 30+ it removes the death link made in
     * call. It then queues a ColorExtractTask with argument 0 for the owner on the UI helper
     * executor and removes the map entry only while it still points to this handler, so a newer
     * preview for the same binder is kept.
     */
    public final synchronized void releasePreview(ProviderDeathHandler providerDeathHandler) {
        if (providerDeathHandler != null) {
            if (!providerDeathHandler.pending) {
                providerDeathHandler.pending = true;
                if (AppConfig.atLeastApi30) {
                    providerDeathHandler.owner.binder.unlinkToDeath(providerDeathHandler, 0);
                }
                Executors.UI_HELPER_EXECUTOR.execute(new ColorExtractTask(providerDeathHandler.owner, 0));
                if (this.previewCallbacks.get(providerDeathHandler.owner.binder) == providerDeathHandler) {
                    this.previewCallbacks.remove(providerDeathHandler.owner.binder);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final boolean onCreate() {
        // Nothing to set up here; each request works from getContext().
        return true;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle bundle) {
        if ("get_preview".equals(method)) {
            synchronized (this) {
                ProviderDeathHandler providerDeathHandler = null;
                try {
                    WallpaperLoader wallpaperLoader = new WallpaperLoader(getContext(), bundle);
                    // Drop any earlier preview bound to the same client binder.
                    releasePreview((ProviderDeathHandler) this.previewCallbacks.get(wallpaperLoader.binder));
                    providerDeathHandler = new ProviderDeathHandler(this, wallpaperLoader);
                    this.previewCallbacks.put(wallpaperLoader.binder, providerDeathHandler);
                    LauncherModel.sWorker.post(new ColorExtractTask(wallpaperLoader, 1));
                    Bundle bundle2 = new Bundle();
                    if (AppConfig.atLeastApi30) {
                        // Linked only on API 30+, matching the unlink in releasePreview, which
                        // uses the same check.
                        wallpaperLoader.binder.linkToDeath(providerDeathHandler, 0);
                        bundle2.putParcelable("surface_package", wallpaperLoader.surfaceView.getSurfacePackage());
                    }
                    Messenger messenger = new Messenger(new Handler(Executors.UI_HELPER_EXECUTOR.handler.getLooper(), providerDeathHandler));
                    Message obtain = Message.obtain();
                    obtain.replyTo = messenger;
                    bundle2.putParcelable("callback", obtain);
                    return bundle2;
                } catch (Exception e) {
                    Log.e("GridCustom_Provider", "Unable to generate preview", e);
                    // If the loader constructor throws, no handler exists and nothing was
                    // registered; if a later step throws, the handler just registered is released
                    // and removed from the map.
                    if (providerDeathHandler != null) {
                        releasePreview(providerDeathHandler);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        // Returns the same directory MIME type for every URI.
        return "vnd.android.cursor.dir/launcher_grid";
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Dispatch is by exact URI path, and unknown paths return null. For example, /icon_themed
        // yields 1 in boolean_value when the stored theme package equals the wallpaper_adapter
        // package name, else 0.
        String path = uri.getPath();
        switch (path) {
            case "/icon_back_name":
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"string_value"});
                matrixCursor.newRow().add("string_value", BadgeUtils.getPrefs(getContext()).getString("theme_icon_back", "{}"));
                return matrixCursor;
            case "/icon_themed":
            case "/get_icon_themed":
                MatrixCursor matrixCursor2 = new MatrixCursor(new String[]{"boolean_value"});
                matrixCursor2.newRow().add("boolean_value", Integer.valueOf(TextUtils.equals(PrefHelper.getThemePackageName(getContext()), "com.s22launcher.galaxy.launcher.wallpaper_adapter") ? 1 : 0));
                return matrixCursor2;
            case "/icon_decorator_name":
                MatrixCursor matrixCursor3 = new MatrixCursor(new String[]{"string_value"});
                matrixCursor3.newRow().add("string_value", BadgeUtils.getPrefs(getContext()).getString("theme_icon_decorator", "{}"));
                return matrixCursor3;
            case "/color_cfg_preview":
                MatrixCursor matrixCursor4 = new MatrixCursor(new String[]{"string_value"});
                matrixCursor4.newRow().add("string_value", BadgeUtils.getPrefs(getContext()).getString("theme_customization_overlay_packages_preview", "{}"));
                return matrixCursor4;
            case "/icon_shape_name":
                MatrixCursor matrixCursor5 = new MatrixCursor(new String[]{"string_value"});
                // The shape is read through PrefsHelper, the same store that the /icon_shape_name
                // update writes to, while the other string paths read the BadgeUtils preferences.
                matrixCursor5.newRow().add("string_value", PrefsHelper.getInstance(getContext()).getString(PrefsHelper.getPrefsName(getContext()), "theme_icon_shape", "{}"));
                return matrixCursor5;
            case "/color_cfg":
                MatrixCursor matrixCursor6 = new MatrixCursor(new String[]{"string_value"});
                matrixCursor6.newRow().add("string_value", BadgeUtils.getPrefs(getContext()).getString("theme_customization_overlay_packages", "{}"));
                return matrixCursor6;
            default:
                return null;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        // Not supported; always returns null.
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String path = uri.getPath();
        switch (path) {
            case "/icon_mask_name":
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                // commit writes synchronously, so a query made right after this update sees the
                // new value.
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_icon_mask_preview", contentValues.getAsString("name")).commit();
                return 1;
            case "/icon_back_name":
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_icon_back", contentValues.getAsString("name")).commit();
                return 1;
            case "/icon_decorator_name_preview":
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_icon_decorator_preview", contentValues.getAsString("name")).commit();
                return 1;
            case "/icon_back_name_preview":
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_icon_back_preview", contentValues.getAsString("name")).commit();
                return 1;
            case "/icon_themed":
            case "/set_icon_themed":
                boolean booleanValue = contentValues.getAsBoolean("boolean_value").booleanValue();
                // apply writes in the background, unlike the commit calls on the other paths.
                BadgeUtils.getPrefs(getContext()).edit().putBoolean("themed_icons", booleanValue).apply();
                // On selects the wallpaper_adapter theme package and off selects androidL; either
                // way the cached package and the stored preference are set to the same name and
                // the theme file name is cleared.
                if (booleanValue) {
                    Context themeContext = getContext();
                    PrefHelper.cachedThemePackage = "com.s22launcher.galaxy.launcher.wallpaper_adapter";
                    PrefsHelper.getInstance(themeContext).putString(PrefsHelper.getPrefsName(themeContext), "pref_theme_package_name", "com.s22launcher.galaxy.launcher.wallpaper_adapter");
                    PrefHelper.setThemeFileName(getContext(), "");
                } else {
                    Context themeContext = getContext();
                    PrefHelper.cachedThemePackage = "com.s22.launcher.androidL";
                    PrefsHelper.getInstance(themeContext).putString(PrefsHelper.getPrefsName(themeContext), "pref_theme_package_name", "com.s22.launcher.androidL");
                    PrefHelper.setThemeFileName(getContext(), "");
                }
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                Launcher.iconThemeChanged = true;
                return 1;
            case "/icon_themed_preview":
                return 1;
            case "/icon_shape_name_preview":
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                PrefsHelper.getInstance(getContext()).putString(PrefsHelper.getPrefsName(getContext()), "theme_icon_shape_preview", contentValues.getAsString("name"));
                return 1;
            case "/icon_decorator_name":
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_icon_decorator", contentValues.getAsString("name")).commit();
                return 1;
            case "/color_cfg_preview":
                getContext();
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_customization_overlay_packages_preview", contentValues.getAsString("string_value")).commit();
                return 1;
            case "/icon_shape_name":
                String asString = contentValues.getAsString("name");
                AppContextHolder.getInstance(getContext()).iconProvider.resetDatabase();
                // A shape name of "none" turns use_icon_shape off, and any other name turns it on.
                // The name is saved as the shape group with the specific shape reset to "none" and
                // is mirrored into PrefsHelper for the /icon_shape_name query. Icon shapes are
                // reloaded only after these writes.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("use_icon_shape", !TextUtils.equals(asString, "none")).putString("internal_icon_shape_group", asString).putString("internal_icon_shape", "none").commit();
                PrefsHelper.getInstance(getContext()).putString(PrefsHelper.getPrefsName(getContext()), "theme_icon_shape", asString);
                AppContextHolder.getInstance(getContext()).iconProvider.loadIconShapes();
                Launcher.iconThemeChanged = true;
                return 1;
            case "/color_cfg":
                Context context = getContext();
                String asString2 = contentValues.getAsString("string_value");
                // The overlay string is committed before the database reset and the parse, and the
                // other two parse arguments are null.
                BadgeUtils.getPrefs(getContext()).edit().putString("theme_customization_overlay_packages", asString2).commit();
                AppContextHolder.getInstance(context).iconProvider.resetDatabase();
                AppContextHolder.getInstance(context).iconProvider.parseThemeOverlays(asString2, null, null);
                Launcher.iconThemeChanged = true;
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not supported; always reports zero rows deleted.
        return 0;
    }
}
