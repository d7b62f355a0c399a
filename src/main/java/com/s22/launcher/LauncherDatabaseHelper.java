/*
 * Stores the home screen layout in a SQLite database with a favorites table and a workspace
 * screens table, and creates, upgrades or rebuilds them on request. The XML loaders walk the tags
 * under a favorites root. Each tag kind goes to an add method that fills a shared ContentValues
 * and inserts a row using an id from allocateItemId. The in-memory maxFavoriteId counter is the
 * state behind every insert: it must be read from the table before any insert and is read again
 * after nested loads. When an app entry's activity is absent, candidate activities are looked up,
 * and the chosen components are saved as dock defaults in preferences.
 */
package com.s22.launcher;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import app.ui.layout.DeviceUtils;
import prefs.PrefsHelper;
import app.prefs.PrefHelper;
import compat.UserHandleCompat;
import app.launcher.support.TaggedDelegate;
import app.launcher.util.LauncherUtils;

import com.s22launcher.galaxy.launcher.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The helper opens launcher.db at schema version 16. The constructor opens the database at once,
 * so onCreate or onUpgrade can run before the constructor has assigned all of its own fields.
 */
public final class LauncherDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Picks the single entry of resolveList whose application flags have the lowest bit set.
     * Returns null when no entry or more than one entry has the bit, and also when any package in
     * the list cannot be looked up. Example: with only A flagged, A is returned after the whole
     * list is checked; with A and C both flagged, reaching C returns null.
     */
    public static ResolveInfo findSoleSystemResolveInfo(PackageManager packageManager, List<ResolveInfo> resolveList) {
        ResolveInfo resolved = null;
        int resolveListSize = resolveList.size();
        for (int i = 0; i < resolveListSize; i++) {
            try {
                // Packages without the bit are skipped and do not change the result.
                if ((packageManager.getApplicationInfo(resolveList.get(i).activityInfo.packageName, 0).flags & 1) != 0) {
                    if (resolved != null) {
                        // A second flagged entry means there is no sole choice, so the scan stops
                        // here.
                        return null;
                    }
                    resolved = resolveList.get(i);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // One package that cannot be found makes the whole answer null, even if a flagged
                // entry was already seen.
                return null;
            }
        }
        return resolved;
    }

    /**
     * Returns false when newList holds an entry with the same activity class name and package as
     * resolveInfo, and true otherwise, so an empty list gives true. Callers treat true as a sign
     * that the default resolution is not one of the queried activities.
     */
    public static boolean isNewResolveInfo(ResolveInfo resolveInfo, List<ResolveInfo> newList) {
        for (int index = 0; index < newList.size(); index++) {
            ResolveInfo origin = newList.get(index);
            if (origin.activityInfo.name.equals(resolveInfo.activityInfo.name) && origin.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads extra layout entries from the new_launcher_apps resource into favorites, using the
     * helper's context, id counter and add methods. A version tag gates the items after it,
     * include tags are passed to loadWorkspaceFromXml, and every other tag becomes a row through
     * the matching add method. Any parse or runtime error stops loading, and rows already inserted
     * stay.
     */
    public static void loadFavoritesFromXml(LauncherDatabaseHelper launcherDatabaseHelper, SQLiteDatabase sQLiteDatabase) {
        // Shared MAIN/LAUNCHER template intent. addAppShortcut sets its component and serializes
        // it for each app entry.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // One ContentValues is reused for every tag and cleared before each item, so values from
        // one item do not carry into the next.
        ContentValues contentValues = new ContentValues();
        Context context = launcherDatabaseHelper.context;
        PackageManager packageManager = context.getPackageManager();
        XmlResourceParser xml;
        AttributeSet asAttributeSet;
        int outerDepth;
        try {
            xml = context.getResources().getXml(R.xml.new_launcher_apps);
            asAttributeSet = Xml.asAttributeSet(xml);
            // Leaves the parser on the root tag. The depth recorded next marks where the root
            // closes.
            LauncherDatabaseHelper.checkFavoritesRoot(xml);
            outerDepth = xml.getDepth();
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            // A missing resource or a wrong root adds nothing.
            return;
        }
        try {
            while (true) {
                int next = xml.next();
                // Stops at the end tag that closes the root, or at document end. End tags of
                // nested items are deeper and do not stop the loop.
                if (next == XmlPullParser.END_TAG && xml.getDepth() <= outerDepth || next == XmlPullParser.END_DOCUMENT) {
                    return;
                }
                // Text and other events between items are skipped.
                if (next != XmlPullParser.START_TAG) {
                    continue;
                }
                TypedArray obtainStyledAttributes;
                String str = xml.getName();
                // A version tag must come before the items it guards, because items read earlier
                // are already inserted when it is reached.
                if ("version".equals(str)) {
                    int i = 0;
                    try {
                        // Only the first attribute is read, whatever its name.
                        i = Integer.parseInt(xml.getAttributeValue(0));
                    } catch (Exception e) {
                        // a missing or malformed version counts as 0
                    }
                    // Version bookkeeping uses the private com.s22.launcher.prefs file, the same
                    // file onCreate writes its creation flag to.
                    SharedPreferences prefs = context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE);
                    // The stored version reads as 1 when it was never written. A tag version of 1
                    // or less, or 0 from a bad value, ends loading. Example: with 3 stored, tag 4
                    // stores 4 and continues, while tag 3 returns at once.
                    int old_version = prefs.getInt("key_new_kkapps_version", 1);
                    if (i != 0 && i > old_version) {
                        // The new version is written before any item below is inserted, and a
                        // later failure does not undo it.
                        prefs.edit().putInt("key_new_kkapps_version", i).commit();
                    } else {
                        // this version was already applied, nothing more to add
                        return;
                    }
                } else if ("include".equals(str)) {
                    obtainStyledAttributes = context.obtainStyledAttributes(asAttributeSet, R.styleable.Include);
                    // Attribute 0 of the Include styleable names the workspace resource. A value
                    // of 0 means it is absent.
                    int resId = obtainStyledAttributes.getResourceId(0, 0);
                    // A zero id or this same resource is skipped, so the file cannot include
                    // itself directly.
                    if (resId == 0 || resId == R.xml.new_launcher_apps) {
                        String.format("Skipping <include workspace=0x%08x>", new Object[]{Integer.valueOf(resId)});
                    } else {
                        launcherDatabaseHelper.loadWorkspaceFromXml(sQLiteDatabase, resId);
                        // The nested load inserts rows and moves the counter. Reading the max id
                        // again keeps the next allocation above every row it inserted.
                        launcherDatabaseHelper.maxFavoriteId = queryMaxId(sQLiteDatabase, LauncherProvider.TABLE_FAVORITES);
                    }
                    obtainStyledAttributes.recycle();
                } else {
                    int[] iArr = R.styleable.Favorite;
                    // Favorite attributes are read by index, with the same meaning in every add
                    // method: 0 class, 1 container, 4 package, 5 screen, 6 and 7 spans, 8 title,
                    // 11 and 12 cells.
                    obtainStyledAttributes = context.obtainStyledAttributes(asAttributeSet, iArr);
                    // The container is parsed as a decimal string. Without it the item gets
                    // container -100.
                    long j = obtainStyledAttributes.hasValue(1) ? Long.valueOf(obtainStyledAttributes.getString(1)).longValue() : -100L;
                    String string = obtainStyledAttributes.getString(5);
                    String string2 = obtainStyledAttributes.getString(11);
                    String string3 = obtainStyledAttributes.getString(12);
                    // Spans default to 1 and are written only for folders in this method; the
                    // other add methods set their own spans.
                    int i2 = obtainStyledAttributes.getInt(6, 1);
                    int i3 = obtainStyledAttributes.getInt(7, 1);
                    contentValues.clear();
                    contentValues.put("container", Long.valueOf(j));
                    // Screen and cell values are stored as the raw attribute strings, and SQLite
                    // applies the INTEGER column affinity when the row is inserted.
                    contentValues.put("cellY", string3);
                    if ("allapps".equals(str)) {
                        // allapps is centered on both screen and cellX. Example: with
                        // config_dock_num 5, the value 5 / 2 = 2 is used for both.
                        int dockCenter = context.getResources().getInteger(R.integer.config_dock_num) / 2;
                        contentValues.put("screen", Integer.valueOf(dockCenter));
                        contentValues.put("cellX", Integer.valueOf(dockCenter));
                    } else {
                        contentValues.put("screen", string);
                        contentValues.put("cellX", string2);
                    }
                    // The results of the add methods are ignored at the top level here. Only
                    // folders use the ids returned for their children.
                    if ("favorite".equals(str)) {
                        launcherDatabaseHelper.addAppShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes, packageManager, intent);
                    } else if ("search".equals(str)) {
                        launcherDatabaseHelper.addSearchWidget(sQLiteDatabase, contentValues);
                    } else if ("appwidget".equals(str)) {
                        launcherDatabaseHelper.addAppWidget(xml, asAttributeSet, sQLiteDatabase, contentValues, obtainStyledAttributes, packageManager);
                    } else if ("kkwidget".equals(str)) {
                        launcherDatabaseHelper.addKkWidget(sQLiteDatabase, contentValues, obtainStyledAttributes);
                    } else if ("shortcut".equals(str)) {
                        launcherDatabaseHelper.addShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes);
                    } else if ("allapps".equals(str)) {
                        // allapps is inserted through addShortcut like a plain shortcut; only its
                        // position above differs.
                        launcherDatabaseHelper.addShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes);
                    } else if ("folder".equals(str)) {
                        // Title attribute 8 is a string resource id, and -1 means it is absent, so
                        // the default folder name is used.
                        int titleResId = obtainStyledAttributes.getResourceId(8, -1);
                        String title;
                        if (titleResId != -1) {
                            title = context.getResources().getString(titleResId);
                        } else {
                            title = context.getResources().getString(R.string.folder_name);
                        }
                        contentValues.put("title", title);
                        contentValues.put("spanX", Integer.valueOf(i2));
                        contentValues.put("spanY", Integer.valueOf(i3));
                        // addFolder returns -1 when the insert fails. Every child tag below then
                        // throws, which ends the whole load.
                        long addFolder = launcherDatabaseHelper.addFolder(sQLiteDatabase, contentValues);
                        ArrayList<Long> arrayList = new ArrayList<>();
                        // Depth of the folder tag. Its children are read until the end tag at this
                        // depth, so the outer loop resumes after the folder.
                        int depth = xml.getDepth();
                        while (true) {
                            int next2 = xml.next();
                            if (next2 == XmlPullParser.END_TAG && xml.getDepth() <= depth) {
                                // a folder with fewer than two items is not kept
                                if (arrayList.size() < 2 && addFolder >= 0) {
                                    // The folder row and its one child, if any, are passed to
                                    // deleteItemFromDatabase. A child's id is recorded only when
                                    // its insert succeeded.
                                    LauncherProvider.deleteItemFromDatabase(addFolder, sQLiteDatabase);
                                    if (arrayList.size() > 0) {
                                        LauncherProvider.deleteItemFromDatabase(arrayList.get(0).longValue(), sQLiteDatabase);
                                    }
                                }
                                break;
                            }
                            if (next2 != XmlPullParser.START_TAG) {
                                continue;
                            }
                            String name = xml.getName();
                            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(asAttributeSet, iArr);
                            contentValues.clear();
                            // Children get only a container. No screen or cell values are set for
                            // them here.
                            contentValues.put("container", Long.valueOf(addFolder));
                            if ("favorite".equals(name) && addFolder >= 0) {
                                long addAppShortcut = launcherDatabaseHelper.addAppShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes2, packageManager, intent);
                                if (addAppShortcut >= 0) {
                                    arrayList.add(Long.valueOf(addAppShortcut));
                                }
                            } else if (!"shortcut".equals(name) || addFolder < 0) {
                                // Any tag other than favorite or shortcut inside a folder, or any
                                // child when the folder insert failed, ends the remaining load
                                // through the outer catch.
                                throw new RuntimeException("Folders can contain only shortcuts");
                            } else {
                                long j4 = launcherDatabaseHelper.addShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes2);
                                if (j4 >= 0) {
                                    arrayList.add(Long.valueOf(j4));
                                }
                            }
                            // Each child's attribute array is recycled here; the folder's own
                            // array is recycled after the folder ends.
                            obtainStyledAttributes2.recycle();
                        }
                    }
                    obtainStyledAttributes.recycle();
                }
            }
        } catch (XmlPullParserException | IOException | RuntimeException e2) {
            // a malformed entry ends loading
        }
    }

    /**
     * Skips to the first start tag and requires it to be favorites. Throws when the document has
     * no start tag or has another root. Both loaders rely on this to leave the parser on the root
     * tag.
     */
    public static void checkFavoritesRoot(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        int xmlEventType;
        do {
            xmlEventType = xmlResourceParser.next();
            if (xmlEventType == XmlPullParser.START_TAG) {
                break;
            }
        } while (xmlEventType != XmlPullParser.END_DOCUMENT);
        if (xmlEventType != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        } else if (!xmlResourceParser.getName().equals("favorites")) {
            throw new XmlPullParserException("Unexpected start tag: found " + xmlResourceParser.getName() + ", expected favorites");
        }
    }

    /**
     * Highest favorites id handed out so far. -1 means it has not been read from the table yet,
     * and allocateItemId refuses any negative value. Every insert in this class takes its id from
     * this counter.
     */
    public long maxFavoriteId = -1;
    /**
     * Highest id in the workspace screens table, read at construction and at the end of each
     * workspace load.
     */
    public long maxScreenId = -1;
    public final Context context;
    /**
     * Host used to allocate app widget ids. It is still null while the constructor's first
     * database access runs, which is why onCreate checks it.
     */
    public final AppWidgetHost mAppWidgetHost;

    /**
     * The first tableExists call opens the database, and that can run onCreate or onUpgrade before
     * the widget host exists.
     */
    public LauncherDatabaseHelper(Context context) {
        super(context, "launcher.db", null, 16);
        this.context = context;
        tableExists(LauncherProvider.TABLE_FAVORITES);
        // If either table is still missing after opening, both are created with IF NOT EXISTS, so
        // a table that already exists is kept.
        boolean tableNotCreated = !tableExists(LauncherProvider.TABLE_FAVORITES) || !tableExists(LauncherProvider.TABLE_WORKSPACE_SCREENS);
        if (tableNotCreated) {
            Log.e("Launcher.LauncherProvider", "Tables are missing after onCreate has been called. Trying to recreate");
            createFavoritesTable(getWritableDatabase(), true);
            createScreensTable(getWritableDatabase(), true);
        }
        // 1024 is the host id given to AppWidgetHost. Every widget id allocated in this class
        // comes through this host.
        mAppWidgetHost = new AppWidgetHost(context, 1024);
        // onCreate may already have set the counters, so only values still at -1 are read here.
        // queryMaxId throws when it gets no value, so construction fails instead of allocating ids
        // from -1.
        if (this.maxFavoriteId == -1) {
            this.maxFavoriteId = queryMaxId(getWritableDatabase(), LauncherProvider.TABLE_FAVORITES);
        }
        if (this.maxScreenId == -1) {
            this.maxScreenId = queryMaxId(getWritableDatabase(), LauncherProvider.TABLE_WORKSPACE_SCREENS);
        }
    }

    /**
     * Adds an app widget row for the provider named by package attribute 4 and class attribute 0.
     * The receiver is looked up under the given package and then under its canonical package name.
     * If found, child extra tags are read into a Bundle up to the widget's end tag, and the row is
     * written by bindWidgetItem. Returns false when a name is missing or no receiver exists.
     */
    public final boolean addAppWidget(XmlResourceParser parser, AttributeSet attributes, SQLiteDatabase db, ContentValues initialValues, TypedArray a, PackageManager packageManager) throws XmlPullParserException, IOException {
        String packageName = a.getString(4);
        String className = a.getString(0);
        if (packageName == null || className == null) {
            return false;
        }
        ComponentName cn = new ComponentName(packageName, className);
        boolean hasPackage = true;
        try {
            packageManager.getReceiverInfo(cn, 0);
        } catch (Exception e) {
            // Retries under the name from currentToCanonicalPackageNames. cn keeps the canonical
            // form, and that form goes into the row.
            String[] packages = packageManager.currentToCanonicalPackageNames(new String[]{packageName});
            cn = new ComponentName(packages[0], className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e1) {
                hasPackage = false;
            }
        }
        if (hasPackage) {
            // Spans default to 0 here, unlike the loaders' default of 1.
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);
            Bundle extras = new Bundle();
            int widgetDepth = parser.getDepth();
            while (true) {
                int type = parser.next();
                // The loop ends only at the end tag at the widget's own depth. A start tag other
                // than extra, or an extra without both a key and a value, throws to the caller.
                if (type != XmlPullParser.END_TAG || parser.getDepth() > widgetDepth) {
                    if (type == XmlPullParser.START_TAG) {
                        // The Extra styleable gives the key at index 0 and the value at index 1.
                        TypedArray sr = this.context.obtainStyledAttributes(attributes, R.styleable.Extra);
                        String name = parser.getName();
                        if ("extra".equals(name)) {
                            String key = sr.getString(0);
                            String value = sr.getString(1);
                            if (key != null && value != null) {
                                extras.putString(key, value);
                                sr.recycle();
                            } else {
                                throw new RuntimeException("Widget extras must have a key and value");
                            }
                        } else {
                            throw new RuntimeException("Widgets can contain only extras");
                        }
                    }
                } else {
                    // The widget's end tag has been consumed, so the caller's loop continues with
                    // the next sibling.
                    return bindWidgetItem(db, initialValues, cn, spanX, spanY, extras);
                }
            }
        }
        return false;
    }

    /**
     * Adds an INTEGER NOT NULL DEFAULT 0 column to favorites in its own transaction. An SQL error,
     * such as a column that already exists, is logged and the table is left as it was. The caller
     * is not told.
     */
    public static void addIntegerColumn(SQLiteDatabase db, String columnName) {
        try {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE favorites ADD COLUMN " + columnName + " INTEGER NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException ex) {
            Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
        }
    }

    /**
     * Adds an itemType 5 row whose appWidgetId comes straight from attribute 10 (default 0),
     * without allocating anything from the widget host. True is returned whatever insertWithId
     * returns; only a runtime error gives false.
     */
    public final boolean addKkWidget(SQLiteDatabase db, ContentValues initialValues, TypedArray a) {
        int spanX = a.getInt(6, 0);
        int spanY = a.getInt(7, 0);
        int appWidgetId = a.getInt(10, 0);
        try {
            initialValues.put("itemType", Integer.valueOf(5));
            initialValues.put("spanX", Integer.valueOf(spanX));
            initialValues.put("spanY", Integer.valueOf(spanY));
            initialValues.put("appWidgetId", Integer.valueOf(appWidgetId));
            initialValues.put("_id", Long.valueOf(allocateItemId()));
            LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, initialValues);
            return true;
        } catch (RuntimeException e) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
            return false;
        }
    }

    /**
     * Adds a resource-based shortcut: the intent comes from URI attribute 9, the title from string
     * resource 8 and the icon from drawable resource 3. Returns the new id, or -1 when the URI
     * does not parse, either resource is missing, or the insert fails.
     */
    public final long addShortcut(SQLiteDatabase db, ContentValues initialValues, TypedArray a) {
        Intent intent;
        Resources r = this.context.getResources();
        int iconResId = a.getResourceId(3, 0);
        int titleId = a.getResourceId(8, 0);
        try {
            // The URI attribute is appended to the fixed package string before parsing, so the
            // attribute supplies the rest of the URI text.
            intent = Intent.parseUri("com.s22launcher.galaxy.launcher" + a.getString(9), 0);
        } catch (URISyntaxException e2) {
            return -1;
        }
        // These checks run before allocateItemId, so a rejected entry does not use up an id; a
        // failed insert below does.
        if (titleId == 0 || iconResId == 0) {
            return -1;
        }
        long id = allocateItemId();
        // Needed to start the shortcut from the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        initialValues.put("intent", intent.toUri(0));
        initialValues.put("title", r.getString(titleId));
        initialValues.put("itemType", Integer.valueOf(1));
        initialValues.put("spanX", Integer.valueOf(1));
        initialValues.put("spanY", Integer.valueOf(1));
        initialValues.put("iconType", Integer.valueOf(0));
        initialValues.put("iconPackage", this.context.getPackageName());
        // The icon is stored as a resource name together with this app's package, so it can be
        // looked up again by name.
        initialValues.put("iconResource", r.getResourceName(iconResId));
        initialValues.put("_id", Long.valueOf(id));
        // the all-apps button in the dock follows the drawer icon position setting
        if (LauncherUtils.isSupported(this.context) && Launcher.isAllAppsIntent(intent) && initialValues.getAsInteger("container").intValue() == -101) {
            String positon = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_app_drawer_icon_position", "1");
            int dockNum = PrefHelper.getDockCount(this.context);
            int defImgLoc = dockNum / 2;
            // Position 0 is the first slot, 2 the last, and any other number the middle. Example
            // with 5 dock slots: 0 gives 0, 2 gives 4, and 1 gives 5 / 2 = 2. A non-numeric value
            // throws NumberFormatException, which ends the load.
            switch (Integer.parseInt(positon)) {
                case 0:
                    defImgLoc = 0;
                    break;
                case 2:
                    defImgLoc = dockNum - 1;
                    break;
            }
            initialValues.put("cellX", Integer.valueOf(defImgLoc));
        }
        if (LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, initialValues) < 0) {
            return -1;
        }
        return id;
    }

    /**
     * Allocates a widget id from the host and inserts an itemType 4 row with the provider's
     * flattened name. Then asks AppWidgetManager to bind the id to the provider. Non-empty extras
     * are broadcast together with the new id. A runtime error, including one caused by a null
     * provider, is logged and gives false.
     */
    public final boolean bindWidgetItem(SQLiteDatabase db, ContentValues initialValues, ComponentName cn, int spanX, int spanY, Bundle extras) {
        boolean success = false;
        Context context = this.context;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        try {
            // The id is allocated before the row is built, so the row records the id the host
            // holds.
            int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
            initialValues.put("itemType", Integer.valueOf(4));
            initialValues.put("spanX", Integer.valueOf(spanX));
            initialValues.put("spanY", Integer.valueOf(spanY));
            initialValues.put("appWidgetId", Integer.valueOf(appWidgetId));
            initialValues.put("appWidgetProvider", cn.flattenToString());
            initialValues.put("_id", Long.valueOf(allocateItemId()));
            LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, initialValues);
            // success becomes true after the insert call, whatever it returned. A later error in
            // binding or broadcasting still returns true because the flag is already set.
            success = true;
            widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
            if (extras != null && !extras.isEmpty()) {
                Intent intent = new Intent("com.android.launcher.action.APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE");
                intent.setComponent(cn);
                intent.putExtras(extras);
                intent.putExtra("appWidgetId", appWidgetId);
                // The broadcast is limited to this app's package, while its component is the
                // widget provider.
                intent.setPackage("com.s22launcher.galaxy.launcher");
                context.sendBroadcast(intent);
                success = true;
            }
        } catch (RuntimeException ex) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
        }
        return success;
    }

    /**
     * Creates favorites with the full column set. profileId defaults to the current user's serial
     * number, which is fixed into the DDL when the table is created. With ifNotExists false the
     * statement fails if the table already exists.
     */
    public final void createFavoritesTable(SQLiteDatabase db, boolean ifNotExists) {
        String ifExists;
        TaggedDelegate userManagerCompat = TaggedDelegate.Companion.createUserDelegate(this.context);
        UserHandleCompat userHandleCompat = UserHandleCompat.myUserHandle();
        long serialNumber = userManagerCompat.getSerialNumber(userHandleCompat);
        if (ifNotExists) {
            ifExists = " IF NOT EXISTS ";
        } else {
            ifExists = "";
        }
        db.execSQL("CREATE TABLE " + ifExists + LauncherProvider.TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,appWidgetProvider TEXT,modified INTEGER NOT NULL DEFAULT 0,restored INTEGER NOT NULL DEFAULT 0,profileId INTEGER DEFAULT " + serialNumber + ",rank INTEGER NOT NULL DEFAULT 0,options INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Creates the screens table. Its _id is a plain INTEGER, not a primary key, so SQLite does not
     * generate ids for it.
     */
    public static void createScreensTable(SQLiteDatabase db, boolean ifNotExists) {
        String ifExists;
        if (ifNotExists) {
            ifExists = " IF NOT EXISTS ";
        } else {
            ifExists = "";
        }
        db.execSQL("CREATE TABLE " + ifExists + LauncherProvider.TABLE_WORKSPACE_SCREENS + " (_id INTEGER,screenRank INTEGER,modified INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Returns MAX(_id) of tableName, and throws when the query gives no row or -1, so callers
     * never go on with the uninitialized value. The table name is concatenated into the SQL, so it
     * must be a known table name.
     */
    public static long queryMaxId(SQLiteDatabase db, String tableName) {
        long value = -1;
        Cursor cursor = db.rawQuery("SELECT MAX(_id) FROM " + tableName, null);
        if (cursor != null && cursor.moveToNext()) {
            value = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (value != -1) {
            return value;
        }
        throw new RuntimeException("Error: could not query max id in " + tableName);
    }

    /**
     * Drops both tables and runs onCreate in one transaction. On any exception the trace is
     * printed and the transaction is not marked successful, so endTransaction rolls the drops
     * back.
     */
    public final void recreateTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_FAVORITES);
            db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_WORKSPACE_SCREENS);
            onCreate(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * When the item's container is -101 and the package is one of five known names, saves the
     * component as that slot's default in package;class; form. For example, package p.a with class
     * p.a.Main gives p.a;p.a.Main;. Other containers and packages change nothing.
     */
    public final void saveDockDefault(ContentValues initialValues, String packageName, ComponentName cn) {
        if (Integer.parseInt("" + initialValues.get("container")) == -101) {
            Context context = this.context;
            String value;
            if (packageName.equals("com.android.dialer")) {
                value = cn.getPackageName() + ";" + cn.getClassName() + ";";
                PrefHelper.setMissedCallDockDefault(context, value);
            } else if (packageName.equals("com.android.mms")) {
                value = cn.getPackageName() + ";" + cn.getClassName() + ";";
                PrefHelper.setUnreadSmsDockDefault(context, value);
            } else if (packageName.equals("com.android.contacts")) {
                value = cn.getPackageName() + ";" + cn.getClassName() + ";";
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_missed_contact_dock_default", value);
            } else if (packageName.equals("com.android.browser")) {
                value = cn.getPackageName() + ";" + cn.getClassName() + ";";
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_missed_browser_dock_default", value);
            } else if (packageName.equals("com.android.camera")) {
                value = cn.getPackageName() + ";" + cn.getClassName() + ";";
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_missed_camera_dock_default", value);
            }
        }
    }

    /**
     * Finds an activity to stand in for packageName when its declared one is absent. For dialer,
     * messaging, browser, gallery and mail names, a fixed candidate list is tried in order and the
     * first match wins; otherwise a generic intent is built. The chosen intent is resolved, and
     * for some packages the result is saved as a dock default. Returns the resolved ActivityInfo,
     * or null when nothing resolves or the package is not handled.
     */
    public final ActivityInfo resolveDockActivity(PackageManager packageManager, String packageName) {
        Intent intent;
        // Selects which preference the resolved activity is written to at the end. -1 writes
        // nothing, because the value was already saved from an explicit component or the package
        // has no slot.
        int dockActivityType = -1;
        ActivityInfo info = null;
        boolean hasName = false;
        if (packageName.equals("com.android.dialer")) {
            ComponentName[] possibleActivity = new ComponentName[]{new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"), new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"), new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"), new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity")};
            // The loop bound equals the candidate array length, as in each candidate loop below,
            // so adding or removing a candidate means changing the bound as well.
            for (int ix = 0; ix < 4; ix++) {
                try {
                    try {
                        // Each candidate is tried under its own package name and then under the
                        // canonical name. The loop moves to the next candidate only when both
                        // lookups fail.
                        info = packageManager.getActivityInfo(possibleActivity[ix], 0);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        info = packageManager.getActivityInfo(new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{possibleActivity[ix].getPackageName()})[0], possibleActivity[ix].getClassName()), 0);
                    }
                    // Reached only after one lookup succeeded. The break keeps the first match in
                    // list order.
                    hasName = true;
                    break;
                } catch (PackageManager.NameNotFoundException e2) {
                }
            }
            Intent dialIntent = new Intent();
            dialIntent.setAction(Intent.ACTION_CALL_BUTTON);
            // Without a candidate the call-button intent is used. It has no component, so the type
            // 0 path saves its resolution later.
            if (!hasName || info == null) {
                intent = dialIntent;
            } else {
                intent = LauncherUtils.createLauncherIntent(info.packageName, info.name);
            }
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                // An explicit component is saved now, so nothing more is saved after resolution.
                dockActivityType = -1;
                PrefHelper.setMissedCallDockDefault(this.context, componentName.getPackageName() + ";" + componentName.getClassName() + ";");
            } else {
                dockActivityType = 0;
            }
        } else if (packageName.equals("com.android.contacts")) {
            intent = new Intent("android.intent.action.VIEW");
            // This intent has no explicit component, so type 1 is set unless the check further
            // down switches to the camera intent.
            intent.setData(Contacts.People.CONTENT_URI);
            ComponentName componentName2 = intent.getComponent();
            if (componentName2 != null) {
                String value = componentName2.getPackageName() + ";" + componentName2.getClassName() + ";";
                PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_contact_dock_default", value);
            } else {
                dockActivityType = 1;
            }
        } else if (packageName.equals("com.android.mms")) {
            // Messaging candidates, searched in order with the same two lookups per candidate.
            ComponentName[] possibleActivity = new ComponentName[]{new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"), new ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"), new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"), new ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList")};
            for (int i = 0; i < 4; i++) {
                try {
                    try {
                        info = packageManager.getActivityInfo(possibleActivity[i], 0);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException2) {
                        info = packageManager.getActivityInfo(new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{possibleActivity[i].getPackageName()})[0], possibleActivity[i].getClassName()), 0);
                    }
                    hasName = true;
                    break;
                } catch (PackageManager.NameNotFoundException e3) {
                }
            }
            Intent smsIntent = new Intent("android.intent.action.VIEW");
            smsIntent.setType("vnd.android-dir/mms-sms");
            // When no candidate is found, the launch intent of the default messaging app replaces
            // the generic sms intent.
            if (!hasName) {
                Intent appMessagingIntent = null;
                try {
                    // A parse failure leaves the intent null.
                    appMessagingIntent = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end", 0);
                } catch (URISyntaxException e4) {
                    e4.printStackTrace();
                }
                // MATCH_DEFAULT_ONLY. A default that is not among the matches is replaced by the
                // only system app that handles the intent, or dropped when there is not exactly one.
                ResolveInfo messagingOption = packageManager.resolveActivity(appMessagingIntent, 65536);
                List<ResolveInfo> messagingOptions = packageManager.queryIntentActivities(appMessagingIntent, 65536);
                if (LauncherDatabaseHelper.isNewResolveInfo(messagingOption, messagingOptions)) {
                    ResolveInfo systemOption = LauncherDatabaseHelper.findSoleSystemResolveInfo(packageManager, messagingOptions);
                    messagingOption = systemOption;
                }
                smsIntent = packageManager.getLaunchIntentForPackage(messagingOption.activityInfo.packageName);
                if (smsIntent != null) {
                    // The same fixed launch flags that addAppShortcut sets on app shortcuts.
                    smsIntent.setFlags(270532608);
                }
            }
            // A found candidate wins; otherwise the messaging intent built above is used.
            intent = hasName && info != null ? LauncherUtils.createLauncherIntent(info.packageName, info.name) : smsIntent;
            ComponentName componentName3 = intent.getComponent();
            if (componentName3 != null) {
                PrefHelper.setUnreadSmsDockDefault(this.context, componentName3.getPackageName() + ";" + componentName3.getClassName() + ";");
            } else {
                dockActivityType = 2;
            }
        } else if (packageName.equals("com.android.browser")) {
            ComponentName[] possibleActivity = new ComponentName[]{new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"), new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"), new ComponentName("com.android.browser", "com.android.browser.BrowserActivityWithLauncher"), new ComponentName("me.android.browser", "me.android.browser.BrowserActivity"), new ComponentName("com.asus.browser", "com.android.browser.BrowserActivity"), new ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"), new ComponentName("cn.miren.browser", "cn.miren.browser.ui.BrowserActivity"), new ComponentName("com.ios.browser", "com.ios.browser.activities.BrowserActivity"), new ComponentName("com.android.browser", "com.opera.android.OupengStartActivity"), new ComponentName("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"), new ComponentName("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"), new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"), new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"), new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"), new ComponentName("de.mkrtchyan.aospinstaller", "de.mkrtchyan.aospinstaller.AOSPBrowserInstaller"), new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity")};
            for (int ixx = 0; ixx < 17; ixx++) {
                try {
                    try {
                        info = packageManager.getActivityInfo(possibleActivity[ixx], 0);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException3) {
                        info = packageManager.getActivityInfo(new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{possibleActivity[ixx].getPackageName()})[0], possibleActivity[ixx].getClassName()), 0);
                    }
                    hasName = true;
                    break;
                } catch (PackageManager.NameNotFoundException e5) {
                }
            }
            // Generic VIEW intent for an http URI, kept when no candidate browser is found.
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setDataAndType(Uri.parse("http://"), null);
            if (hasName && info != null) {
                intent = LauncherUtils.createLauncherIntent(info.packageName, info.name);
            }
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_browser_dock_default", cn.getPackageName() + ";" + cn.getClassName() + ";");
            } else {
                dockActivityType = 3;
            }
        } else if (packageName.equals("com.android.camera")) {
            // The camera intent comes from LauncherUtils.findCameraIntent. Its component, if any,
            // is saved now, and the type stays -1, so nothing is saved after resolution.
            intent = LauncherUtils.findCameraIntent(packageManager);
            if (intent != null) {
                ComponentName cn2 = intent.getComponent();
                if (cn2 != null) {
                    PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_camera_dock_default", cn2.getPackageName() + ";" + cn2.getClassName() + ";");
                }
            }
        } else if (packageName.equals("com.android.gallery3d")) {
            ComponentName[] possibleActivity = new ComponentName[]{new ComponentName("com.threestar.gallery", "com.android.gallery.lock.LockScreenActivity"), new ComponentName("com.android.gallery", "com.android.camera.GalleryPicker"), new ComponentName("com.android.gallery", "com.android.camera.LauncherVideo"), new ComponentName("com.android.gallery", "com.android.gallery.ui.MainActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.AlbumPicker"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.CropImage"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.DialogPicker"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Gallery"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.LicensesActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.SlideshowDream"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.UsbDeviceActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.photoeditor.PhotoEditor"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.Gallery"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.GallerySettings"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.MovieActivity"), new ComponentName("com.android.sec.gallery3d", "com.android.sec.gallery3d.app.Gallery"), new ComponentName("com.cooliris.media", "com.cooliris.media.Gallery"), new ComponentName("com.flikie.wallpapers.gallery", "com.flikie.wallpapers.gallery.Gallery"), new ComponentName("com.flikie.wallpapers.gallery", "com.flikie.wallpapers.gallery2.Gallery"), new ComponentName("com.gallery", "com.gallery.GalleryMain"), new ComponentName("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery"), new ComponentName("com.google.android.gallery3d", "com.cooliris.media.Gallery"), new ComponentName("com.google.gallery3d", "com.google.gallery3d.app.Gallery"), new ComponentName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainCarousel"), new ComponentName("com.htc.album", "com.htc.album.AlbumMain.AlbumTabSwitchActivity"), new ComponentName("com.htc.album", "com.htc.album.TabPluginDevice.ActivityAllVideos"), new ComponentName("com.laac.galleryLauncher", "com.laac.galleryLauncher.LauncherActivity"), new ComponentName("com.motorola.blurgallery", "com.motorola.cgallery.Dashboard"), new ComponentName("com.motorola.gallery", "com.motorola.gallery.TopScreeny"), new ComponentName("com.sonyericsson.gallery", "com.sonyericsson.gallery.Gallery"), new ComponentName("com.tml.media", "com.tml.media.Gallery"), new ComponentName("com.tml.media3", "com.tml.media3.Gallery"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.AlbumpPicker"), new ComponentName("com.miui.gallery", "com.miui.gallery.activity.HomePageActivity"), new ComponentName("com.vivo.gallery", "com.android.gallery3d.vivo.GalleryTabActivity")};
            for (int ixxx = 0; ixxx < 37; ixxx++) {
                try {
                    try {
                        info = packageManager.getActivityInfo(possibleActivity[ixxx], 0);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException4) {
                        info = packageManager.getActivityInfo(new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{possibleActivity[ixxx].getPackageName()})[0], possibleActivity[ixxx].getClassName()), 0);
                    }
                    hasName = true;
                    break;
                } catch (PackageManager.NameNotFoundException e6) {
                }
            }
            // A found gallery candidate becomes a launcher intent; otherwise a MAIN intent with
            // the gallery category is resolved. No dock default is saved for the gallery.
            if (hasName) {
                if (info != null) {
                    intent = LauncherUtils.createLauncherIntent(info.packageName, info.name);
                } else {
                    intent = null;
                }
            } else {
                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_GALLERY");
            }
        } else if (packageName.equals("com.google.android.gm")) {
            ComponentName[] possibleActivity = new ComponentName[]{new ComponentName("com.android.email", "com.android.email.activity.Welcome"), new ComponentName("com.google.android.email", "com.android.email.activity.Welcome"), new ComponentName("com.htc.android.mail", "com.htc.android.mail.MailListTab"), new ComponentName("com.lge.email", "com.lge.email.activity.ActEmailStarter"), new ComponentName("com.lge.email", "com.lge.email.activity.AccountList"), new ComponentName("com.lge.email", "com.lge.email.activity.ActMain"), new ComponentName("com.htc.android.mail", "com.htc.android.mail.MultipleActivitiesMain"), new ComponentName("com.motorola.blur.email", "com.motorola.blur.email.mailbox.ViewFolderActivity"), new ComponentName("com.motorola.blur.email", "com.motorola.blur.email.mailbox.MailListActivity"), new ComponentName("com.motorola.motoemail", "com.android.email.activity.Welcome"), new ComponentName("com.sonyericsson.email", "com.sonyericsson.email.ui.Main")};
            for (int ixxxx = 0; ixxxx < 11; ixxxx++) {
                try {
                    try {
                        info = packageManager.getActivityInfo(possibleActivity[ixxxx], 0);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException5) {
                        info = packageManager.getActivityInfo(new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{possibleActivity[ixxxx].getPackageName()})[0], possibleActivity[ixxxx].getClassName()), 0);
                    }
                    hasName = true;
                    break;
                } catch (PackageManager.NameNotFoundException e7) {
                }
            }
            // Mail has no generic fallback: without a candidate the intent is null and the method
            // returns null.
            if (hasName && info != null) {
                intent = LauncherUtils.createLauncherIntent(info.packageName, info.name);
            } else {
                intent = null;
            }
        } else {
            intent = null;
        }
        ActivityInfo resolvedInfo = null;
        // For contacts, the default VIEW handler is checked first. If none is found, or it is the
        // component already saved for the missed-call slot, the camera intent replaces it and the
        // result is saved as the camera default (type 4).
        if (packageName.equals("com.android.contacts")) {
            String value = "";
            try {
                // Any exception in this lookup leaves value empty, which selects the camera path.
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 65536);
                List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, 65536);
                if (LauncherDatabaseHelper.isNewResolveInfo(resolveInfo, resolveList)) {
                    ResolveInfo systemResolveInfo = LauncherDatabaseHelper.findSoleSystemResolveInfo(packageManager, resolveList);
                    resolveInfo = systemResolveInfo != null ? systemResolveInfo : null;
                }
                resolvedInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
                if (resolvedInfo != null) {
                    value = resolvedInfo.packageName + ";" + resolvedInfo.name + ";";
                }
            } catch (Exception e8) {
                // no contacts activity could be resolved
            }
            // Both strings use the package;class; format, so equal strings mean the same activity.
            String currentDartVal = PrefHelper.getMissedCallDockDefault(this.context);
            if (TextUtils.isEmpty(value) || TextUtils.equals(currentDartVal, value)) {
                intent = LauncherUtils.findCameraIntent(packageManager);
                dockActivityType = 4;
            }
        }
        // Final resolution uses the same rule as above: take the default, or the sole flagged
        // system entry when the default is not among the matches. If nothing resolves here,
        // resolvedInfo keeps the value from the contacts block or stays null.
        if (intent != null) {
            ResolveInfo resolveInfo2 = packageManager.resolveActivity(intent, 65536);
            List<ResolveInfo> resolveList2 = packageManager.queryIntentActivities(intent, 65536);
            if (LauncherDatabaseHelper.isNewResolveInfo(resolveInfo2, resolveList2)) {
                ResolveInfo systemResolveInfo2 = LauncherDatabaseHelper.findSoleSystemResolveInfo(packageManager, resolveList2);
                resolveInfo2 = systemResolveInfo2 != null ? systemResolveInfo2 : null;
            }
            if (resolveInfo2 != null) {
                resolvedInfo = resolveInfo2.activityInfo;
            }
            // Writes the resolved activity to the slot chosen earlier; type -1 writes nothing.
            switch (dockActivityType) {
                case 0:
                    PrefHelper.setMissedCallDockDefault(this.context, resolvedInfo.packageName + ";" + resolvedInfo.name + ";");
                    break;
                case 1:
                    PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_contact_dock_default", resolvedInfo.packageName + ";" + resolvedInfo.name + ";");
                    break;
                case 2:
                    PrefHelper.setUnreadSmsDockDefault(this.context, resolvedInfo.packageName + ";" + resolvedInfo.name + ";");
                    break;
                case 3:
                    PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_browser_dock_default", resolvedInfo.packageName + ";" + resolvedInfo.name + ";");
                    break;
                case 4:
                    PrefsHelper.getInstance(this.context).putString(PrefsHelper.getPrefsName(this.context), "pref_more_missed_camera_dock_default", resolvedInfo.packageName + ";" + resolvedInfo.name + ";");
                    break;
            }
        }
        // May be null. addAppShortcut reads its package and name directly.
        return resolvedInfo;
    }

    /**
     * With LauncherFlags.useSqliteMaster set, looks the name up in sqlite_master. Otherwise
     * queries the table itself and reports true only when it has at least one row. A query error,
     * such as a missing table, prints the trace and gives false.
     */
    public final boolean tableExists(String tableName) {
        if (LauncherFlags.useSqliteMaster) {
            Cursor c = getReadableDatabase().query(true, "sqlite_master", new String[]{"tbl_name"}, "tbl_name = ?", new String[]{tableName}, null, null, null, null, null);
            try {
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        }
        Cursor c2 = null;
        try {
            c2 = getReadableDatabase().query(tableName, null, null, new String[0], null, null, null);
            return c2.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c2 != null) {
                try {
                    c2.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds an app entry for the activity named by package attribute 4 and class attribute 0, and
     * returns its id or -1. The activity is looked up directly, then under the canonical package
     * name, then through resolveDockActivity. If nothing is found, four known package names still
     * get a built-in entry with a scheme intent, title and icon from this app; any other package
     * gives -1.
     */
    public final long addAppShortcut(SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager, Intent intent) {
        ActivityInfo info = null;
        ComponentName cn = null;
        String packageName = a.getString(4);
        String className = a.getString(0);
        try {
            cn = new ComponentName(packageName, className);
            info = packageManager.getActivityInfo(cn, 0);
            // A found activity in container -101 is also saved as the dock default for its
            // package.
            saveDockDefault(values, packageName, cn);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // Second attempt under the canonical package name. A found activity is again
                // passed to saveDockDefault, keyed by the original package name.
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[]{packageName});
                ComponentName canonicalCn = new ComponentName(packages[0], className);
                boolean canonicalMissing = false;
                try {
                    info = packageManager.getActivityInfo(canonicalCn, 0);
                    saveDockDefault(values, packageName, canonicalCn);
                } catch (PackageManager.NameNotFoundException e2) {
                    canonicalMissing = true;
                } catch (Exception e3) {
                    // keep what was found so far
                }
                cn = canonicalCn;
                if (canonicalMissing) {
                    // fall back to a known replacement activity for this package
                    Integer.parseInt("" + values.get("container"));
                    // A null result makes the next line throw, and the catch below absorbs it.
                    // info then stays null and the built-in entries are tried.
                    info = resolveDockActivity(packageManager, packageName);
                    cn = new ComponentName(info.packageName, info.name);
                }
            } catch (Exception e4) {
                // no replacement activity
            }
        } catch (Exception exx) {
            // invalid component or dock default
        }
        PackageItemInfo itemInfo = info;
        long id = -1;
        // Built-in entries are used only when no activity was found and the package is one of
        // these four names.
        if (itemInfo == null && (TextUtils.equals(packageName, "com.android.dialer") || TextUtils.equals(packageName, "com.android.mms") || TextUtils.equals(packageName, "com.android.camera") || TextUtils.equals(packageName, "com.android.browser"))) {
            Context context = this.context;
            switch (packageName) {
                case "com.android.browser":
                    // The intent is a scheme URI built by LauncherUtils from a dock key. The icon
                    // is a drawable of this app, stored by resource name.
                    values.put("intent", LauncherUtils.createSchemeUri("dock_browser"));
                    values.put("title", context.getResources().getString(R.string.dock_browser_title));
                    values.put("iconResource", context.getResources().getResourceName(R.drawable.theme_round_browser));
                    break;
                case "com.android.mms":
                    values.put("intent", LauncherUtils.createSchemeUri("dock_sms"));
                    values.put("title", context.getResources().getString(R.string.dock_sms_title));
                    values.put("iconResource", context.getResources().getResourceName(R.drawable.theme_round_sms));
                    break;
                case "com.android.camera":
                    values.put("intent", LauncherUtils.createSchemeUri("dock_camera"));
                    values.put("title", context.getResources().getString(R.string.dock_camera_title));
                    values.put("iconResource", context.getResources().getResourceName(R.drawable.theme_round_camera));
                    break;
                case "com.android.dialer":
                    values.put("intent", LauncherUtils.createSchemeUri("dock_phone"));
                    values.put("title", context.getResources().getString(R.string.dock_phone_title));
                    values.put("iconResource", context.getResources().getResourceName(R.drawable.theme_round_phone));
                    break;
                default:
                    return -1;
            }
            try {
                values.put("iconPackage", context.getPackageName());
                values.put("iconType", Integer.valueOf(0));
                // Built-in entries are itemType 1 like resource shortcuts, while activities found
                // by lookup are stored below as itemType 0.
                values.put("itemType", Integer.valueOf(1));
                values.put("spanX", Integer.valueOf(1));
                values.put("spanY", Integer.valueOf(1));
                id = allocateItemId();
                values.put("_id", Long.valueOf(id));
                if (LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
                    return -1;
                }
            } catch (Exception ex2) {
                // keep the allocated id
            }
            return id;
        }
        // The shared template intent gets this component and the fixed flags and is stored as a
        // URI string. The title is the activity's label.
        if (itemInfo != null) {
            try {
                intent.setComponent(cn);
                intent.setFlags(270532608);
                values.put("intent", intent.toUri(0));
                values.put("title", itemInfo.loadLabel(packageManager).toString());
                values.put("itemType", Integer.valueOf(0));
                values.put("spanX", Integer.valueOf(1));
                values.put("spanY", Integer.valueOf(1));
                id = allocateItemId();
                values.put("_id", Long.valueOf(id));
                if (LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
                    return -1;
                }
            } catch (Exception ex) {
                // keep the allocated id
            }
            return id;
        }
        return -1;
    }

    /**
     * Inserts an itemType 2 folder row with the caller's title, spans and position, and returns
     * its id. Unlike the other add methods, an insert result of 0 or less counts as failure.
     */
    public final long addFolder(SQLiteDatabase db, ContentValues values) {
        values.put("itemType", Integer.valueOf(2));
        long id = allocateItemId();
        values.put("_id", Long.valueOf(id));
        if (LauncherProvider.insertWithId(db, LauncherProvider.TABLE_FAVORITES, values) <= 0) {
            return -1;
        }
        return id;
    }

    /**
     * Finds the package of the global search activity, picks the first installed widget provider
     * from that package, and adds it as a 4 by 1 widget. Any Error or Exception from the lookup
     * leaves no search component.
     */
    public final boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
        ComponentName cn = null;
        Context context = this.context;
        SearchManager searchManager = (SearchManager) context.getSystemService("search");
        ComponentName searchComponent = null;
        try {
            searchComponent = searchManager.getGlobalSearchActivity();
        } catch (Error e) {
        } catch (Exception e2) {
        }
        if (searchComponent != null) {
            String providerName = searchComponent.getPackageName();
            List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
            if (providers != null) {
                int providerCount = providers.size();
                for (int i = 0; i < providerCount; i++) {
                    ComponentName cn2 = providers.get(i).provider;
                    if (cn2 != null && cn2.getPackageName().equals(providerName)) {
                        cn = cn2;
                        break;
                    }
                }
            }
        }
        // cn is still null when there is no search activity or no matching provider;
        // bindWidgetItem then fails and returns false.
        return bindWidgetItem(db, values, cn, 4, 1, null);
    }

    /**
     * Pre-increments the counter: with maxFavoriteId 7, the next call returns 8 and leaves 8
     * stored. Ids stay unique only while every insert goes through here and the counter is read
     * again after loads.
     */
    public final long allocateItemId() {
        if (this.maxFavoriteId >= 0) {
            long j = this.maxFavoriteId + 1;
            this.maxFavoriteId = j;
            return j;
        }
        throw new RuntimeException("Error: max item id was not initialized");
    }

    /**
     * Creates both tables on a new database and resets the counters. The widget host is deleted
     * only when it exists; during the constructor's first open it is still null. Finally records
     * in this app's preferences that an empty database was created, under a key chosen by
     * LauncherApplication.disableAllApps.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        this.maxFavoriteId = 1;
        this.maxScreenId = 0;
        createFavoritesTable(db, false);
        createScreensTable(db, false);
        AppWidgetHost appWidgetHost = this.mAppWidgetHost;
        Context context = this.context;
        if (appWidgetHost != null) {
            appWidgetHost.deleteHost();
            context.getContentResolver().notifyChange(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, null);
        }
        // Replaces the preset value 1 with the max id the new table actually holds.
        this.maxFavoriteId = queryMaxId(db, LauncherProvider.TABLE_FAVORITES);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE).edit();
        String str = LauncherApplication.disableAllApps ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED";
        editor.putBoolean(str, true);
        editor.putBoolean("UPGRADED_FROM_OLD_DATABASE", false);
        editor.commit();
    }

    /**
     * Migrates only from version 15: adds rank, fills it for items inside folders, then adds
     * profileId and restored. Any other old version is left unchanged. The rank step runs in its
     * own transaction; its SQL errors are logged, and the two column additions still run.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 15) {
            try {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE favorites ADD COLUMN rank INTEGER NOT NULL DEFAULT 0;");
                    // Each folder is a container that is itself an itemType 2 row. The folder's
                    // largest cellX plus one is used as its grid width.
                    Cursor cursor = db.rawQuery("SELECT container, MAX(cellX) FROM favorites WHERE container IN (SELECT _id FROM favorites WHERE itemType = ?) GROUP BY container;", new String[]{Integer.toString(2)});
                    while (cursor.moveToNext()) {
                        // Example: with largest cellX 3, an item at cellX 1 and cellY 2 gets rank
                        // 1 + 2 * 4 = 9. Items with a null cell keep rank 0.
                        db.execSQL("UPDATE favorites SET rank=cellX+(cellY*?) WHERE container=? AND cellX IS NOT NULL AND cellY IS NOT NULL;", new Object[]{Long.valueOf((cursor.getLong(1) + 1)), Long.valueOf(cursor.getLong(0))});
                    }
                    cursor.close();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (SQLException ex) {
                Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
            }
            addIntegerColumn(db, "profileId");
            addIntegerColumn(db, "restored");
        }
    }

    /**
     * Loads a workspace XML resource into favorites and returns how many top-level items were
     * added, including those from included resources. Tags are handled much as in
     * loadFavoritesFromXml, but cells are stored as integers, special folders are kept whatever
     * their size, and added items mark cells on screens 1 and 2. The id counters are read again
     * whether loading ends normally or by a caught error.
     */
    public final int loadWorkspaceFromXml(SQLiteDatabase db, int workspaceResourceId) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        ContentValues contentValues = new ContentValues();
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();
        int loadedItems = 0;
        XmlResourceParser parser;
        AttributeSet attributeSet;
        int firstDepth;
        try {
            parser = context.getResources().getXml(workspaceResourceId);
            attributeSet = Xml.asAttributeSet(parser);
            LauncherDatabaseHelper.checkFavoritesRoot(parser);
            firstDepth = parser.getDepth();
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            // Even when the resource cannot be read, the counters are refreshed before 0 is
            // returned.
            this.maxFavoriteId = queryMaxId(db, LauncherProvider.TABLE_FAVORITES);
            this.maxScreenId = queryMaxId(db, LauncherProvider.TABLE_WORKSPACE_SCREENS);
            return loadedItems;
        }
        try {
            readLoop:
            while (true) {
                int type;
                do {
                    type = parser.next();
                    // Breaking out of the labelled loop leaves the parser at the root's end tag or
                    // at document end.
                    if (type == XmlPullParser.END_TAG && parser.getDepth() <= firstDepth || type == XmlPullParser.END_DOCUMENT) {
                        break readLoop;
                    }
                } while (type != XmlPullParser.START_TAG);
                String tagName = parser.getName();
                if ("include".equals(tagName)) {
                    TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.Include);
                    int resId = a.getResourceId(0, 0);
                    // A direct self-include is skipped. The included file's count is added to this
                    // one's.
                    if (resId == 0 || resId == workspaceResourceId) {
                        String.format("Skipping <include workspace=0x%08x>", new Object[]{Integer.valueOf(resId)});
                    } else {
                        loadedItems += loadWorkspaceFromXml(db, resId);
                        this.maxFavoriteId = queryMaxId(db, LauncherProvider.TABLE_FAVORITES);
                    }
                    a.recycle();
                    continue;
                }
                TypedArray a2 = context.obtainStyledAttributes(attributeSet, R.styleable.Favorite);
                long container = -100L;
                if (a2.hasValue(1)) {
                    container = Long.valueOf(a2.getString(1)).longValue();
                }
                String strScreen = a2.getString(5);
                // Cells are parsed as integers with default 0 here, while the screen stays a
                // string so it can be compared with 1 and 2 below.
                int cellX = a2.getInt(11, 0);
                int cellY = a2.getInt(12, 0);
                int spanX = a2.getInt(6, 1);
                int spanY = a2.getInt(7, 1);
                contentValues.clear();
                contentValues.put("container", Long.valueOf(container));
                contentValues.put("cellY", Integer.valueOf(cellY));
                // Hotseat rows on a foldable device, or in the flat fold state, get options 1.
                if (workspaceResourceId == R.xml.dw_table_hotseat && (DeviceUtils.isFoldableDevice() || DeviceUtils.isFlatFoldState())) {
                    contentValues.put("options", Integer.valueOf(1));
                }
                if ("allapps".equals(tagName)) {
                    // Unlike loadFavoritesFromXml, the screen keeps its attribute value and only
                    // cellX is centered.
                    int dockCenter = context.getResources().getInteger(R.integer.config_dock_num) / 2;
                    contentValues.put("screen", strScreen);
                    contentValues.put("cellX", Integer.valueOf(dockCenter));
                } else {
                    contentValues.put("screen", strScreen);
                    contentValues.put("cellX", Integer.valueOf(cellX));
                }
                boolean added = false;
                if ("favorite".equals(tagName)) {
                    if (addAppShortcut(db, contentValues, a2, packageManager, intent) >= 0) {
                        added = true;
                    }
                } else if ("search".equals(tagName)) {
                    added = addSearchWidget(db, contentValues);
                } else if ("appwidget".equals(tagName)) {
                    added = addAppWidget(parser, attributeSet, db, contentValues, a2, packageManager);
                } else if ("kkwidget".equals(tagName)) {
                    added = addKkWidget(db, contentValues, a2);
                } else if ("shortcut".equals(tagName)) {
                    if (addShortcut(db, contentValues, a2) >= 0) {
                        added = true;
                    }
                } else if ("allapps".equals(tagName)) {
                    if (addShortcut(db, contentValues, a2) >= 0) {
                        added = true;
                    }
                } else if ("folder".equals(tagName)) {
                    int titleResId = a2.getResourceId(8, -1);
                    String title = titleResId != -1 ? context.getResources().getString(titleResId) : context.getResources().getString(R.string.folder_name);
                    contentValues.put("title", title);
                    contentValues.put("spanX", Integer.valueOf(spanX));
                    contentValues.put("spanY", Integer.valueOf(spanY));
                    long folderId = addFolder(db, contentValues);
                    // The folder counts as added as soon as its row exists. It can lose that
                    // status again at its end tag.
                    added = folderId >= 0;
                    String toolboxType = "";
                    // Attribute 2 names a special folder kind. Toolbox folders are registered
                    // through FolderInfo2.addToToolbox as soon as the folder tag is read.
                    if (a2.hasValue(2)) {
                        toolboxType = a2.getString(2);
                    }
                    if ("toolbox".equals(toolboxType)) {
                        FolderInfo2.addToToolbox(context, folderId);
                    }
                    ArrayList<Long> folderItems = new ArrayList<>();
                    int folderDepth = parser.getDepth();
                    while (true) {
                        type = parser.next();
                        if (type == XmlPullParser.END_TAG && parser.getDepth() <= folderDepth) {
                            // Folders are recognized by their resolved title. The system folder's
                            // id goes to LauncherProvider.launcherContainerId. The most-used
                            // folder's id goes to lastScreenId, and to FolderInfo2 when positive.
                            if (TextUtils.equals(title, context.getResources().getString(R.string.system_folder))) {
                                LauncherProvider.launcherContainerId = folderId;
                            } else if (TextUtils.equals(title, context.getResources().getString(R.string.mostuse_folder_title))) {
                                LauncherProvider.lastScreenId = folderId;
                                if (folderId > 0) {
                                    FolderInfo2.addToMostUse(context, folderId);
                                }
                            }
                            // ordinary folders with fewer than two items are not kept
                            if (folderItems.size() < 2 && folderId >= 0 && !"game".equals(toolboxType) && !"toolbox".equals(toolboxType)
                                    && !TextUtils.equals(title, context.getResources().getString(R.string.system_folder))
                                    && !TextUtils.equals(title, context.getResources().getString(R.string.mostuse_folder_title))) {
                                // Game, toolbox, system and most-used folders survive with any
                                // item count. When a folder is removed, added is cleared so it is
                                // neither counted nor marked on the grid.
                                LauncherProvider.deleteItemFromDatabase(folderId, db);
                                if (folderItems.size() > 0) {
                                    LauncherProvider.deleteItemFromDatabase(folderItems.get(0).longValue(), db);
                                }
                                added = false;
                            }
                            break;
                        }
                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String childName = parser.getName();
                        TypedArray ar = context.obtainStyledAttributes(attributeSet, R.styleable.Favorite);
                        contentValues.clear();
                        // Children are inserted with only their folder as container; their own
                        // screen and cell attributes are not read.
                        contentValues.put("container", Long.valueOf(folderId));
                        if ("favorite".equals(childName) && folderId >= 0) {
                            long childId = addAppShortcut(db, contentValues, ar, packageManager, intent);
                            if (childId >= 0) {
                                folderItems.add(Long.valueOf(childId));
                            }
                        } else if ("shortcut".equals(childName) && folderId >= 0) {
                            long childId = addShortcut(db, contentValues, ar);
                            if (childId >= 0) {
                                folderItems.add(Long.valueOf(childId));
                            }
                        } else {
                            throw new RuntimeException("Folders can contain only shortcuts");
                        }
                        ar.recycle();
                    }
                }
                // Only added top-level items are counted and marked; folder children are not
                // counted.
                if (added) {
                    loadedItems++;
                    // mark the cells taken on the first two screens
                    try {
                        if (TextUtils.equals(strScreen, "1")) {
                            int x = cellX;
                            // Marks the rectangle at (cellX, cellY) of size spanX by spanY,
                            // indexed [row][column] and clipped to the array size. Example: cellX
                            // 1, cellY 0, spanX 2, spanY 2 marks [0][1], [0][2], [1][1] and
                            // [1][2].
                            while (x < cellX + spanX && x < LauncherProvider.occupiedCellsScreen1[0].length) {
                                int y = cellY;
                                while (y < cellY + spanY && y < LauncherProvider.occupiedCellsScreen1.length) {
                                    LauncherProvider.occupiedCellsScreen1[y][x] = true;
                                    y++;
                                }
                                x++;
                            }
                        } else if (TextUtils.equals(strScreen, "2")) {
                            // Same marking for the grid of screen 2.
                            int x = cellX;
                            while (x < cellX + spanX && x < LauncherProvider.occupiedCellsScreen2[0].length) {
                                int y = cellY;
                                while (y < cellY + spanY && y < LauncherProvider.occupiedCellsScreen2.length) {
                                    LauncherProvider.occupiedCellsScreen2[y][x] = true;
                                    y++;
                                }
                                x++;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                a2.recycle();
            }
        } catch (XmlPullParserException | IOException | RuntimeException ex) {
            // a malformed entry ends loading; the max ids are re-read below
        }
        // Runs after a normal end or a caught error, so rows inserted before an error still raise
        // the counters.
        this.maxFavoriteId = queryMaxId(db, LauncherProvider.TABLE_FAVORITES);
        this.maxScreenId = queryMaxId(db, LauncherProvider.TABLE_WORKSPACE_SCREENS);
        return loadedItems;
    }
}
