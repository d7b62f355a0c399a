/*
 * Checks two storage rules with Robolectric. The first is which columns a widget entry writes into
 * a favorites row. The second is which table each database helper variant creates, read back from
 * sqlite_master.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardera.launcher.util.ContentWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the favorites rows and the helper databases that the model rests on. */
@RunWith(RobolectricTestRunner.class)
public class ItemRowRulesTest {

    @Test
    public void widgetRowNamesProviderOnlyForType4() {
        // A widget entry built from an id and a provider component; the container and screen set
        // next must reach the row unchanged.
        WidgetInfo provider = new WidgetInfo(7, new ComponentName("p", "p.W"));
        provider.container = -100;
        provider.screenId = 2;
        ContentWriter writer = new ContentWriter();
        provider.writeToContent(writer);
        ContentValues v = writer.getValues(RuntimeEnvironment.getApplication());
        assertEquals(4, (int) v.getAsInteger("itemType"));
        assertEquals(-100L, (long) v.getAsLong("container"));
        assertEquals(2L, (long) v.getAsLong("screen"));
        assertEquals(7, (int) v.getAsInteger("appWidgetId"));
        // The provider is stored in ComponentName's full flattened form, package then full class
        // name, so p.W is not shortened to .W.
        assertEquals("p/p.W", v.getAsString("appWidgetProvider"));

        ContentWriter other = new ContentWriter();
        // Built from two ints instead of a component, this entry must leave the provider key out
        // of its values entirely.
        new WidgetInfo(8, 5).writeToContent(other);
        assertFalse(other.values.containsKey("appWidgetProvider"));
    }

    @Test
    public void helperSelectorPicksTheTable() {
        // Each helper opens its own database file, and its last constructor argument decides which
        // table appears; the default constructor is expected to create the fonts table.
        assertTrue(tables(new DatabaseHelper(RuntimeEnvironment.getApplication(), "d3.db", null, 1, 3)).contains("drawer"));
        assertTrue(tables(new DatabaseHelper(RuntimeEnvironment.getApplication())).contains("UserFontsTable"));
        assertTrue(tables(new DatabaseHelper(RuntimeEnvironment.getApplication(), "d9.db", null, 1, 9))
                .contains("transform_appname_to_num"));
    }

    /**
     * Returns every table name in the helper's database, each followed by a space, so callers test
     * for a name with contains.
     */
    private static String tables(DatabaseHelper helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder names = new StringBuilder();
        // The type is bound as a parameter, and try-with-resources closes the cursor even if a
        // read throws.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) {
                names.append(c.getString(0)).append(' ');
            }
        }
        return names.toString();
    }
}
