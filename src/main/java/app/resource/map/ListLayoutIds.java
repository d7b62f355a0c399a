/*
 * Static map from a layout path string to its R.layout id. It holds one entry, for the app-list
 * item layout.
 */
package app.resource.map;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

public abstract class ListLayoutIds {
    public static final HashMap layoutMap = new HashMap(1);

    static {
        layoutMap.put("layout/lib_applist_item_layout_0", R.layout.lib_applist_item_layout);
    }
}
