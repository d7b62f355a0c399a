package app.iconpack2;

import android.app.Dialog;
import android.os.CountDownTimer;

/**
 * Closes a notice dialog by itself a short time after it is shown.
 */
public final class DialogAutoDismissTimer extends CountDownTimer {
    public final Dialog dialog;

    public DialogAutoDismissTimer(Dialog dialog) {
        super(3000L, 1000L);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
