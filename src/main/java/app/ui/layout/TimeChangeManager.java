/*
 * Keeps one app-wide receiver for time-set, date and time-zone broadcasts, plus a weakly held list
 * of TimeChangeListener objects. register builds the receiver and a main-looper Handler on first
 * use, then re-adds the listener after pruning cleared references and any earlier entry for it, so
 * each listener appears once. unregister removes one entry and clears registered once the list is
 * empty. A listener that is garbage collected drops out on the next register.
 */
package app.ui.layout;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.core.MultiBroadcastReceiver;
import app.net.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TimeChangeManager {
   /**
    * Guarded by synchronizing on the list itself in register and unregister.
    */
   public static final ArrayList<WeakReference<TimeChangeListener>> listeners = new ArrayList();
   public static boolean registered = false;
   public static MultiBroadcastReceiver timeReceiver = null;
   public static Handler handler = null;

   public static void register(Context context, final TimeChangeListener target) {
      // A null context makes register do nothing, not even record the listener.
      if (context != null) {
         // The receiver is registered on the application context. If registration throws,
         // timeReceiver is still set, so later calls do not try again.
         if (timeReceiver == null) {
            handler = new Handler(Looper.getMainLooper());
            context = context.getApplicationContext();
            timeReceiver = new MultiBroadcastReceiver(2);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.DATE_CHANGED");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            try {
                ContextCompat.registerReceiver(context, timeReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
         }

         String.valueOf(target);
         synchronized (listeners) {
            // Walking backwards keeps removals from shifting entries not yet visited.
            for (int index = TimeChangeManager.listeners.size() - 1; index >= 0; --index) {
               final WeakReference<TimeChangeListener> listenerRef = TimeChangeManager.listeners.get(index);
               if (listenerRef.get() == null || (listenerRef.get() == target)) {
                  TimeChangeManager.listeners.remove(listenerRef);
               }
            }
            TimeChangeManager.listeners.add(new WeakReference<>(target));
         }

         if (!TimeChangeManager.registered) {
            TimeChangeManager.registered = true;
         }
      }

   }

   public static void unregister(TimeChangeListener listener) {
      String.valueOf(listener);
      synchronized (listeners) {
         // Only the first match is removed, and breaking at once keeps the for-each from advancing
         // over a modified list.
         for (WeakReference<TimeChangeListener> listenerRef : TimeChangeManager.listeners) {
            if (listenerRef.get() == listener) {
               TimeChangeManager.listeners.remove(listenerRef);
               break;
            }
         }
      }

      // Only the flag is cleared here; the receiver stays registered.
      if (AppUtils.isCollectionEmpty(TimeChangeManager.listeners)) {
         TimeChangeManager.registered = false;
      }
   }
}
