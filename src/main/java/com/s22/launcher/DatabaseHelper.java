/*
 * Opens an SQLite database and creates or resets a single table, chosen by the schema selector
 * given to the constructor rather than by the database version passed to SQLiteOpenHelper. The
 * one-argument constructor opens font.db at database version 1 with selector 5, which manages
 * UserFontsTable. onCreate builds the chosen table. onUpgrade mostly drops that table and calls
 * onCreate again. onDowngrade resets only the icons table and otherwise falls back to the platform
 * default.
 */
package com.s22.launcher;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fonts.DatabaseTable;

public final class DatabaseHelper extends SQLiteOpenHelper 
{
	
	/**
	 * Schema selector read by onCreate, onUpgrade and onDowngrade; it has nothing to do with the
	 * SQLite database version. Values 0 to 6 pick a specific table, and any other value takes the
	 * default case.
	 */
	public final int version;
	
	/**
	 * version is the database version SQLiteOpenHelper compares with the stored one to decide
	 * between onUpgrade and onDowngrade, while i becomes the schema selector; for example version
	 * 3 with i = 2 manages groups_coms.
	 */
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, int i) {
		super(context, name, factory, version);
		this.version = i;
	}

	
	
	public DatabaseHelper(Context context) {
		
		super(context, "font.db", null, 1);
		version = 5;
		
	}


	@Override
	public final void onCreate(SQLiteDatabase sqliteDatabase) {
		switch(version) {

			// Any selector outside 0 to 6 creates this table, and onUpgrade's default case never
			// touches it.
			default:
				sqliteDatabase.execSQL("create table if not exists transform_appname_to_num (" + "id integer not null primary key autoincrement, " +
						"appname text not null, " +
						"packagename integer not null, " +
						"appnamenum long not null);");
				break;
			case 5:
				// An SQLException from this block is swallowed, so a failed create leaves the
				// database without UserFontsTable and the caller sees no error.
				try {
					DatabaseTable.getInstance();
					sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UserFontsTable(_id INTEGER PRIMARY KEY,pkgName VARCHAR,appName NVARCHAR,FontName VARCHAR,path VARCHAR)");
				}catch(SQLException sqlexception){}
				break;
			case 0:
				sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS icons ("
						+ "componentName TEXT NOT NULL, "
						+ "profileId INTEGER NOT NULL, "
						+ "lastUpdated INTEGER NOT NULL DEFAULT 0, "
						+ "version INTEGER NOT NULL DEFAULT 0, "
						+ "icon BLOB, "
						+ "icon_low_res BLOB, "
						+ "label TEXT, "
						+ "system_state TEXT, "
						+ "PRIMARY KEY (componentName, profileId) "
						+ ");");
				break;
			case 1:
				sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS saved_wallpaper_images (id INTEGER NOT NULL, image_thumbnail TEXT NOT NULL, image TEXT NOT NULL, PRIMARY KEY (id ASC) );");
				break;
			case 2:
				// Failures are printed and not rethrown, so opening the database continues without
				// the table.
				try {
					sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS groups_coms(_id INTEGER PRIMARY KEY,_groupId VARCHAR,_componentname VARCHAR);");
				}catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS drawer(_id INTEGER PRIMARY KEY,_componentname VARCHAR,_index INTEGER,_appname VARCHAR);");
				}catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			// Selectors 4 and 6 both create favorite, plus an index to look rows up by
			// componentname; selector 6 declares installed and lastAccess as long instead of int.
			case 4:
				sqliteDatabase.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, " +
						"componentname text not null, " +
						"package text not null, " +
						"installed int not null, " +
						"count int not null, " +
						"lastAccess int not null " +
						");");
				sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
				break;
			case 6:
				sqliteDatabase.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, " +
						"componentname text not null, " +
						"package text not null, " +
						"installed long not null, " +
						"count int not null, " +
						"lastAccess long not null " +
						");");
				sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
				break;
		}
	}

	@Override

	public void onDowngrade(SQLiteDatabase sqliteDatabase, int i, int j) {
		// Only selector 0 handles a downgrade itself; every other selector defers to
		// SQLiteOpenHelper's default, which throws an SQLiteException and refuses to open the
		// database.
		switch(version) {
			default:
			super.onDowngrade(sqliteDatabase, i, j);
			break;
			case 0:
				if(i != j) {
					sqliteDatabase.execSQL("DROP TABLE IF EXISTS icons");
					// This schema repeats case 0 of onCreate and has to be kept in step with it;
					// dropping first means every cached icon row is lost.
					sqliteDatabase.execSQL((new StringBuilder()).append("CREATE TABLE IF NOT EXISTS icons (").append("componentName TEXT NOT NULL, ").append("profileId INTEGER NOT NULL, ").append("lastUpdated INTEGER NOT NULL DEFAULT 0, ").append("version INTEGER NOT NULL DEFAULT 0, ").append("icon BLOB, ").append("icon_low_res BLOB, ").append("label TEXT, ").append("system_state TEXT, ").append("PRIMARY KEY (componentName, profileId) ").append(");").toString());
				}
				break;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The default does nothing, so selectors outside 0 to 6 keep their table and rows across
		// upgrades.
		switch (version) {
			default: break;
			case 0:
				if (oldVersion != newVersion) {
					db.execSQL("DROP TABLE IF EXISTS icons");
					onCreate(db);
				}
				break;
			case 1:
				// Only the rows are cleared; the table and its schema stay as they were.
				if (oldVersion != newVersion) {
					db.execSQL("DELETE FROM saved_wallpaper_images");
				}
				break;
			case 4:
				// The drop is needed because onCreate uses IF NOT EXISTS and would otherwise keep
				// the old columns; IF NOT EXISTS also lets the index statement succeed after
				// onCreate has already made the index.
				db.execSQL("DROP TABLE IF EXISTS favorite");
				onCreate(db);
				db.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
				break;
			case 2:
				db.execSQL("DROP TABLE IF EXISTS groups_coms");
				onCreate(db);
				break;
			case 3:
				db.execSQL("DROP TABLE IF EXISTS drawer");
				onCreate(db);
				break;
			case 5:
				// Nothing is dropped here, so an existing UserFontsTable keeps its rows and
				// columns; IF NOT EXISTS only creates the table when it is missing.
				onCreate(db);
				break;
			case 6:
				db.execSQL("DROP TABLE IF EXISTS favorite");
				onCreate(db);
				db.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
				break;
		}
	}

}
