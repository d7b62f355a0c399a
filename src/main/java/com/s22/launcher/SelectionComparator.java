/*
 * Orders items for app pickers and grid layouts, with the mode deciding how owner is read. Modes 0
 * and 1 sort apps already chosen first, then by collated title, then by component name; they read
 * the chosen set from the picker screen behind owner. Any other mode sorts ItemInfo entries by one
 * position number built from container, screen and cell, with owner as the grid configuration.
 */
package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import app.iconpack2.WordLocaleUtils;

public final class SelectionComparator implements Comparator {
    public final int mode;
    public final Object owner;

    public SelectionComparator(Object obj, int mode) {
        this.mode = mode;
        this.owner = obj;
    }

    public final int compare(Object obj, Object obj2) {
        CharSequence charSequence;
        switch (this.mode) {
            case 0:
                AppInfo2 appInfo2 = (AppInfo2) obj;
                AppInfo2 appInfo22 = (AppInfo2) obj2;
                // A null on either side reports the pair as equal.
                if (appInfo2 == null || appInfo22 == null) {
                    return 0;
                }
                Collator instance = Collator.getInstance();
                LoadAppsTask selectAppsHolder = (LoadAppsTask) this.owner;
                // Selection is matched by componentName against the activity's selectedApps. A
                // null or empty list marks nothing as selected, leaving pure title order.
                ArrayList selected = ((AppsDrawerGroupSelectAppsActivity) selectAppsHolder.target).selectedApps;
                boolean firstSelected;
                boolean secondSelected;
                if (selected != null && !selected.isEmpty()) {
                    AppsDrawerGroupSelectAppsActivity activity = (AppsDrawerGroupSelectAppsActivity) selectAppsHolder.target;
                    firstSelected = activity.selectedApps.indexOf(appInfo2.componentName) > -1;
                    secondSelected = activity.selectedApps.indexOf(appInfo22.componentName) > -1;
                } else {
                    firstSelected = false;
                    secondSelected = false;
                }
                // selected apps come first
                if (firstSelected && !secondSelected) {
                    return -1;
                }
                if (secondSelected && !firstSelected) {
                    return 1;
                }
                // A title whose first character is not an ASCII letter is replaced by the result
                // of WordLocaleUtils.getFirstLetter, so the collation runs on that result instead
                // of the raw text.
                String rawAppName = appInfo2.title.toString().trim();
                if (rawAppName.length() == 0) {
                    rawAppName = "";
                } else if (!rawAppName.substring(0, 1).matches("[a-zA-Z]+")) {
                    rawAppName = WordLocaleUtils.getInstance().getFirstLetter(rawAppName);
                }
                String rawAppName22 = appInfo22.title.toString().trim();
                if (rawAppName22.length() == 0) {
                    rawAppName22 = "";
                } else if (!rawAppName22.substring(0, 1).matches("[a-zA-Z]+")) {
                    rawAppName22 = WordLocaleUtils.getInstance().getFirstLetter(rawAppName22);
                }
                int compare = instance.compare(rawAppName, rawAppName22);
                if (compare != 0) {
                    return compare;
                }
                // Equal labels fall back to component name, giving a fixed order between different
                // apps with the same title.
                return appInfo2.componentName.compareTo(appInfo22.componentName);
            case 1:
                appInfo2 = (AppInfo2) obj;
                appInfo22 = (AppInfo2) obj2;
                if (appInfo2 == null || appInfo22 == null) {
                    return 0;
                }
                Collator instance2 = Collator.getInstance();
                ChoseAppsActivity choseAppsActivity = (ChoseAppsActivity) this.owner;
                ArrayList selectedPackages = choseAppsActivity.selectedApps2;
                // Package names in selectedApps2 take precedence whenever that list is non-empty;
                // only otherwise is selectedApps checked by full component name. Matching by
                // package marks every component of a chosen package as selected.
                if (selectedPackages != null && !selectedPackages.isEmpty()) {
                    ArrayList packages = choseAppsActivity.selectedApps2;
                    firstSelected = packages.indexOf(appInfo2.componentName.getPackageName()) > -1;
                    secondSelected = packages.indexOf(appInfo22.componentName.getPackageName()) > -1;
                } else {
                    ArrayList selectedComponents = choseAppsActivity.selectedApps;
                    if (selectedComponents == null || selectedComponents.isEmpty()) {
                        firstSelected = false;
                        secondSelected = false;
                    } else {
                        firstSelected = choseAppsActivity.selectedApps.indexOf(appInfo2.componentName) > -1;
                        secondSelected = choseAppsActivity.selectedApps.indexOf(appInfo22.componentName) > -1;
                    }
                }
                if (firstSelected && !secondSelected) {
                    return -1;
                }
                if (secondSelected && !firstSelected) {
                    return 1;
                }
                // Unlike mode 0, a null title is treated here as the empty string.
                charSequence = appInfo2.title;
                String appName;
                if (charSequence != null) {
                    appName = charSequence.toString().trim();
                } else {
                    appName = "";
                }
                if (appName.length() == 0) {
                    appName = "";
                } else if (!appName.substring(0, 1).matches("[a-zA-Z]+")) {
                    appName = WordLocaleUtils.getInstance().getFirstLetter(appName);
                }
                CharSequence charSequence2 = appInfo22.title;
                String appName2;
                if (charSequence2 != null) {
                    appName2 = charSequence2.toString().trim();
                } else {
                    appName2 = "";
                }
                if (appName2.length() == 0) {
                    appName2 = "";
                } else if (!appName2.substring(0, 1).matches("[a-zA-Z]+")) {
                    appName2 = WordLocaleUtils.getInstance().getFirstLetter(appName2);
                }
                int compare2 = instance2.compare(appName, appName2);
                if (compare2 != 0) {
                    return compare2;
                }
                return appInfo2.componentName.compareTo(appInfo22.componentName);
            default:
                ItemInfo itemInfo = (ItemInfo) obj;
                ItemInfo itemInfo2 = (ItemInfo) obj2;
                // Example: 5 rows and 4 columns give 20 cells per screen, so containerWeight is
                // 120 and screenWeight is 20. An item in container 0, screen 1, cell (2, 3) scores
                // 20 + 0 + 10 + 3 = 33. One on screen 0 at (3, 4) scores 15 + 4 = 19, so the
                // result 14 puts the first after the second.
                AppGridConfig workspace = (AppGridConfig) this.owner;
                int rows = (int) workspace.gridRows;
                int cellsPerScreen = (int) workspace.gridColumns * rows;
                // container outweighs screen, screen outweighs the cell position
                long containerWeight = cellsPerScreen * 6;
                long screenWeight = cellsPerScreen;
                // Within a screen, cellX is multiplied by rows, so cells are numbered column by
                // column.
                long position = itemInfo.screenId * screenWeight + itemInfo.container * containerWeight + itemInfo.cellX * rows + itemInfo.cellY;
                long containerPart2 = itemInfo2.container * containerWeight;
                return (int) (position - (itemInfo2.screenId * screenWeight + containerPart2 + itemInfo2.cellX * rows + itemInfo2.cellY));
        }
    }
}
