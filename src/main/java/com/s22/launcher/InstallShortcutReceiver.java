package com.s22.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The queue of shortcuts to put on the home screen, kept in the launcher's preferences: pinned
 * shortcuts are saved into it and a flush places each one in the first free cell of the desktop.
 */
public final class InstallShortcutReceiver {
    /**
     * Each entry is one task in its encoded string form. A string set keeps no order and holds one
     * copy of equal entries.
     */
    public static final String APPS_PENDING_INSTALL = "apps_to_install";

    private InstallShortcutReceiver() {
    }

    public static synchronized void saveInstallAction(SharedPreferences prefs, ShortcutInstallTask task) {
        String encoded = task.encode();
        // A task that cannot be encoded is not queued.
        if (encoded == null) {
            return;
        }
        // The set is copied because the set that getStringSet returns must not be changed. Storing
        // a new instance also makes the edit count as a change.
        HashSet<String> queue = new HashSet<>(prefs.getStringSet(APPS_PENDING_INSTALL, new HashSet<>()));
        queue.add(encoded);
        prefs.edit().putStringSet(APPS_PENDING_INSTALL, queue).apply();
    }

    /** Drops the queued shortcuts of these packages, which have been removed. */
    public static synchronized void removeFromInstallQueue(SharedPreferences prefs, ArrayList<String> packages) {
        Set<String> queue = prefs.getStringSet(APPS_PENDING_INSTALL, null);
        if (queue == null) {
            return;
        }
        HashSet<String> kept = new HashSet<>();
        for (String encoded : queue) {
            ShortcutInstallTask task = ShortcutInstallTask.decode(encoded);
            // Entries that no longer decode are dropped here too, not just those of the removed
            // packages.
            if (task != null && !packages.contains(task.packageName)) {
                kept.add(encoded);
            }
        }
        prefs.edit().putStringSet(APPS_PENDING_INSTALL, kept).apply();
    }

    /** Places every queued shortcut not on the home screen yet; the queue is emptied. */
    public static void flushInstallQueue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
        Set<String> queue;
        // This is the same class lock the synchronized static methods hold. A save can't fall
        // between reading the queue and removing it, so it is never lost.
        synchronized (InstallShortcutReceiver.class) {
            queue = prefs.getStringSet(APPS_PENDING_INSTALL, null);
            // apply() changes the in-memory preferences at once, so a save made right after this
            // starts a new queue.
            prefs.edit().remove(APPS_PENDING_INSTALL).apply();
        }
        if (queue == null) {
            return;
        }
        ArrayList<Long> screens = new ArrayList<>(LauncherModel.loadScreenRanks(context).values());
        for (String encoded : queue) {
            ShortcutInstallTask task = ShortcutInstallTask.decode(encoded);
            // This skips queued shortcuts already on the home screen with the same label and
            // intent.
            if (task == null || LauncherModel.shortcutExists(context, task.label, task.intent)) {
                continue;
            }
            Pair<Long, int[]> cell = LauncherModel.findVacantCellForItems(context, 0, screens);
            // With no free cell the shortcut is dropped for good, because the queue was already
            // removed above.
            if (cell == null) {
                continue;
            }
            ShortcutInfo2 info = new ShortcutInfo2();
            info.title = task.label;
            info.intent = task.intent;
            // -100 is the desktop container, the one getCellLayout maps to a workspace page.
            LauncherModel.addItemToDb(context, info, -100L, cell.first, cell.second[0], cell.second[1]);
        }
    }
}
