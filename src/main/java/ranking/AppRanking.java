/*
 * run() reads the componentname, count and installed columns of the "favorite" table and replaces
 * items with the rows whose component name parses. It does no sorting; COMPARATOR orders the list
 * by launch count. On any exception the stack trace is printed and items still gets the rows read
 * up to the failure, which may be none. Readers should lock on items, as run() does.
 */
package ranking;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;

import app.favorite.FavoriteManager;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The apps ranked by how often they were launched, read from the launch statistics; run() loads it.
 */
public final class AppRanking implements Runnable {
    public static AppRanking sInstance;

    /** Most launched first. */
    public static final Comparator<RankingInfo> COMPARATOR = (a, b) -> Integer.compare(b.count, a.count);

    public final Context context;
    public final ArrayList<RankingInfo> items = new ArrayList<>();

    public AppRanking(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        ArrayList<RankingInfo> loaded = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = FavoriteManager.getInstance(context).helper.getReadableDatabase().query("favorite",
                    new String[]{"componentname", "count", "installed"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // unflattenFromString gives null for a malformed name, and that row is skipped.
                ComponentName component = ComponentName.unflattenFromString(cursor.getString(0));
                if (component != null) {
                    loaded.add(new RankingInfo(component, cursor.getInt(1), cursor.getLong(2)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list is built outside the lock, so the lock is held only for the swap.
        synchronized (items) {
            items.clear();
            items.addAll(loaded);
        }
    }
}
