package com.gardera.launcher.widget.model;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.UserHandle;
import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The widget previews drawn so far, one per provider and user; when a package is updated or
 * removed its previews go, so they are drawn again from the new package.
 */
public class WidgetPreviewLoader {
    private static WidgetPreviewLoader sInstance;
    private final HashMap<Pair<ComponentName, UserHandle>, Bitmap> previews = new HashMap<>();

    /**
     * Synchronized so that two threads calling at once cannot each make their own cache.
     */
    public static synchronized WidgetPreviewLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WidgetPreviewLoader();
        }
        return sInstance;
    }

    /**
     * Only the previews of this package for this same user are dropped; the package's previews in
     * other profiles stay.
     */
    public synchronized void removePackage(String packageName, UserHandle user) {
        Iterator<Pair<ComponentName, UserHandle>> keys = previews.keySet().iterator();
        while (keys.hasNext()) {
            Pair<ComponentName, UserHandle> key = keys.next();
            if (key.first.getPackageName().equals(packageName) && key.second.equals(user)) {
                // Removing through the iterator is what lets entries go during the walk without a
                // ConcurrentModificationException.
                keys.remove();
            }
        }
    }
}
