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
        // other. A lower count sorts first. Equal items return 0.
        ComponentRecord recordA = (ComponentRecord) records.get(entryA.componentName.flattenToString());
        ComponentRecord recordB = (ComponentRecord) records.get(entryB.componentName.flattenToString());
        if (recordA == null || recordB == null) {
            return recordA == recordB ? 0 : (recordA == null ? 1 : -1);
        }
        if (recordA.count > recordB.count) {
            return 1;
        }
        return recordA.count < recordB.count ? -1 : 0;
    }
}
