/*
 * Keeps a process-wide set of wallpaper-change listeners held through weak references. The first
 * registration with a non-null context creates the main-thread handler and a receiver for the
 * system wallpaper-changed broadcast. That receiver is registered on the application context.
 * Later registrations only add to the set, and every access to the set is synchronized on the set
 * itself.
 */
package app.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.core.MultiBroadcastReceiver;

import java.util.Objects;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public abstract class WallpaperState {
    /**
     * Weak references let a listener be collected without unregistering. WeakReference keeps
     * identity equality, so registering one listener twice adds two entries.
     */
    public static final HashSet<Reference<WallpaperChangeListener>> listeners = new HashSet<>();

    public static MultiBroadcastReceiver receiver;
    public static Handler mainHandler;

    public static void registerListener(Context context, WallpaperChangeListener listener) {
        if (context == null) return;

        // Runs only while receiver is null; a failed registration is swallowed but receiver stays
        // set, so setup is not retried.
        if (receiver == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            receiver = new MultiBroadcastReceiver(3);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);

			try {
				ContextCompat
					.registerReceiver(context.getApplicationContext(),
									  receiver,
									  filter,
									  ContextCompat.RECEIVER_EXPORTED);
			} catch (Throwable ig) {}
			
            if (!AppConfig.atLeastApi33) {
                ThreadPoolManager.execute(new androidx.profileinstaller.BackgroundTaskRunnable(context, 6));
            }
        }

        Objects.toString(listener);

        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void unregisterListener(WallpaperChangeListener listener) {
        Objects.toString(listener);

        synchronized (listeners) {
            Iterator<Reference<WallpaperChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Reference<WallpaperChangeListener> ref = iterator.next();
                WallpaperChangeListener value = ref.get();

                // Matches by identity and removes only the first matching entry.
                if (value == listener) {
                    listeners.remove(ref);
                    return;
                }
            }
        }
    }

    public static boolean[] cachedFlags;
	
}
