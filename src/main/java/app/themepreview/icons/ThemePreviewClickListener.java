/*
 * Click handler for the theme preview screen's buttons, chosen by the action code fixed at
 * construction. Code 0 applies the theme at once; any other code first asks for confirmation in a
 * dialog.
 */
package app.themepreview.icons;

import android.view.View;

import app.common.AppUtils;
import app.prime.DialogActionListener;
import app.prime.DismissDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ironsource.sdk.mediation.R;
import com.welrovan.theme.store.ThemePreviewActivity;

public final class ThemePreviewClickListener implements View.OnClickListener {
    public final ThemePreviewActivity activity;
    public final int action;

    public ThemePreviewClickListener(ThemePreviewActivity act, int a) {
        this.action = a;
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        ThemePreviewActivity theActivity = this.activity;
        switch (action) {
            case 0:
                theActivity.applyTheme();
                break;
            default:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                        theActivity, AppUtils.getDialogThemeRes(theActivity));
                // OK hands the choice to a DialogActionListener for the activity with code 5;
                // Cancel goes to a DismissDialogListener with code 9.
                builder.setMessage(com.s22launcher.galaxy.launcher.R.string.theme_uninstall_confirm_msg)
                        .setPositiveButton(android.R.string.ok, new DialogActionListener(theActivity, 5))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(9));
                builder.show();
                break;
        }
    }
}
