package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.HashMap;

import app.iconpack2.ComponentUserKey;
import app.loadingicon.IconHolder;
import compat.AppEntry;
import compat.IntentResolver;
import compat.UserHandleCompat;

/**
 * Label and icon cache of the installed apps, keyed by component and user. Entries are loaded
 * from the package manager the first time an app asks for them; a component that does not
 * resolve gets the user's default icon, one shared bitmap per user (kept in iconCache).
 */
public final class FolderPageState {

    public final Context context;
    /**
     * Guarded by its own lock. iconCache is guarded separately.
     */
    public final HashMap<ComponentUserKey, CacheEntry> holders = new HashMap<>();
    public final HashMap<UserHandleCompat, Bitmap> iconCache = new HashMap<>();
    public final IntentResolver appResolver;
    /** Some cached icons follow the date, so they are reloaded when it changes. */
    public boolean hasDynamicIcons;
    private final PackageManager packageManager;

    public FolderPageState(Context context) {
        this.context = context;
        this.appResolver = IntentResolver.getInstance(context);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Gives info the label and icon of entry; with reload the cached ones are dropped first (the
     * package was updated).
     */
    public void updateAppInfo(AppInfo2 info, AppEntry entry, boolean reload) {
        // The same component is cached once per user.
        ComponentUserKey key = new ComponentUserKey(entry.getComponentName(), info.user);
        CacheEntry cached;
        // Removal and reload happen under one lock, so no other thread sees the entry missing in
        // between.
        synchronized (holders) {
            if (reload) {
                holders.remove(key);
            }
            // The package manager is only asked on a miss.
            cached = cacheLocked(key, entry);
        }
        info.title = cached.title;
        info.contentDescription = cached.title;
        info.iconHolder = IconHolder.fromBitmap(cached.icon);
    }

    /** Forgets the label and icon of a component that is no longer installed. */
    public void removeComponent(ComponentName component, UserHandleCompat user) {
        synchronized (holders) {
            holders.remove(new ComponentUserKey(component, user));
        }
    }

    /** The icon of the app the intent launches for user, or the user's default icon. */
    public Bitmap loadBitmap(Intent intent, UserHandleCompat user) {
        AppEntry entry = appResolver.resolveActivity(intent, user);
        // An unresolved intent gets the user's default icon and adds nothing to holders.
        if (entry == null) {
            return getDefaultIcon(user.user);
        }
        synchronized (holders) {
            return cacheLocked(new ComponentUserKey(entry.getComponentName(), user), entry).icon;
        }
    }

    /** The default icon of a user, as a holder. */
    public IconHolder lookup(UserHandle user) {
        return IconHolder.fromBitmap(getDefaultIcon(user));
    }

    /** The icon shown for apps of user that have none of their own: the same bitmap every time. */
    public Bitmap getDefaultIcon(UserHandle user) {
        UserHandleCompat key = UserHandleCompat.fromUser(user);
        synchronized (iconCache) {
            Bitmap icon = iconCache.get(key);
            if (icon == null) {
                // Loaded once per user. Later calls return this same bitmap until reloadIcons
                // clears the map.
                icon = toBitmap(packageManager.getDefaultActivityIcon());
                iconCache.put(key, icon);
            }
            return icon;
        }
    }

    /**
     * Callers must hold the holders lock. On a hit the given entry is ignored.
     */
    private CacheEntry cacheLocked(ComponentUserKey key, AppEntry entry) {
        CacheEntry cached = holders.get(key);
        if (cached == null) {
            cached = new CacheEntry();
            cached.title = entry.activityInfo.loadLabel(packageManager);
            cached.icon = toBitmap(entry.activityInfo.loadIcon(packageManager));
            holders.put(key, cached);
        }
        return cached;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A bitmap drawable's own bitmap is returned as it is, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap throws on zero or less,
        // so such drawables are drawn into a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Drops every cached icon, so that the next lookups load them again (the theme changed): the
     * icon provider takes the saved theme as when it is made, and the shown home-screen app icons
     * are drawn again from it.
     */
    public void reloadIcons() {
        synchronized (holders) {
            holders.clear();
        }
        iconCache.clear();
        IconProvider provider = AppContextHolder.getInstance(context).iconProvider;
        String theme = app.prefs.PrefHelper.getThemePackageName(context);
        // The theme, folder, loaded flag and entry cache change together under the provider's
        // lock.
        synchronized (provider) {
            provider.setThemePackage(theme);
            provider.setThemeFolder(app.prefs.PrefHelper.getThemeFileName(context));
            provider.setPrefsLoaded(false);
            provider.getEntryCache().clear();
        }
        // Runs on the calling thread, not posted.
        new app.weather.DispatchRunnable(provider, 13, context, theme).run();
        // Without a live launcher and workspace only the caches are dropped.
        Launcher launcher = Launcher.instance == null ? null : Launcher.instance.get();
        if (launcher == null || launcher.workspace == null) {
            return;
        }
        for (CellLayout layout : launcher.workspace.getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                android.view.View view = layout.getChildAt(i);
                // Only text views tagged with a type 0 shortcut that has an intent are redrawn
                // here. Other views keep their current icon.
                if (view instanceof android.widget.TextView && view.getTag() instanceof ShortcutInfo2
                        && ((ShortcutInfo2) view.getTag()).itemType == 0 && ((ShortcutInfo2) view.getTag()).intent != null) {
                    ShortcutInfo2 info = (ShortcutInfo2) view.getTag();
                    Bitmap icon = provider.getBitmapForIntent(info.intent, info.user);
                    info.iconHolder = IconHolder.fromBitmap(icon);
                    ((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
                            new BitmapDrawable(context.getResources(), icon), null, null);
                }
            }
        }
    }

    /** The drawable resource {@code resId} of another package. */
    public Drawable getDrawable(int resId, String packageName) throws PackageManager.NameNotFoundException {
        // Throws when the package is not installed.
        return packageManager.getResourcesForApplication(packageName).getDrawable(resId, null);
    }
}
