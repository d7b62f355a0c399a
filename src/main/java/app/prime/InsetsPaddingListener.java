/*
 * Pads a view so its content clears the navigation bar: left, right and bottom padding come from
 * the navigation-bar insets, and top padding is forced to zero.
 */
package app.prime;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat inset) {
        Insets systemBars = inset.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutout = inset.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets bottomBar = inset.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(
                bottomBar.left,
                0,
                bottomBar.right,
                bottomBar.bottom
        );
        // The insets are returned unconsumed, so child views still receive them.
        return inset;
    }
}
