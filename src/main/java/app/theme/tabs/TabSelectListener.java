/*
 * Click handler that forwards a tab strip click to ThemeTabFragment.selectTab. Indexes 0 and 1
 * pass through unchanged, and any other index selects tab 2.
 */
package app.theme.tabs;

import android.view.View;

public final class TabSelectListener implements View.OnClickListener {
    public final int index;
    public final ThemeTabFragment fragment;

    public TabSelectListener(ThemeTabFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                fragment.selectTab(0);
                break;
            case 1:
                fragment.selectTab(1);
                break;
            default:
                fragment.selectTab(2);
                break;
        }
    }

}
