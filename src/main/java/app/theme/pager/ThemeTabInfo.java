/*
 * Immutable pairing of a tab's title with the Fragment class the pager instantiates for that tab.
 */
package app.theme.pager;

import androidx.fragment.app.Fragment;

public final class ThemeTabInfo {
    public final String title;
    public final Class<? extends Fragment> fragmentClass;

    public ThemeTabInfo(String title, Class<? extends Fragment> fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
    }
}
