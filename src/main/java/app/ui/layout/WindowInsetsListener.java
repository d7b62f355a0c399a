/*
 * Pads a view so its content clears the system bars. The left, right and bottom padding come from
 * the navigation-bar insets, and the top is the larger of the status-bar and cutout insets. The
 * insets are returned unchanged, so child views still receive them.
 */
package app.ui.layout;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
   @Override
   public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
      Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
      Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

      v.setPadding(
            navInsets.left,
            Math.max(statusInsets.top, cutoutInsets.top),
            navInsets.right,
            navInsets.bottom
      );

      return insets;
   }
}
