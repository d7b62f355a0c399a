/*
 * Turns window insets into padding and returns them unconsumed. Mode 0 sets the receiving view's
 * top padding to the stable top inset, and sets the stored view's top padding to zero and its
 * bottom padding to the system window bottom inset. Any other mode gives the stored view the
 * stable top inset as top padding, copying left, right and bottom from the receiving view.
 */
package app.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final View view;

    public InsetsPaddingListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (mode) {
            case 0:
                view.setPadding(view.getPaddingLeft(), windowInsetsCompat.getStableInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
                View view2 = this.view;
                view2.setPadding(view2.getPaddingLeft(), 0, this.view.getPaddingRight(), windowInsetsCompat.getSystemWindowInsetBottom());
                return windowInsetsCompat;
            default:
                this.view.setPadding(view.getPaddingLeft(), windowInsetsCompat.getStableInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
                return windowInsetsCompat;
        }
    }
}
