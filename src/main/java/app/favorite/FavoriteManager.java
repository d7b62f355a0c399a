/*
 * Records app launches in an SQLite table named "favorite", keyed by flattened component name,
 * with a launch count and a last access time. Launches are first queued in pendingInstalls.
 * FavoriteTask drains that queue in its pre-execute step and calls updateFavorite for each entry
 * off the main thread. getFavoriteNames merges the queue (newest first) with a cached list of
 * stored names ordered by lastAccess, loaded from the table when the cache is empty. Mode-2 tasks
 * clear that cache after writing, so the next read reloads it. getInstance hands out one shared
 * instance that holds the application context.
 */
package app.favorite;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.s22.launcher.DatabaseHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FavoriteManager {
    public static FavoriteManager instance;
    public final DatabaseHelper helper;
    public final Context context;
    public boolean loaded = false;
    public final ArrayList pendingInstalls = new ArrayList<>();
    /**
     * Stored names in lastAccess-descending order; also the lock that guards filling it in
     * getFavoriteNames.
     */
    public final ArrayList cachedNames = new ArrayList<>();

    public FavoriteManager(Context context) {
        // Holding the application context rather than the caller's keeps the long-lived singleton
        // from pinning an Activity.
        this.context = context.getApplicationContext();
        this.helper = new DatabaseHelper(this.context, "sort_favorite.db", null, 2, 4);
    }

    public static FavoriteManager getInstance(Context context) {
        if (FavoriteManager.instance != null) return FavoriteManager.instance;
        FavoriteManager.instance = new FavoriteManager(context);
        return FavoriteManager.instance;
    }

    public final void addInstalledComponent(ComponentName componentName) {
        this.pendingInstalls.add(componentName);
        // The first queued launch only waits; a second one starts a mode-2 task. executeOnExecutor
        // runs onPreExecute on the calling thread before returning, which copies and empties the
        // queue, so the next add starts from one entry again. For example, A waits, B records A
        // and B, then C waits for D.
        if (this.pendingInstalls.size() <= 1) return;
        FavoriteTask task = new FavoriteTask(2);
        task.target = new WeakReference<>(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // pending launches first (newest first), then stored entries by last access
    public final ArrayList getFavoriteNames() {
        synchronized (this.cachedNames) {
            // The table is read only when the cache is empty, so an empty table is queried again
            // on every call.
            if (this.cachedNames.size() <= 0) {
                ArrayList arrayList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // On a query error the exception is printed, and whatever rows were read
                    // before it still reach the cache.
                    cursor = this.helper.getWritableDatabase().query("favorite", new String[]{"componentname"},
                            null, null, null, null, "lastAccess DESC");
                    int columnIndex = cursor.getColumnIndex("componentname");
                    if (cursor.moveToFirst()) {
                        do {
                            arrayList.add(cursor.getString(columnIndex));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                this.cachedNames.addAll(arrayList);
            }
        }
        ArrayList names = new ArrayList<>();
        if (this.pendingInstalls.size() > 0) {
            // Walking the queue backwards puts the most recently queued launch first.
            for (int i = this.pendingInstalls.size() - 1; i >= 0; --i) {
                names.add(((ComponentName) this.pendingInstalls.get(i)).flattenToString());
            }
        }
        names.addAll(this.cachedNames);
        ArrayList result = new ArrayList<>();
        // Duplicates are dropped keeping the first occurrence, so a queued name outranks its
        // stored copy. For example, queue [A,B] and stored [B,C] give names [B,A,B,C] and result
        // [B,A,C].
        for (int i = 0; i < names.size(); ++i) {
            String name = (String) names.get(i);
            if (result.contains(name)) continue;
            result.size();
            result.add(name);
        }
        return result;
    }

    /**
     * Only id and count of the first matching row are filled into the returned row; null means no
     * match. Query exceptions propagate, and updateFavorite catches them.
     */
    public final FavoriteRow findFavorite(String componentName) {
        Cursor cursor = this.helper.getWritableDatabase().query("favorite", null, "componentname=?",
                new String[]{componentName}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("_id");
            int componentIndex = cursor.getColumnIndex("componentname");
            int packageIndex = cursor.getColumnIndex("package");
            int installedIndex = cursor.getColumnIndex("installed");
            int countIndex = cursor.getColumnIndex("count");
            int lastAccessIndex = cursor.getColumnIndex("lastAccess");
            FavoriteRow row = new FavoriteRow();
            row.id = cursor.getInt(idIndex);
            cursor.getString(componentIndex);
            cursor.getString(packageIndex);
            row.count = cursor.getInt(countIndex);
            cursor.getInt(installedIndex);
            cursor.getInt(lastAccessIndex);
            cursor.close();
            return row;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns stored names with the least-launched first; on error, prints it and returns what was
     * read.
     */
    public final ArrayList getFavoritesByCount() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = this.helper.getWritableDatabase().query("favorite", new String[]{"componentname", "count"},
                    null, null, null, null, "count ASC");
            int columnIndex = cursor.getColumnIndex("componentname");
            if (cursor.moveToFirst()) {
                do {
                    arrayList.add(cursor.getString(columnIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return arrayList;
    }

    // inserts a new entry or bumps the launch count of an existing one
    public static void updateFavorite(FavoriteManager favoriteManager, String componentName, String packageName) {
        // Any exception from lookup, insert or update is printed and swallowed, so one bad entry
        // doesn't stop a caller's loop.
        try {
            FavoriteRow row = favoriteManager.findFavorite(componentName);
            ContentValues contentValues = new ContentValues();
            SQLiteOpenHelper helper = favoriteManager.helper;
            // A new name is stored with count 1, installed 1 and the current time.
            if (row == null) {
                contentValues.put("componentname", componentName);
                contentValues.put("package", packageName);
                contentValues.put("installed", Integer.valueOf(1));
                contentValues.put("count", Integer.valueOf(1));
                contentValues.put("lastAccess", Long.valueOf(System.currentTimeMillis()));
                helper.getWritableDatabase().insert("favorite", null, contentValues);
                return;
            }
            // An existing row is bumped, for example count 3 becomes 4, and its lastAccess moves
            // to now, which lifts it to the front of getFavoriteNames after a reload.
            contentValues.put("count", Integer.valueOf(row.count + 1));
            contentValues.put("lastAccess", Long.valueOf(System.currentTimeMillis()));
            helper.getWritableDatabase().update("favorite", contentValues, "_id=?", new String[]{"" + row.id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
