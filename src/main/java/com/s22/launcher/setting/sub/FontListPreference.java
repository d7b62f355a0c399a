/*
 * Dialog preference for choosing a font and style from the system families plus fonts recorded per
 * app in the UserFontsTable database table. The constructor builds the summary from the stored
 * semicolon-separated string, and onPrepareDialogBuilder loads font entries on first open or after
 * reloadRequested, starts a LoadAppsTask for style entries and fills a single-choice list. The
 * choice is held as an index into fontEntries while the dialog is open and persisted as a
 * serialized ItemIdentity on a positive close, which setSelectedValue turns into a summary.
 */
package com.s22.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import app.favorite.FontManager;
import app.favorite.ItemIdentity;
import app.sidebar.DialogClickHandler;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.s22.launcher.DatabaseHelper;
import com.s22.launcher.LoadAppsTask;

import java.util.ArrayList;

public class FontListPreference extends DialogPreference {

    /**
     * Serialized ItemIdentity of the current choice; a value with no match in fontEntries gives an
     * index of -1.
     */
    public String selectedValue;
    public final Context context;
    /**
     * Index into fontEntries for the dialog's checked item; -1 when nothing matches.
     */
    public int selectedIndex;
    public FontListAdapter fontAdapter;
    /**
     * ItemIdentity objects in dialog order; null until the first dialog open.
     */
    public ArrayList fontEntries;
    public ArrayList styleEntries;
    /**
     * When true, the next dialog open reloads both lists and then clears it.
     */
    public boolean reloadRequested = false;

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored string must split on ';' into at least five fields; the first three form
        // name[style][source], e.g. the default DEFAULT;NORMAL;system;null;null; gives
        // DEFAULT[NORMAL][system].
        String summary = preferences.getString("pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;");
        if (summary != null && !summary.isEmpty()) {
            String[] summaryStrings = summary.split(";");
            if (summaryStrings != null
                    && summaryStrings.length >= 5) {
                StringBuffer buffer = new StringBuffer();
                if (summaryStrings[0] != null) {
                    buffer.append(summaryStrings[0]);
                }
                if (summaryStrings[1] != null) {
                    buffer.append("[");
                    buffer.append(summaryStrings[1]);
                    buffer.append("]");
                }
                if (summaryStrings[2] != null) {
                    buffer.append("[");
                    buffer.append(summaryStrings[2]);
                    buffer.append("]");
                }
                setSummary(buffer.toString());
            }
        }
    }

    /**
     * Scans from the end, so with duplicate serialized values the last match wins; returns -1 when
     * there is no value, no entries or no match.
     */
    public final int findSelectedIndex() {
        if (selectedValue != null && fontEntries != null && !fontEntries.isEmpty()
                && fontEntries.size() != 0) {
            for (int i = fontEntries.size() - 1; i >= 0; i--) {
                if (((ItemIdentity) fontEntries.get(i)).serialize().equals(selectedValue)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void setSelectedValue(String str) {
        selectedValue = str;
        // Persisted before the lookup, so a value with no matching entry is still saved but leaves
        // the summary unchanged.
        persistString(str);
        int selectedIndex = findSelectedIndex();
        if (selectedIndex < 0) {
            return;
        }
        if (fontEntries == null || fontEntries.isEmpty()
                || fontEntries.size() == 0) {
            setSummary(null);
            return;
        }
        // Summary becomes the matching entry's key field.
        setSummary(((ItemIdentity) fontEntries.get(selectedIndex)).key);
    }


    @Override
    public final void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Only a positive close with a valid index commits; the change listener may veto, and a
        // null serialization is dropped.
        if (positiveResult && selectedIndex >= 0 && fontEntries != null && !fontEntries.isEmpty()
                && fontEntries.size() != 0) {
            String value = ((ItemIdentity) fontEntries.get(selectedIndex)).serialize();
            if (callChangeListener(value) && value != null) {
                setSelectedValue(value);
            }
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Entries are built once and cached; a rebuild needs reloadRequested or an empty cache.
        if (reloadRequested || fontEntries == null || fontEntries.isEmpty()) {
            FontManager.getInstance();
            ArrayList list = new ArrayList<>();
            SQLiteOpenHelper helper = new DatabaseHelper(context);
            // row 0 is the system entry, the other rows are apps that provide fonts
            String[][] apps;
            // The labeled block lets a failed database open skip the query, leaving apps with only
            // the system row.
            loadApps:
            {
                SQLiteDatabase db;
                try {
                    db = helper.getWritableDatabase();
                } catch (SQLiteException e) {
                    helper.close();
                    apps = new String[][]{{"system", null}};
                    break loadApps;
                }
                Cursor cursor = db.query("UserFontsTable", new String[]{"appName", "pkgName"},
                        null, null, "appName", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    int appNameIndex = cursor.getColumnIndex("appName");
                    int pkgNameIndex = cursor.getColumnIndex("pkgName");
                    apps = new String[count + 1][2];
                    int i = 1;
                    do {
                        apps[i][0] = cursor.getString(appNameIndex);
                        apps[i][1] = cursor.getString(pkgNameIndex);
                        i++;
                    } while (cursor.moveToNext());
                } else {
                    apps = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                helper.close();
                if (apps == null) {
                    apps = new String[1][2];
                }
                // With no rows apps is a single slot; either way slot 0 becomes system with a null
                // package name.
                apps[0][0] = "system";
            }
            if (apps != null && apps.length > 0) {
                String[] styles = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};
                String[] extraStyles = {"Light", "Condensed", "Thin"};
                // Each font expands to four entries, one per base style, and a SANS_SERIF font
                // adds Light, Condensed and Thin; e.g. the system row gives 4 × 4 + 3 = 19
                // entries.
                for (int i = 0; i < apps.length; i++) {
                    String appName = apps[i][0];
                    String pkgName = apps[i][1];
                    if (appName != null) {
                        String[][] fonts;
                        loadFonts:
                        {
                            // System families carry no file path; other apps' fonts come from the
                            // table filtered by appName.
                            if (appName.equals("system")) {
                                fonts = new String[4][2];
                                fonts[0][0] = "DEFAULT";
                                fonts[1][0] = "MONOSPACE";
                                fonts[2][0] = "SERIF";
                                fonts[3][0] = "SANS_SERIF";
                            } else {
                                SQLiteOpenHelper fontHelper = new DatabaseHelper(context);
                                SQLiteDatabase fontDb;
                                try {
                                    fontDb = fontHelper.getWritableDatabase();
                                } catch (SQLiteException e) {
                                    fontHelper.close();
                                    fonts = null;
                                    break loadFonts;
                                }
                                Cursor cursor = fontDb.query("UserFontsTable",
                                        new String[]{"FontName", "path"}, "appName=?",
                                        new String[]{appName}, null, null, null);
                                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                    int count = cursor.getCount();
                                    int fontNameIndex = cursor.getColumnIndex("FontName");
                                    int pathIndex = cursor.getColumnIndex("path");
                                    fonts = new String[count][2];
                                    int j = 0;
                                    do {
                                        fonts[j][0] = cursor.getString(fontNameIndex);
                                        fonts[j][1] = cursor.getString(pathIndex);
                                        j++;
                                    } while (cursor.moveToNext());
                                } else {
                                    fonts = null;
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                fontHelper.close();
                            }
                        }
                        if (fonts != null && fonts.length > 0) {
                            for (int j = 0; j < fonts.length; j++) {
                                String fontName = fonts[j][0];
                                String path = fonts[j][1];
                                for (int k = 0; k < 4; k++) {
                                    list.add(new ItemIdentity(pkgName, appName, path, fontName, styles[k]));
                                }
                                if (fontName.equals("SANS_SERIF")) {
                                    for (int k = 0; k < 3; k++) {
                                        list.add(new ItemIdentity(pkgName, appName, path, fontName,
                                                extraStyles[k]));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            fontEntries = list;
        }

        // Style entries are requested through LoadAppsTask under the same reload rule, and the
        // dialog is built right after starting it.
        if (reloadRequested || styleEntries == null || styleEntries.isEmpty()
                || styleEntries.size() == 0) {
            new LoadAppsTask(this, 2).execute(new Integer[0]);
        }
        // Cleared after both checks so one request reloads both lists once.
        reloadRequested = false;
        
        if (fontEntries == null || fontEntries.isEmpty()) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }
        // The checked item is recomputed from selectedValue on every open; -1 shows no item
        // checked.
        selectedIndex = findSelectedIndex();
        fontAdapter = new FontListAdapter(this, 3);
        builder.setSingleChoiceItems(fontAdapter, selectedIndex,
                new DialogClickHandler(this, 1));
        // The positive button is cleared, leaving list taps to make the choice.
        builder.setPositiveButton(null, null);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only this class's SavedState is unpacked; any other state, including the plain one
        // returned while persistent, goes to super.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setSelectedValue(myState.savedValue);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from storage, so only a non-persistent one
        // saves selectedValue here.
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.savedValue = selectedValue;
        return myState;
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String value;
        if (restoreValue) {
            // Restoring reads the stored string, falling back to the current selectedValue;
            // otherwise the XML default from onGetDefaultValue is used and then persisted by
            // setSelectedValue.
            value = getPersistedString(selectedValue);
        } else {
            value = (String) defaultValue;
        }
        setSelectedValue(value);
    }

    /**
     * Carries selectedValue across recreation for a non-persistent preference, writing the string
     * after the base state.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public String savedValue;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(savedValue);
        }
    }
}
