/*
 * Handles a dialog dismissal in one of two ways chosen by mode. Mode 0 dismisses the dialog,
 * clears the owning theme online view's dialog reference and reloads its themes. Any other mode
 * clears the first flag of a boolean array.
 */
package app.wallpaper2;

import android.content.DialogInterface;

import com.welrovan.lib.theme.ThemeOnlineView;
import com.weather.widget.LocalItemListener;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0: {
                LocalItemListener listener = (LocalItemListener) this.target;
                dialogInterface.dismiss();
                // The target must be a LocalItemListener whose owner is a ThemeOnlineView, or
                // these casts throw.
                ThemeOnlineView themeOnlineView = (ThemeOnlineView) listener.owner;
                themeOnlineView.dialog = null;
                themeOnlineView.refreshThemes();
                return;
            }
            // For any nonzero mode, the target must be a boolean array with at least one element.
            default:
                ((boolean[]) this.target)[0] = false;
                return;
        }
    }
}
