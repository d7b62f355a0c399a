/*
 * Handles buttons of the upgrade dialog activity. Mode 0 either tells an existing prime user so
 * with a toast or starts a prime product query through the activity's BillingManager. Any other
 * mode closes the activity.
 */
package app.prime;

import android.view.View;
import android.widget.Toast;

import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22launcher.galaxy.launcher.R;

import app.ui.layout.ThreadPoolManager;

public final class UpgradePrimeClickListener implements View.OnClickListener {
    public final int mode;
    public final UpgradePrimeDialogActivity activity;

    public UpgradePrimeClickListener(UpgradePrimeDialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                UpgradePrimeDialogActivity a = activity;
                // hasPrime is read from the activity at click time, so the handler follows the
                // activity's current state.
                if (a.hasPrime) {
                    Toast.makeText(a, R.string.prime_user, Toast.LENGTH_SHORT).show();
                } else {
                    BillingManager bm = a.billing;
                    // With no billing manager, the click does nothing and shows no message.
                    if (bm != null) {
                        final PrimeProductQueryTask task = new PrimeProductQueryTask(bm);
                        if (bm.connected) {
                            // if we have service connection, run immediately
                            task.run();
                        } else {
                            // Same scheduling as the dialog path: without a connection, the
                            // manager and task go to ThreadPoolManager instead of running inline.
                            ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, bm, task));
                        }
                    }
                }
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
