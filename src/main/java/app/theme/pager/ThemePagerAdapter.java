/*
 * Feeds a ViewPager2 two fixed pages, a theme tab followed by a wallpaper tab. Each page's
 * fragment is built by reflection from its tab's class. An optional shared arguments bundle is
 * copied into every fragment created after it is set.
 */
package app.theme.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.theme.tabs.ThemeTabBaseFragment;
import app.theme.tabs.ThemeTabFragment;
import app.theme.tabs.WallpaperFragment;

import com.welrovan.lib.theme.KKStoreTabHostActivity;

import java.util.ArrayList;

public final class ThemePagerAdapter extends FragmentStateAdapter {
    /**
     * Each fragment gets its own copy of this bundle, so pages never share one Bundle instance.
     * When it is null, fragments are created without arguments.
     */
    public Bundle arguments;

    public final ArrayList<ThemeTabInfo> tabs;

    public ThemePagerAdapter(KKStoreTabHostActivity activity) {
        super(activity);
        this.tabs = new ArrayList<>();
        ThemeTabInfo themeTabInfo = new ThemeTabInfo("THEME", ThemeTabFragment.class);
        this.tabs.add(themeTabInfo);
        this.tabs.add(new ThemeTabInfo("WALLPAPER", WallpaperFragment.class));
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int position) {
        // Positions outside 0 to size minus 1 throw IllegalArgumentException rather than returning
        // null.
        if (position >= 0 && position < this.tabs.size()) {
            ThemeTabInfo tabInfo = this.tabs.get(position);
            try {
                // The tab class needs an accessible no-argument constructor and must be a
                // ThemeTabBaseFragment. Any failure, including the cast, is wrapped in a
                // RuntimeException that names the position.
                Fragment fragment = (ThemeTabBaseFragment) tabInfo.fragmentClass.getDeclaredConstructor().newInstance();
                Bundle bundle = this.arguments;
                if (bundle != null) {
                    fragment.setArguments(new Bundle(bundle));
                }
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Failed to create fragment for position " + position, e);
            }
        }
        throw new IllegalArgumentException("Invalid position: " + position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.tabs.size();
    }
}
