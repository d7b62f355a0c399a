/*
 * Click handler for the prime screen view, with the mode choosing the action. Mode 0 buys: a user
 * who already has prime only sees a toast; otherwise a PrimeProductQueryTask starts the purchase
 * flow, run at once when billing is connected or scheduled through ThreadPoolManager otherwise.
 * Any other mode closes the view by removing it from its parent.
 */
package app.prime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ui.layout.ThreadPoolManager;

import com.s22.da.billing.PrimeActivityShowView;
import com.s22launcher.galaxy.launcher.R;

public final class PrimeClickListener implements View.OnClickListener {
    public final PrimeActivityShowView showView;
    public final int mode;

    public PrimeClickListener(PrimeActivityShowView showView, int mode) {
        this.mode = mode;
        this.showView = showView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                PrimeActivityShowView showView = PrimeClickListener.this.showView;
                if (showView.hasPrime) {
                    Toast.makeText(showView.context, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    return;
                } else if (showView.billing != null) {
                    PrimeProductQueryTask task = new PrimeProductQueryTask(showView.billing);
                    if (showView.billing.connected) {
                        task.run();
                    } else {
                        ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, showView.billing, task));
                    }
                    return;
                } else {
                    return;
                }
            default:
                // An already detached view has a null parent, so a repeated close click is a
                // no-op.
                ViewGroup parent = (ViewGroup) PrimeClickListener.this.showView.getParent();
                if (parent != null) {
                    parent.removeView(PrimeClickListener.this.showView);
                    return;
                }
                return;
        }
    }
}
