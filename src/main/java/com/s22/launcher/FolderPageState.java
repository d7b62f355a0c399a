package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.midelor.compat.ComponentKey;

import java.util.HashMap;

import app.loadingicon.IconHolder;
import compat.AppEntry;
import compat.UserHandleCompat;

/**
 * Label and icon cache of the installed apps, keyed by component and user. Entries are loaded
 * from the package manager the first time an app asks for them.
 */
public final class FolderPageState {

    public final Context context;
    public final HashMap<ComponentKey, IconHolder> holders = new HashMap<>();
    private final HashMap<ComponentKey, CharSequence> titles = new HashMap<>();
    private final PackageManager packageManager;

    public FolderPageState(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Gives info the label and icon of entry; with reload the cached ones are dropped first (the
     * package was updated).
     */
    public synchronized void updateAppInfo(AppInfo2 info, AppEntry entry, boolean reload) {
        ComponentKey key = new ComponentKey(entry.getComponentName(), info.user);
        if (reload) {
            holders.remove(key);
            titles.remove(key);
        }
        IconHolder holder = holders.get(key);
        CharSequence title = titles.get(key);
        if (holder == null || title == null) {
            title = entry.activityInfo.loadLabel(packageManager);
            holder = IconHolder.fromBitmap(toBitmap(entry.activityInfo.loadIcon(packageManager)));
            holders.put(key, holder);
            titles.put(key, title);
        }
        info.title = title;
        info.contentDescription = title;
        info.iconHolder = holder;
    }

    /** Forgets the label and icon of a component that is no longer installed. */
    public synchronized void removeComponent(ComponentName component, UserHandleCompat user) {
        ComponentKey key = new ComponentKey(component, user);
        holders.remove(key);
        titles.remove(key);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
