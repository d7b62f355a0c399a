package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * The ordering used by the app lists, chosen by kind: 1 folders and 9 chooser apps by title;
 * 11 and 12 the select screens' apps (app.model.apps.ShortcutInfo2) by title, 12 with the
 * selected ones first.
 */
public final class SwitchComparator implements Comparator {

    public final int mode;

    public SwitchComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        // Mode 12 puts selected items first; the title decides only within each group.
        if (mode == 12) {
            // A missing or unreadable field reads as null and counts as not selected.
            boolean s1 = field(first, "selected") == Boolean.TRUE;
            boolean s2 = field(second, "selected") == Boolean.TRUE;
            if (s1 != s2) {
                return s1 ? -1 : 1;
            }
        }
        // The default-locale Collator orders titles by the device's language rather than by raw
        // character codes.
        return Collator.getInstance().compare(titleOf(first), titleOf(second));
    }

    private static String titleOf(Object item) {
        Object title = item instanceof ItemInfo ? ((ItemInfo) item).title : field(item, "title");
        // A null title sorts as the empty string; surrounding spaces are trimmed first.
        return title == null ? "" : title.toString().trim();
    }

    /** ShortcutInfo2's public fields, read by name: that class is not in this build yet. */
    private static Object field(Object item, String name) {
        try {
            // getField finds public fields only; any other field reads as null.
            return item.getClass().getField(name).get(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
