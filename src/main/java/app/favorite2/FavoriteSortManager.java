/*
 * Holds the database helper for favourite sorting along with two lists. The constructor opens the
 * helper on the sort_favorite.db file using the application context.
 */
package app.favorite2;

import android.content.Context;

import com.s22.launcher.DatabaseHelper;

import java.util.ArrayList;

public final class FavoriteSortManager {

    public final DatabaseHelper dbHelper;
    public static FavoriteSortManager instance;
    public final ArrayList favorites = new ArrayList<>();
    public final ArrayList sortedList = new ArrayList<>();

    public FavoriteSortManager(Context context) {
        // Using the application context means the helper holds no reference to the caller's own
        // context.
        this.dbHelper = new DatabaseHelper(context.getApplicationContext(), "sort_favorite.db", null, 2, 6);
    }
}
