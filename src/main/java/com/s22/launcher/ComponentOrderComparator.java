/*
 * Sorts items by where their component name sits in a given order list. Type 0 compares AppInfo2
 * items by componentName. Any other type accepts mixed ItemInfo, taking an app's componentName, a
 * folder's targetComponent, or null for every other item.
 */
package com.s22.launcher;

import android.content.ComponentName;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;
import java.util.Comparator;

public final class ComponentOrderComparator implements Comparator {
    public final ArrayList order;
    public final int type;

    public ComponentOrderComparator(ArrayList arrayList, int type) {
        this.type = type;
        order = arrayList;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (type) {
            case 0:
                AppInfo2 appInfo = (AppInfo2) obj;
                AppInfo2 appInfo2 = (AppInfo2) obj2;
                // indexOf gives -1 for names not in the list, so unlisted items sort before listed
                // ones. For example, with order [A, B], comparing B with A gives 1 - 0 = 1, so B
                // comes after A.
                return this.order.indexOf(appInfo.componentName) - this.order.indexOf(appInfo2.componentName);
            default:
                ItemInfo itemInfo = (ItemInfo) obj;
                ItemInfo itemInfo2 = (ItemInfo) obj2;
                ComponentName componentName = itemInfo instanceof AppInfo2 ? ((AppInfo2) itemInfo).componentName : null;
                ComponentName componentName2 = itemInfo2 instanceof AppInfo2 ? ((AppInfo2) itemInfo2).componentName : null;
                if (itemInfo instanceof FolderInfo2) {
                    componentName = itemInfo.targetComponent;
                }
                if (itemInfo2 instanceof FolderInfo2) {
                    componentName2 = itemInfo2.targetComponent;
                }
                return this.order.indexOf(componentName) - this.order.indexOf(componentName2);
        }
    }

}
