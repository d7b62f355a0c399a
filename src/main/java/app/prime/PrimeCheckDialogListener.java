/*
 * Reports prime status with a toast when a dialog button is clicked. When prime is true, one of
 * two messages is shown depending on LauncherUtils.isDeviceSupported, and the dialog stays open.
 * When it is false, a waiting message is shown and the dialog is dismissed.
 */
package app.prime;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.util.LauncherUtils;

import com.s22launcher.galaxy.launcher.R;

public final class PrimeCheckDialogListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * Set at construction; chooses between the status report and the waiting path.
     */
    public final boolean prime;

    public PrimeCheckDialogListener(boolean prime, AppCompatActivity activity) {
        this.prime = prime;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (prime) {
            if (LauncherUtils.isDeviceSupported(activity)) {
                Toast.makeText(activity, R.string.prime_user, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.prime_user_not, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.prime_check_waiting, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
