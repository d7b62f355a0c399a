/*
 * Click handler that switches pages in a WallpaperFragment: index 0 selects page 0, and every
 * other index, including values above 1, selects page 1.
 */
package app.theme.tabs;

import android.view.View;

public final class PagerTabListener implements View.OnClickListener {
    public final int index;
    public final WallpaperFragment fragment;

    public PagerTabListener(WallpaperFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                fragment.selectPage(0);
                break;
            default:
                fragment.selectPage(1);
                break;
        }
    }

}
