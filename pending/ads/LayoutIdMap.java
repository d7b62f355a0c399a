/*
 * Holds a static map built once when the class loads, filled by LayoutMapHelper.putLayouts with
 * two native-ad layout resource ids and their layout key strings.
 */
package ads;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

import app.binding.LayoutMapHelper;

public abstract class LayoutIdMap {
    public static final HashMap layoutMap;

    static {
        HashMap map = new HashMap(2);
        layoutMap = map;
        LayoutMapHelper.putLayouts(R.layout.gnt_ad_native_layout, map, "layout/gnt_ad_native_layout_0",
                R.layout.gnt_medium_template_view, "layout/gnt_medium_template_view_0");
    }
}
