package ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps an edge-to-edge screen's content clear of the system bars by padding it with their insets.
 */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void applyInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Replaces the view's own padding entirely, so padding set in the layout is lost.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed, so children still receive them.
            return insets;
        });
    }
}
