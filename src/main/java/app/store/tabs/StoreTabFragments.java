/*
 * Finds the fragment behind the ViewPager2's current page through the "f" + item id tag that
 * FragmentStateAdapter uses, and returns it only when it is a ThemeTabBaseFragment; a null pager
 * or any other fragment yields null.
 */
package app.store.tabs;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.lib.theme.KKStoreTabHostActivity;

import app.theme.tabs.ThemeTabBaseFragment;

public abstract class StoreTabFragments {
    public static ThemeTabBaseFragment findTabFragment(KKStoreTabHostActivity hostActivity, ViewPager2 tabPager) {
        ThemeTabBaseFragment tf = null;
        if (tabPager != null) {
            int currentPos = tabPager.getCurrentItem();
            long id = tabPager.getAdapter().getItemId(currentPos);
            Fragment f = hostActivity.getSupportFragmentManager().findFragmentByTag("f" + id);
            if (f instanceof ThemeTabBaseFragment)
                tf = (ThemeTabBaseFragment) f;
        }
        return tf;
    }
}
