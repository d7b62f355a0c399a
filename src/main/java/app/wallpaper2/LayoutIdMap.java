/*
 * Maps layout resource keys of the form layout/name_0 to their layout ids, filled once when the
 * class loads.
 */
package app.wallpaper2;

import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

import binding.LayoutMapHelper;

public abstract class LayoutIdMap {
    public static final HashMap layoutIds = new HashMap(5);

    static {
        // Each putPair call receives two id and key pairs, and the put below adds the fifth key,
        // which matches the initial capacity.
        LayoutMapHelper.putPair(R.layout.play_wallpaper_online_view, layoutIds, "layout/play_wallpaper_online_view_0", R.layout.theme_preview_item, "layout/theme_preview_item_0");
        LayoutMapHelper.putPair(R.layout.theme_preview_layout, layoutIds, "layout/theme_preview_layout_0", R.layout.theme_tab_item, "layout/theme_tab_item_0");
        layoutIds.put("layout/theme_tab_item_layout_0", Integer.valueOf(R.layout.theme_tab_item_layout));
    }
}
