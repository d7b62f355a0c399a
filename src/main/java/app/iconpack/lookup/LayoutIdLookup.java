package app.iconpack.lookup;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

public abstract class LayoutIdLookup {
    public static final HashMap sKeys = new HashMap(2);

    static {
        sKeys.put("layout/activity_icon_pack_config_0", R.layout.activity_icon_pack_config);
        sKeys.put("layout/icon_pack_item_layout_0", R.layout.icon_pack_item_layout);
    }
}
