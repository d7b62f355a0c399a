package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

import app.launcher.util.SortableItem;
import app.model.apps.ShortcutInfo2;
import app.model.apps.TransliteratorManager;

/**
 * Comparator whose ordering is chosen by mode; each mode expects its own argument type, and the
 * wrong type throws ClassCastException.
 */
public final class AppSortComparator implements Comparator {
    public final int mode;

    public AppSortComparator(int i) {
        this.mode = i;
    }

    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 both sort folders by trimmed title under the default locale's
                // Collator.
                return Collator.getInstance().compare(((FolderInfo2) obj).title.toString().trim(), ((FolderInfo2) obj2).title.toString().trim());
            case 1:
                return Collator.getInstance().compare(((FolderInfo2) obj).title.toString().trim(), ((FolderInfo2) obj2).title.toString().trim());
            case 2:
                // Modes 2 and 3 sort map entries by the title of the folder held as the value.
                return Collator.getInstance().compare(((FolderInfo2) ((Map.Entry) obj).getValue()).title.toString().trim(), ((FolderInfo2) ((Map.Entry) obj2).getValue()).title.toString().trim());
            case 3:
                return Collator.getInstance().compare(((FolderInfo2) ((Map.Entry) obj).getValue()).title.toString().trim(), ((FolderInfo2) ((Map.Entry) obj2).getValue()).title.toString().trim());
            case 4:
                long j = ((AppInfo2) obj).firstInstallTime;
                long j2 = ((AppInfo2) obj2).firstInstallTime;
                // Newest first: a larger timestamp sorts earlier.
                return j < j2 ? 1 : j > j2 ? -1 : 0;
            case 5:
                long j3 = ((AppInfo2) obj).firstInstallTime;
                long j4 = ((AppInfo2) obj2).firstInstallTime;
                // Oldest first, the reverse of mode 4.
                return j3 > j4 ? 1 : j3 < j4 ? -1 : 0;
            case 6:
                // The long difference is cast to int, so containers more than about 2^31 apart can
                // overflow and give the wrong sign.
                return (int) (((ItemInfo) obj).container - ((ItemInfo) obj2).container);
            case 7:
                String str = (String) obj;
                String str2 = (String) obj2;
                // keys of the same kind ending in a day number (_1 to _31) are ordered by that number
                if ((str.startsWith("calendar_") && str2.startsWith("calendar_")) ||
                        (str.startsWith("sunrise_") && str2.startsWith("sunrise_")) ||
                        (str.startsWith("today_") && str2.startsWith("today_"))) {
                    // Zero means no day suffix was found; if either key has none, plain string
                    // order is used.
                    int i2 = 0;
                    int i3 = 0;
                    // Checks 1 upward and stops at the first match, so "calendar_21" matches "_1"
                    // and gets 1, not 21.
                    for (int i4 = 1; i4 <= 31; i4++) {
                        if (str.endsWith("_" + i4)) {
                            i3 = i4;
                            break;
                        }
                    }
                    for (int i5 = 1; i5 <= 31; i5++) {
                        if (str2.endsWith("_" + i5)) {
                            i2 = i5;
                            break;
                        }
                    }
                    if (!(i3 == 0 || i2 == 0)) {
                        // Example: "today_3" against "today_12" gives 3 - 12 = -9, so day 3 sorts
                        // first, unlike string order.
                        return i3 - i2;
                    }
                }
                return str.compareTo(str2);
            case 8:
                return ((String) obj).compareTo((String) obj2);
            case 9:
                return ((ItemInfo) ((AppInfo2) obj)).title.toString().compareTo(((AppInfo2) obj2).title.toString());
            case 10:
                // Descending by weight; subtraction can overflow if weights span more than the int
                // range.
                return ((SortableItem) obj2).getWeight() - ((SortableItem) obj).getWeight();
            case 11:
                ShortcutInfo2 shortcutInfo2 = (ShortcutInfo2) obj;
                ShortcutInfo2 shortcutInfo22 = (ShortcutInfo2) obj2;
                if (shortcutInfo2.selected != shortcutInfo22.selected) {
                    // Prioritized shortcuts sort before non-prioritized ones.
                    return !shortcutInfo2.selected ? 1 : -1;
                }
                if (shortcutInfo2.componentName == null) {
                    // A null componentName sorts first; if both are null the result is -1 either
                    // way, which breaks comparator symmetry.
                    return -1;
                }
                if (shortcutInfo22.componentName == null) {
                    return 1;
                }
                String str3;
                String str4;
                int compare;
                // labels not starting with a latin letter are transliterated before comparing
                if (shortcutInfo2.title == null) {
                    str3 = "";
                } else {
                    str3 = shortcutInfo2.title.trim();
                    if (str3.length() == 0) {
                        str3 = "";
                    } else if (!str3.substring(0, 1).matches("[a-zA-Z]+")) {
                        str3 = TransliteratorManager.getInstance().transliterate(str3);
                    }
                }
                if (shortcutInfo22.title == null) {
                    str4 = "";
                } else {
                    str4 = shortcutInfo22.title.trim();
                    if (str4.length() == 0) {
                        str4 = "";
                    } else if (!str4.substring(0, 1).matches("[a-zA-Z]+")) {
                        str4 = TransliteratorManager.getInstance().transliterate(str4);
                    }
                }
                compare = Collator.getInstance().compare(str3, str4);
                if (compare == 0) {
                    // Equal labels fall back to componentName so distinct shortcuts never compare
                    // as 0.
                    return shortcutInfo2.componentName.compareTo(shortcutInfo22.componentName);
                }
                return compare;
            default:
                // Same ordering as mode 11 for every other mode value.
                shortcutInfo2 = (ShortcutInfo2) obj;
                shortcutInfo22 = (ShortcutInfo2) obj2;
                if (shortcutInfo2.selected != shortcutInfo22.selected) {
                    return !shortcutInfo2.selected ? 1 : -1;
                } else {
                    if (shortcutInfo2.componentName == null) {
                        return -1;
                    }
                    if (shortcutInfo22.componentName == null) {
                        return 1;
                    }
                    if (shortcutInfo2.title == null) {
                        str3 = "";
                    } else {
                        str3 = shortcutInfo2.title.trim();
                        if (str3.length() == 0) {
                            str3 = "";
                        } else if (!str3.substring(0, 1).matches("[a-zA-Z]+")) {
                            str3 = TransliteratorManager.getInstance().transliterate(str3);
                        }
                    }
                    if (shortcutInfo22.title == null) {
                        str4 = "";
                    } else {
                        str4 = shortcutInfo22.title.trim();
                        if (str4.length() == 0) {
                            str4 = "";
                        } else if (!str4.substring(0, 1).matches("[a-zA-Z]+")) {
                            str4 = TransliteratorManager.getInstance().transliterate(str4);
                        }
                    }
                    compare = Collator.getInstance().compare(str3, str4);
                    if (compare == 0) {
                        return shortcutInfo2.componentName.compareTo(shortcutInfo22.componentName);
                    }
                    return compare;
                }
        }
    }
}
