/*
 * Writes rows pairing an app name and package name with an appnamenum value in one SQLite table,
 * through one shared helper. getInstance must run first, since it creates the static helper that
 * both write methods use. Later calls return the same instance and ignore their context. Each
 * write locks the instance, opens a writable database, runs one statement and closes the database.
 */
package app.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.s22.launcher.DatabaseHelper;

public final class AppNameIndex {
    public static DatabaseHelper helper;
    public static AppNameIndex instance;
    public boolean ready = false;

    public static AppNameIndex getInstance(Context context) {
        if (instance == null) {
            AppNameIndex appNameIndex = new AppNameIndex();
            helper = new DatabaseHelper(context, "t9search", null, 1, 7);
            instance = appNameIndex;
        }
        return instance;
    }

    public final void deleteByPackage(String packageName) {
        synchronized (this) {
            // Any database error is swallowed, so a failed delete or insert gives the caller no
            // sign of it.
            try {
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Every row whose packagename equals the argument is removed, with the name passed
                // as a bound parameter.
                writableDatabase.delete("transform_appname_to_num", "packagename = ?", new String[]{packageName});
                writableDatabase.close();
            } catch (Exception e) {
            }
        }
    }

    public final void insertEntry(String appName, String packageName, String appNameNum) {
        synchronized (this) {
            try {
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("appname", appName);
                contentValues.put("packagename", packageName);
                contentValues.put("appnamenum", appNameNum);
                writableDatabase.insert("transform_appname_to_num", null, contentValues);
                writableDatabase.close();
            } catch (Exception e) {
            }
        }
    }
}
