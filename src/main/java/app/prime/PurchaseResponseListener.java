/*
 * Forwards a purchase query result from BillingSetupTask to BillingManager.handlePurchases.
 * BillingSetupTask uses mode 0 for the in-app query and 1 for subscriptions, but both branches
 * forward identically, so the mode only labels the source.
 */
package app.prime;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchaseResponseListener {
    public final int mode;
    public final BillingSetupTask task;

    public PurchaseResponseListener(BillingSetupTask billingSetupTask, int i) {
        this.mode = i;
        this.task = billingSetupTask;
    }

    public final void onPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.mode) {
            case 0:
                BillingManager.handlePurchases(this.task.manager, billingResult, list);
                return;
            default:
                BillingManager.handlePurchases(this.task.manager, billingResult, list);
                return;
        }
    }
}
