/*
 * One listener class serves both RateDialog buttons. Mode 0 records through
 * AboutPreFragment.markRated that the user rated and then closes the dialog; any other mode only
 * closes it.
 */
package app.ui;

import android.view.View;

import com.s22.launcher.setting.fragment.AboutPreFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final RateDialog dialog;
    public final int mode;

    public DialogClickListener(RateDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AboutPreFragment.markRated(dialog.getContext());
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
