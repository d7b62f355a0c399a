/*
 * A single Comparator whose behaviour is fixed by the mode given at construction. The modes cover
 * folders, map entries holding folders, apps, item containers, string keys, weighted items and
 * shortcuts. Each case casts both arguments to the type it expects, so a list must be sorted with
 * the matching mode or a ClassCastException follows. Most text comparisons use the default-locale
 * Collator on trimmed titles. Modes 8 and 9 use plain String order, which is case-sensitive and
 * ignores locale.
 */
package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

import app.launcher.util.SortableItem;
import app.model.apps.ShortcutInfo2;
import app.model.apps.TransliteratorManager;

public final class AppSortComparator implements Comparator {
    public final int mode;

    public AppSortComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Returns a negative value when left sorts first. Modes 0 and 1 compare two folders' trimmed
     * titles. Modes 2 and 3 do the same with the folder stored as each map entry's value.
     */
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                return Collator.getInstance().compare(((FolderInfo2) left).title.toString().trim(), ((FolderInfo2) right).title.toString().trim());
            case 1:
                return Collator.getInstance().compare(((FolderInfo2) left).title.toString().trim(), ((FolderInfo2) right).title.toString().trim());
            case 2:
                return Collator.getInstance().compare(((FolderInfo2) ((Map.Entry) left).getValue()).title.toString().trim(), ((FolderInfo2) ((Map.Entry) right).getValue()).title.toString().trim());
            case 3:
                return Collator.getInstance().compare(((FolderInfo2) ((Map.Entry) left).getValue()).title.toString().trim(), ((FolderInfo2) ((Map.Entry) right).getValue()).title.toString().trim());
            // Puts newer installs first: the larger firstInstallTime returns -1, so with times 200
            // and 100 the 200 app comes ahead. Comparing with < and > rather than subtracting
            // cannot overflow a long.
            case 4:
                long leftTime = ((AppInfo2) left).firstInstallTime;
                long rightTime = ((AppInfo2) right).firstInstallTime;
                return leftTime < rightTime ? 1 : leftTime > rightTime ? -1 : 0;
            // Puts the oldest installs first, the reverse of mode 4.
            case 5:
                long leftInstallTime = ((AppInfo2) left).firstInstallTime;
                long rightInstallTime = ((AppInfo2) right).firstInstallTime;
                return leftInstallTime > rightInstallTime ? 1 : leftInstallTime < rightInstallTime ? -1 : 0;
            // Orders items by ascending container value.
            case 6:
                return (int) (((ItemInfo) left).container - ((ItemInfo) right).container);
            case 7:
                String leftKey = (String) left;
                String rightKey = (String) right;
                // keys of the same kind ending in a day number (_1 to _31) are ordered by that number
                if ((leftKey.startsWith("calendar_") && rightKey.startsWith("calendar_")) ||
                        (leftKey.startsWith("sunrise_") && rightKey.startsWith("sunrise_")) ||
                        (leftKey.startsWith("today_") && rightKey.startsWith("today_"))) {
                    int rightDay = 0;
                    int leftDay = 0;
                    // Each loop stops at the first suffix that matches. "_1" cannot match
                    // "calendar_10" or "calendar_21", so those keys get 10 and 21. Example:
                    // "calendar_2" against "calendar_10" gives 2 - 10 = -8 and puts 2 first, where
                    // compareTo would put 10 first.
                    for (int day = 1; day <= 31; day++) {
                        if (leftKey.endsWith("_" + day)) {
                            leftDay = day;
                            break;
                        }
                    }
                    for (int day = 1; day <= 31; day++) {
                        if (rightKey.endsWith("_" + day)) {
                            rightDay = day;
                            break;
                        }
                    }
                    // If either key has no day suffix, or the two prefixes differ, the keys fall
                    // back to plain String order.
                    if (!(leftDay == 0 || rightDay == 0)) {
                        return leftDay - rightDay;
                    }
                }
                return leftKey.compareTo(rightKey);
            case 8:
                return ((String) left).compareTo((String) right);
            // Mode 9 is case-sensitive String order of app titles; mode 10 puts the higher weight
            // first.
            case 9:
                return ((ItemInfo) ((AppInfo2) left)).title.toString().compareTo(((AppInfo2) right).title.toString());
            case 10:
                return ((SortableItem) right).getWeight() - ((SortableItem) left).getWeight();
            // Orders shortcuts in steps: selected before unselected, then a missing componentName
            // first, then collated labels, then componentName as the tie-break. The left side is
            // checked first, so two null componentNames give -1. The tie-break gives distinct
            // shortcuts with equal labels a fixed order.
            case 11:
                ShortcutInfo2 leftShortcut = (ShortcutInfo2) left;
                ShortcutInfo2 rightShortcut = (ShortcutInfo2) right;
                if (leftShortcut.selected != rightShortcut.selected) {
                    return !leftShortcut.selected ? 1 : -1;
                }
                if (leftShortcut.componentName == null) {
                    return -1;
                }
                if (rightShortcut.componentName == null) {
                    return 1;
                }
                String leftLabel;
                String rightLabel;
                int compare;
                // labels not starting with a latin letter are transliterated before comparing
                if (leftShortcut.title == null) {
                    leftLabel = "";
                } else {
                    leftLabel = leftShortcut.title.trim();
                    if (leftLabel.length() == 0) {
                        leftLabel = "";
                    } else if (!leftLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                        leftLabel = TransliteratorManager.getInstance().transliterate(leftLabel);
                    }
                }
                if (rightShortcut.title == null) {
                    rightLabel = "";
                } else {
                    rightLabel = rightShortcut.title.trim();
                    if (rightLabel.length() == 0) {
                        rightLabel = "";
                    } else if (!rightLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                        rightLabel = TransliteratorManager.getInstance().transliterate(rightLabel);
                    }
                }
                compare = Collator.getInstance().compare(leftLabel, rightLabel);
                if (compare == 0) {
                    return leftShortcut.componentName.compareTo(rightShortcut.componentName);
                }
                return compare;
            // Any mode below 0 or above 11 repeats the mode 11 shortcut ordering.
            default:
                leftShortcut = (ShortcutInfo2) left;
                rightShortcut = (ShortcutInfo2) right;
                if (leftShortcut.selected != rightShortcut.selected) {
                    return !leftShortcut.selected ? 1 : -1;
                } else {
                    if (leftShortcut.componentName == null) {
                        return -1;
                    }
                    if (rightShortcut.componentName == null) {
                        return 1;
                    }
                    if (leftShortcut.title == null) {
                        leftLabel = "";
                    } else {
                        leftLabel = leftShortcut.title.trim();
                        if (leftLabel.length() == 0) {
                            leftLabel = "";
                        } else if (!leftLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                            leftLabel = TransliteratorManager.getInstance().transliterate(leftLabel);
                        }
                    }
                    if (rightShortcut.title == null) {
                        rightLabel = "";
                    } else {
                        rightLabel = rightShortcut.title.trim();
                        if (rightLabel.length() == 0) {
                            rightLabel = "";
                        } else if (!rightLabel.substring(0, 1).matches("[a-zA-Z]+")) {
                            rightLabel = TransliteratorManager.getInstance().transliterate(rightLabel);
                        }
                    }
                    compare = Collator.getInstance().compare(leftLabel, rightLabel);
                    if (compare == 0) {
                        return leftShortcut.componentName.compareTo(rightShortcut.componentName);
                    }
                    return compare;
                }
        }
    }
}
