/*
 * Serves the launcher's SQLite tables through ContentProvider URIs whose first path segment names
 * the table and whose optional second segment is a row id. Query, insert, bulkInsert, update and
 * delete all run on the helper's writable database, and writes send change notifications unless
 * the URI sets notify to something other than "true". It also seeds a fresh home screen:
 * initializeWorkspace applies asset settings, rebuilds the tables and loads XML layouts. It then
 * marks two static occupancy grids and fills their free cells with recommended apps, and adds
 * system-app shortcuts to a container. Those grids, launcherContainerId, lastScreenId and
 * pendingRecommendations are static state shared between these steps, so the grids must be built
 * before addRecommendedShortcuts runs.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.common.AppUtils;
import compat.AppEntry;
import compat.IntentResolver;
import compat.UserHandleCompat;
import app.iconpack2.LauncherFiles;
import app.ui.layout.DeviceUtils;
import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherProvider extends ContentProvider {
    /**
     * Both table names are fixed once, when the class is initialized, from
     * LauncherApplication.disableAllApps, so every statement here uses the desktop_ tables when
     * that flag is set at that moment.
     */
    public static final String TABLE_FAVORITES =  LauncherApplication.disableAllApps ? "desktop_favorites" : "favorites";
    public static final String TABLE_WORKSPACE_SCREENS = LauncherApplication.disableAllApps ? "desktop_workspaceScreens" : "workspaceScreens";
    public static final Uri CONTENT_APPWIDGET_RESET_URI =
            Uri.parse("content://com.s22.launcher.settings/appWidgetReset");

    /**
     * Created in onCreate; every CRUD method and the workspace setup go through it.
     */
    public LauncherDatabaseHelper mOpenHelper;

    /**
     * Starts at -1; addLauncherAppShortcuts does nothing while this is 0 or below.
     */
    public static long launcherContainerId = -1L;
    /**
     * When positive, loadRecommendedApps diverts up to 8 apps into pendingRecommendations instead
     * of its returned list.
     */
    public static long lastScreenId = -1L;
    /**
     * Indexed [row][column], with true meaning taken; built in initializeWorkspace and consumed
     * cell by cell through findFreeCell.
     */
    public static boolean[][] occupiedCellsScreen1 = null;
    public static boolean[][] occupiedCellsScreen2 = null;
    /**
     * Holds AppInfo2 objects held back by loadRecommendedApps; this class only ever adds to it.
     */
    public static final ArrayList pendingRecommendations = new ArrayList();

    @Override
    public final boolean onCreate() {
        final Context context = getContext();
        mOpenHelper = new LauncherDatabaseHelper(context);
        // Publishes this instance in AppContextHolder.provider; returning true reports a
        // successful start.
        AppContextHolder.provider = this;
        return true;
    }

    // Deletes the favorite row with the given id.
    public static void deleteItemFromDatabase(long id, SQLiteDatabase db) {
        // With a table/id URI the switch takes the two-segment case, so an id of 42 becomes the
        // clause "_id=42" on the table named by the first segment.
        Uri uri = FavoritesContract.getItemUri(id);
        String table;
        String where = null;
        switch (uri.getPathSegments().size()) {
            case 1: {
                table = uri.getPathSegments().get(0);
                break;
            }
            case 2: {
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                table = uri.getPathSegments().get(0);
                where = "_id=" + ContentUris.parseId(uri);
                break;
            }
            default: throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        db.delete(table, where, null);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // One segment addresses the whole table with the caller's selection; two segments address
        // one row by id, in which case a caller selection is rejected and its args are dropped.
        switch (uri.getPathSegments().size()) {
            case 1: break;
            case 2: {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                selectionArgs = null;
                // For example, a URI ending in favorites/7 yields the selection "_id=7".
                selection = "_id=" + ContentUris.parseId(uri);
                break;
            }
            default: throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        String table = uri.getPathSegments().get(0);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);

        // The writable database is opened even for reads, so a query can also trigger the helper's
        // create or upgrade.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor result = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so a later notifyUriChange on it lets observers of the
        // cursor requery.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public final String getType(Uri uri) {
        String table = null;
        String where = null;
        switch (uri.getPathSegments().size()) {
            case 1: {
                table = uri.getPathSegments().get(0);
                break;
            }
            case 2: {
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                table = uri.getPathSegments().get(0);
                where = "_id=" + ContentUris.parseId(uri);
                break;
            }
            default: throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        // A table URI gets a dir type and a row URI an item type, e.g. favorites/3 gives
        // "vnd.android.cursor.item/favorites".
        if (TextUtils.isEmpty(where)) {
            return "vnd.android.cursor.dir/" + table;
        } else {
            return "vnd.android.cursor.item/" + table;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        // Inserts only accept a bare table URI; the row id comes from the values, not the path.
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        String table = uri.getPathSegments().get(0);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // Every inserted row is stamped with the current time in "modified", overwriting any value
        // the caller passed.
        initialValues.put("modified", System.currentTimeMillis());
        final long rowId = insertWithId(db, table, initialValues);
        // db.insert returns -1 when SQLite rejects the row, which makes this return null without
        // notifying anyone.
        if (rowId <= 0) return null;

        // The returned URI ends with the new row id, and the notification is sent for that row
        // URI.
        uri = ContentUris.withAppendedId(uri, rowId);
        notifyUriChange(uri );

        return uri;
    }

    public static long insertWithId(SQLiteDatabase db, String table, ContentValues values) {
        // Callers must allocate _id themselves (this file uses the helper's allocateItemId);
        // without it the row is refused before the database is touched.
        if (values.containsKey(BaseColumns._ID) == false) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }
        return db.insert(table, null, values);
    }



    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        String table = uri.getPathSegments().get(0);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Wraps the whole batch in one transaction so the rows are committed together.
        db.beginTransaction();
        try {
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                // Each row gets its own timestamp, and the caller's ContentValues objects are
                // changed in place.
                values[i].put("modified", System.currentTimeMillis());
                // On the first failed row this returns 0; setTransactionSuccessful has not been
                // called, so endTransaction in the finally block rolls back the whole batch and no
                // notification is sent.
                if (insertWithId(db, table, values[i]) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // A single notification for the table URI is sent after the commit, not one per row.
        notifyUriChange(uri );
        return values.length;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Same URI rules as query: a row URI replaces the selection with its id clause.
        switch (uri.getPathSegments().size()) {
            case 1: break;
            case 2: {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                selectionArgs = null;
                selection = "_id=" + ContentUris.parseId(uri);
                break;
            }
            default: throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = uri.getPathSegments().get(0);

        int count = db.delete(table, selection, selectionArgs);
        // Observers are notified only when at least one row was actually removed.
        if (count > 0) {
            notifyUriChange(uri );
        }

        return count;
    }

    public static ArrayList loadRecommendedApps(Context context, IconProvider iconProvider) {
        String cacheDir = LauncherFiles.dataDirPath;
        ArrayList result = new ArrayList();

        // The asset rank_100 is read as a zip archive; the lines of every non-directory entry are
        // concatenated with no separator into one JSON text.
        String rankFileName = "rank_100";
        ArrayList appNameList = new ArrayList();
        final AssetManager assets = context.getAssets();
        if (assets != null) {
            final StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            InputStream inputStream = null;
            try {
                // A missing asset is only logged, leaving appNameList empty so the fallback list
                // below is used.
                inputStream = assets.open(rankFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    ZipInputStream zipInStream = new ZipInputStream(inputStream);
                    ZipEntry zipEntry = zipInStream.getNextEntry();
                    while (zipEntry != null) {
                        if (!zipEntry.isDirectory()) {
                            // Entry text is decoded with the GBK charset.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInStream, "GBK"));
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuffer.append(line);
                            }
                        }
                        zipEntry = zipInStream.getNextEntry();
                    }

                    String jsonString = new String(stringBuffer);
                    // The upper-cased country code selects a section whose keys are taken as
                    // package names; the keys of the "CN" section are appended after them.
                    String country = AppUtils.getCountryCode().toUpperCase();
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject jsonObjectCountry = jsonObject.optJSONObject(country);
                        // Any failure while parsing, including a missing country section, lands in
                        // the empty catch below, keeping only the names collected before it.
                        Iterator iterator = jsonObjectCountry.keys();
                        while (iterator.hasNext()) {
                            appNameList.add(iterator.next());
                        }
                        JSONObject jsonObjectCN = jsonObject.optJSONObject("CN");
                        Iterator iteratorCN = jsonObjectCN.keys();
                        while (iteratorCN.hasNext()) {
                            appNameList.add(iteratorCN.next());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // When nothing could be parsed, a fixed list of twelve package names is used instead.
        if (appNameList.size() == 0) {
            appNameList.add("com.facebook.katana");
            appNameList.add("com.twitter.android");
            appNameList.add("com.whatsapp");
            appNameList.add("com.tencent.mm");
            appNameList.add("com.tencent.mobileqq");
            appNameList.add("jp.naver.line.android");
            appNameList.add("com.skype.rover");
            appNameList.add("com.kakao.talk");
            appNameList.add("com.instagram.android");
            appNameList.add("com.android.vending");
            appNameList.add("com.google.android.gm");
            appNameList.add("com.evernote");
        }

        // Passing the names through a HashSet drops duplicates between the two sections, but from
        // here on the order follows the set's iteration order rather than the ranking.
        Set tempSet = new HashSet(appNameList);
        appNameList = new ArrayList(tempSet);

        PackageManager pm = context.getPackageManager();
        // At most 11 apps go into the returned list and at most 8 into pendingRecommendations.
        int pageSize = 11;
        int smallPageSize = 8;
        for (Object appName : appNameList) {
            try {
                // Packages without a launcher activity are skipped, and the first activity found
                // for a package represents it.
                List<ResolveInfo> appRInfo = AppListManager.getLauncherActivities(context, (String) appName);
                if (appRInfo.size() <= 0)
                    continue;
                // Apps put into the pending list do not count toward the 11; e.g. with
                // lastScreenId > 0 the first 8 usable apps go to pending, the next 11 to the
                // result, and then the loop breaks.
                if (result.size() < pageSize) {
                    ResolveInfo ri = appRInfo.get(0);
                    if (TextUtils.equals("com.android.chrome", ri.activityInfo.packageName)) continue;
                    // Once pendingRecommendations already holds 8 entries, later apps go into the
                    // returned list even when lastScreenId is positive.
                    boolean saveToPending = (lastScreenId > 0 && pendingRecommendations.size() < smallPageSize);
                    if (saveToPending) {
                        pendingRecommendations.add(new AppInfo2(ri, iconProvider));
                    } else {
                        result.add(new AppInfo2(ri, iconProvider));
                    }
                    continue;
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void loadRunConfig(Context context, boolean isForce) throws IOException,JSONException{
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
        // Runs only while the empty-database flag for the current mode is set, unless isForce
        // overrides it.
        if (!sharedPreferences.getBoolean(LauncherApplication.disableAllApps ? "EMPTY_DESKTOP_DATABASE_CREATED" :  "EMPTY_DATABASE_CREATED", false)
                && !isForce) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AssetManager assets = context.getAssets();
        if (assets != null) {
            String configFileName = "launcher_run_cfg";
            // A missing launcher_run_cfg asset throws IOException to the caller;
            // initializeWorkspace ignores it.
            InputStream inputStream = assets.open(configFileName);
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                StringBuffer sb = new StringBuffer();
                String temp = "";
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
                String res = new String(sb);
                JSONObject jsonObject = new JSONObject(res);
                // Each entry of the "setting" object is copied into the default shared
                // preferences; entries with an empty key or value are skipped.
                JSONObject jsonSettings = jsonObject.getJSONObject("setting");
                Iterator iterator = jsonSettings.keys();
                SharedPreferences.Editor edit = prefs.edit();
                final Pattern intPattern = Pattern.compile("(-)?[0-9]*");
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    String value = jsonSettings.optString(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                    // Values are typed by their text: "true" and "false" become booleans, digit
                    // strings such as "5" or "-1" become ints, and anything else stays a string.
                    if (TextUtils.equals(value, "false") || TextUtils.equals(value, "true")) {
                        edit.putBoolean(key, Boolean.valueOf(value));
                    } else if (intPattern.matcher(value).matches() && !"pref_key_folder_preview_background".equals(key)) {
                        edit.putInt(key, Integer.valueOf(value));
                    } else {
                        edit.putString(key, value);
                    }

                }
                // commit writes synchronously, so the settings are in place before the workspace
                // is loaded.
                edit.commit();
            }
        }
    }

    public final synchronized boolean hasPendingImport() {
        SharedPreferences prefs = getContext().getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
        // True while either import flag is set in the launcher's private preferences.
        return prefs.getBoolean("UPGRADED_FROM_OLD_DATABASE", false) || prefs.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false);
    }

    public final synchronized void clearImportFlags() {
        SharedPreferences prefs = getContext().getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
        // Only one flag is removed per call, UPGRADED_FROM_OLD_DATABASE first, so clearing both
        // takes two calls.
        if (prefs.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("UPGRADED_FROM_OLD_DATABASE");
            editor.commit();
        } else if (prefs.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("LOAD_FIRST_PAGE_AFTER_IMPORT");
            editor.commit();
        }
    }

    public final synchronized void initializeWorkspace(final int workspaceResId, IconProvider iconProvider) {
        SharedPreferences sharedPrefs = getContext().getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
        String shareKey = LauncherApplication.disableAllApps ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED";
        sharedPrefs.getBoolean(shareKey, false);
        AppGridConfig appGridConfig = AppContextHolder.getInstance(getContext()).profileManager.profile;
        // The full rebuild runs only while the empty-database flag is set; otherwise the else
        // branch loads layouts into the existing tables.
        if(sharedPrefs.getBoolean(shareKey, false)){
            try {
                // Settings errors are swallowed so the layout still gets built.
                loadRunConfig(getContext(),false);
            } catch (Exception e) {
            }
            int newWorkspaceResID = workspaceResId;
            // A resource id of 0 means choose a default by grid size: 5 columns with 5 or more
            // rows gives 5x5 (even at 5x6), more than 5 columns with 6 or more rows gives 6x6, and
            // a 4x5 grid keeps default_workspace.
            if (workspaceResId == 0) {
                int defaultXml = R.xml.default_workspace;
                if (appGridConfig.gridColumns == 5 && appGridConfig.gridRows >= 5)
                    defaultXml = R.xml.default_workspace_5x5;
                else if (appGridConfig.gridColumns >= 5 && appGridConfig.gridRows >= 6)
                    defaultXml = R.xml.default_workspace_6x6;
                // A resource id stored by an earlier call wins over the size-based choice, and
                // small phones use their own layout as the fallback.
                newWorkspaceResID = sharedPrefs.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", Launcher.isSmallPhone ? R.xml.default_workspace_smallphone :  defaultXml);
            }

            SharedPreferences.Editor editor = sharedPrefs.edit();
            // This editor is committed only later, after the second editor below has already
            // written to the same file; the flag ends up cleared either way.
            editor.remove(LauncherApplication.disableAllApps ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED");
            editor.putInt("KEY_RECOMMEND_VERSION",2);
            if (workspaceResId != 0) {
                editor.putInt("DEFAULT_WORKSPACE_RESOURCE_ID", workspaceResId);
            }

            // The tables are rebuilt before any XML is loaded, so the layouts go into empty
            // tables.
            mOpenHelper.recreateTables(mOpenHelper.getWritableDatabase());

            // All rows except the last two start out occupied; recommended apps fill the rest.
            occupiedCellsScreen1 = new boolean[(int) appGridConfig.gridRows][(int) appGridConfig.gridColumns];
            occupiedCellsScreen2 = new boolean[(int) appGridConfig.gridRows][(int) appGridConfig.gridColumns];
            // On a 5x5 grid rows 0 to 2 are marked taken, leaving rows 3 and 4, i.e. 10 free cells
            // per screen.
            for (int i = 0; i < occupiedCellsScreen1.length - 2; i++)
                for (int j = 0; j < occupiedCellsScreen1[i].length; j++) {
                    occupiedCellsScreen1[i][j] = true;
                    occupiedCellsScreen2[i][j] = true;
                }

            // The workspace layout loads first, then the phone hotseat; the second hotseat layout
            // is added when there are more than 5 hotseat slots or the device is foldable or in a
            // flat fold state.
            mOpenHelper.loadWorkspaceFromXml(mOpenHelper.getWritableDatabase(), newWorkspaceResID);

            mOpenHelper.loadWorkspaceFromXml(mOpenHelper.getWritableDatabase(), R.xml.dw_phone_hotseat);
            if (appGridConfig.hotseatCount > 5 || DeviceUtils.isFoldableDevice() || DeviceUtils.isFlatFoldState())
                mOpenHelper.loadWorkspaceFromXml(mOpenHelper.getWritableDatabase(), R.xml.dw_table_hotseat);

            SharedPreferences.Editor eSharePref = mOpenHelper.context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE).edit();
            // Setting UPGRADED_FROM_OLD_DATABASE means a later call, now without the empty flag,
            // takes the else branch and loads default_launcher_apps unless clearImportFlags runs
            // first.
            eSharePref.putBoolean("UPGRADED_FROM_OLD_DATABASE", true);
            eSharePref.putBoolean(LauncherApplication.disableAllApps ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", false);
            eSharePref.commit();

            editor.commit();

            if (iconProvider != null) {
                // Must come after the grids are built above, since it fills their remaining cells.
                addRecommendedShortcuts(iconProvider);
                PackageManager pm = LauncherApplication.instance.getPackageManager();
                Intent main = new Intent(Intent.ACTION_MAIN, null);
                main.addCategory(Intent.CATEGORY_LAUNCHER);
                List list = pm.queryIntentActivities(main, 0);
                // With fewer than 100 launcher activities installed, the drawer's quick A-Z bar is
                // turned off.
                if (list.size() < 100) {
                    PrefHelper.setDrawerQuickAZBar(getContext(), false);
                }
                addLauncherAppShortcuts(iconProvider);
            }
        } else {
            // Chooses between the upgrade layout, the first-page import layout and the helper's
            // favorites XML, in that order of priority.
            if (sharedPrefs.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
                mOpenHelper.loadWorkspaceFromXml(mOpenHelper.getWritableDatabase(), R.xml.default_launcher_apps);
            } else if (sharedPrefs.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
                int drawerResid = Launcher.isSmallPhone ? R.xml.first_page_import_smallphone :  R.xml.first_page_import;
                mOpenHelper.loadWorkspaceFromXml(mOpenHelper.getWritableDatabase(), drawerResid);
            } else {
                LauncherDatabaseHelper.loadFavoritesFromXml(mOpenHelper, mOpenHelper.getWritableDatabase());
            }
        }
        SQLiteDatabase readableDb = mOpenHelper.getReadableDatabase();
        // The stored maxima are refreshed from the tables after whichever branch ran, so ids
        // allocated later start above the existing rows.
        mOpenHelper.maxFavoriteId = LauncherDatabaseHelper.queryMaxId(readableDb, TABLE_FAVORITES);
        mOpenHelper.maxScreenId = LauncherDatabaseHelper.queryMaxId(readableDb, TABLE_WORKSPACE_SCREENS);
    }

    public final void addRecommendedShortcuts(IconProvider iconProvider) {
        String str = "_id";
        ArrayList apps = loadRecommendedApps(getContext(),iconProvider);
        // Shuffling makes the placement order of recommended apps random on each run.
        Collections.shuffle(apps);
        ContentValues values = new ContentValues();
        AppGridConfig appGridConfig = AppContextHolder.getInstance(getContext()).profileManager.profile;
        int size = apps.size();
        // Bottom row, first column of screen 1 stays free.
        occupiedCellsScreen1[(int) (appGridConfig.gridRows - 1)][0] = false;

        if (BadgeUtils.isPlainLayout){
            occupiedCellsScreen1[(int)(appGridConfig.gridRows - 1)][0] = false;
        } else if (BadgeUtils.isWidgetLayout) {
            occupiedCellsScreen1[(int)(appGridConfig.gridRows -1)][1] = true;
            occupiedCellsScreen1[(int)(appGridConfig.gridRows -1)][2] = true;
            occupiedCellsScreen1[(int)(appGridConfig.gridRows -1)][3] = true;

            occupiedCellsScreen2[(int)(appGridConfig.gridRows -1)][2] = true;
            occupiedCellsScreen2[(int)(appGridConfig.gridRows -1)][3] = true;
            occupiedCellsScreen2[(int)(appGridConfig.gridRows -2)][2] = true;
            occupiedCellsScreen2[(int)(appGridConfig.gridRows -2)][3] = true;
        }

        for (int i = 0; i < size; i++) {
            final AppInfo2 appInfo = (AppInfo2) apps.get(i);
            values.clear();
            values.put("container", -100);
            values.put("screen", 1);
            // Screen 1 is filled first; only when it has no free cell is screen 2 tried, and the
            // loop stops once both are full, dropping the remaining apps.
            int[] freeCell = findFreeCell(occupiedCellsScreen1);
            if (freeCell[0] < 0 || freeCell[1] < 0) {
                freeCell = findFreeCell(occupiedCellsScreen2);
                values.put("screen", 2);
            }

            if (freeCell[0] < 0 || freeCell[1] < 0) {
                break;
            }
            // findFreeCell returns {column, row}, so cellX is the column and cellY the row.
            values.put("cellX", freeCell[0]);
            values.put("cellY", freeCell[1]);

            final CharSequence title = appInfo.title;
            if (title != null) {
                values.put("title", title.toString());
            }
            final AppItemInfo app = new AppItemInfo(appInfo);
            values.put("intent", app.intent.toUri(0));
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            // Each row gets a fresh id from the helper, as insertWithId requires.
            values.put(str, mOpenHelper.allocateItemId());
            insertWithId(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
        }
    }

    // Returns {x, y} of the first free cell and marks it occupied, or {-1, -1} when the grid is full.
    public static int[] findFreeCell(boolean[][] availableCell) {
        // Scans row by row and left to right, and marks the returned cell as taken; e.g. with rows
        // 0 to 2 full on a 5x5 grid the first call gives {0, 3} and the next {1, 3}.
        int[] freeCell = new int[]{-1, -1};
        for (int i = 0; i < availableCell.length; i++) {
            for (int j = 0; j < availableCell[i].length; j++) {
                if (!availableCell[i][j]) {
                    freeCell[0] = j;
                    freeCell[1] = i;
                    availableCell[i][j] = true;
                    return freeCell;
                }
            }
        }
        return freeCell;
    }

    public final void addLauncherAppShortcuts(IconProvider iconProvider) {
        Context context = getContext();
        // Without a context or a positive container id nothing is added.
        if (context == null || launcherContainerId <= 0)
            return;

        ArrayList appInfos = new ArrayList();
        ContentValues values = new ContentValues();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List list = null;
        if (pm != null) {
            list = pm.queryIntentActivities(intent, 0);
            for (Object aList : list) {
                ResolveInfo resolveInfo = (ResolveInfo) aList;
                if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (packageName == null) {
                        continue;
                    }
                    int flags = resolveInfo.activityInfo.applicationInfo.flags;
                    // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so only activities of system
                    // apps are kept.
                    int systemApp = (flags & 1);
                    if (systemApp == 0)
                        continue;
                    String aClass = resolveInfo.activityInfo.name;
                    try {
                        IntentResolver launcherActivityResolver = IntentResolver.getInstance(getContext());
                        // Among the resolver's activities for the package, the one whose class
                        // name equals the resolved activity is taken, with its icon filled in; a
                        // failure on a package skips only that package.
                        List resolveForApp = launcherActivityResolver.getActivityList(packageName, UserHandleCompat.myUserHandle());
                        if (resolveForApp != null && resolveForApp.size() > 0) {
                            for (int j = 0; j < resolveForApp.size(); j++) {
                                AppEntry appEntry = (AppEntry) resolveForApp.get(j);
                                ComponentName componentName = appEntry.getComponentName();
                                if (componentName == null)
                                    continue;
                                if (TextUtils.equals(aClass, componentName.getClassName())) {
                                    final AppInfo2 appInfo2 = new AppInfo2(getContext(), appEntry, UserHandleCompat.myUserHandle(), iconProvider);
                                    iconProvider.fillItemIcon(appInfo2, appInfo2.componentName, appEntry, appInfo2.user, false);
                                    appInfos.add(appInfo2);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        int size = appInfos.size();
        for (int i = 0; i < size; i++) {
            final AppInfo2 appInfo = (AppInfo2) appInfos.get(i);
            values.clear();
            values.put("container", launcherContainerId);
            // These rows go to screen 0 inside the container and carry no cellX or cellY.
            values.put("screen", Integer.valueOf(0));

            final CharSequence title = appInfo.title;
            if (title != null) {
                values.put("title", title.toString());
            }
            final AppItemInfo app = new AppItemInfo(appInfo);
            values.put("intent", app.intent.toUri(0));
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("_id", this.mOpenHelper.allocateItemId());
            insertWithId(this.mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
        }
    }


    @Override
    public final int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Same URI rules as query and delete: a row URI restricts the update to that id.
        switch (uri.getPathSegments().size()) {
            case 1: break;
            case 2: {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                selectionArgs = null;
                selection = "_id=" + ContentUris.parseId(uri);
                break;
            }
            default: throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        // Every update stamps "modified" and changes the caller's ContentValues in place.
        values.put("modified", System.currentTimeMillis());

        String table = uri.getPathSegments().get(0);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        try {
            int count = db.update(table, values, selection, selectionArgs);
            if (count > 0) {
                notifyUriChange(uri );
            }
            return count;
        } catch (SQLException ex) {
            return 0;
        }
    }

    public final void notifyUriChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // Notifies when the notify parameter is absent or "true"; e.g. ?notify=false suppresses
        // it, so batch writers can notify once at the end.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    public final void setNextItemId(long id) {
        // Stores one past the given id, e.g. 41 becomes 42.
        mOpenHelper.maxFavoriteId = id + 1;
    }

    public final void setNextScreenId(long id) {
        // Unlike setNextItemId, the screen id is stored as given.
        mOpenHelper.maxScreenId = id;
    }

    /** Loads the home screen again from the database; {@code full} also drops the loaded apps. */
    public static void reloadLauncher(Context context, boolean full) {
        LauncherModel model = AppContextHolder.getInstance(context).model;
        // The running loader is stopped before a new one starts, and both calls get the same full
        // flag.
        model.stopLoaderTask(full);
        model.startLoader(-1, full);
    }
}
