package com.s22.draggablegridviewpager;

import com.s22.launcher.AppInfo2;
import com.s22.launcher.LauncherModel;

import app.favorite.ComponentRecord;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders apps by launch count, or by the default app order when useDefaultOrder is set.
 */
public final class RankComparator implements Comparator {
    public HashMap records;
    public boolean useDefaultOrder;

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo2 entryA= (AppInfo2) obj;
        AppInfo2 entryB= (AppInfo2) obj2;
        if(useDefaultOrder){
            return LauncherModel.createCollator().compare(entryA,entryB);
        }
        // An app with no record, or a higher count than an app that has a record, sorts after the
        // other. Otherwise it sorts first. Equal items never return 0.
        if (records.get(entryA.componentName.flattenToString()) == null || (records.get(entryB.componentName.flattenToString()) != null && ((ComponentRecord) records.get(entryA.componentName.flattenToString())).count > ((ComponentRecord) records.get(entryB.componentName.flattenToString())).count)) {
            return 1;
        }
        return -1;
    }
}
