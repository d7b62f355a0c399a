/*
 * Forwards a click on a theme item to the adapter's tabView, passing the position and theme
 * captured when the row was bound.
 */
package app.wallpaper2;

import android.view.View;

import com.welrovan.lib.theme.TabView;

import model.ThemeInfo;

public final class TabClickListener implements View.OnClickListener {
  public final ThemeAdapter adapter;
  public final int position;
  public final ThemeInfo item;

  public TabClickListener(ThemeAdapter themeAdapter, int position, ThemeInfo themeInfo) {
    adapter = themeAdapter;
    this.position = position;
    item = themeInfo;
  }

  @Override
  public final void onClick(View view) {
    ThemeAdapter themeAdapter = adapter;
    TabView tabView = themeAdapter.tabView;
    // Clicks are dropped while no tabView is set. The tabView must also implement
    // OnThemeTabSelectedListener, or the cast throws.
    if (tabView != null) {
      ThemeInfo themeInfo = item;
      ((OnThemeTabSelectedListener) tabView).onThemeTabSelected(position, themeInfo);
    }
  }
}
