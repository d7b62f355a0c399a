/*
 * Static map from a layout tag string to its layout resource id, holding one entry.
 */
package app.icon2;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

public abstract class LayoutTable {
    public static final HashMap layoutNames;

    static {
        HashMap hashMap = new HashMap(1);
        layoutNames = hashMap;
        hashMap.put("layout/activity_iconshape_layout_0", Integer.valueOf(R.layout.activity_iconshape_layout));
    }
}
