/*
 * Runnable with two modes that drives billing startup for a BillingManager. Mode 0 tells the
 * callback setup finished and then runs a mode-1 task, immediately if the manager is connected,
 * otherwise through ThreadPoolManager. Any other mode queries owned in-app purchases and, when
 * subscriptions are supported, owned subscriptions, feeding each batch with a synthesized OK
 * result into BillingManager.handlePurchases, so the callback can receive the purchase list twice,
 * once per product type.
 */
package app.prime;

import app.ui.layout.ThreadPoolManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public final class BillingSetupTask implements Runnable {
    public final int mode;
    public final BillingManager manager;

    public BillingSetupTask(BillingManager billingManager, int i) {
        this.mode = i;
        this.manager = billingManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BillingManager manager = this.manager;
                manager.listener.onBillingSetupFinished();
                BillingSetupTask event = new BillingSetupTask(manager, 1);
                if (manager.connected) {
                    event.run();
                    return;
                } else {
                    ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, manager, event));
                    return;
                }
            default:
                BillingManager manager2 = this.manager;
                BillingClient client = manager2.billingClient;
                if (client != null) {
                    new PurchaseResponseListener(this, 0).onPurchasesResponse(new BillingResult(BillingClient.OK, ""), BillingClient.queryPurchases("inapp"));
                    // A nonzero code means subscriptions are unsupported, so only the in-app batch
                    // is reported.
                    if (client.isFeatureSupported("subscriptions").getResponseCode() == 0) {
                        new PurchaseResponseListener(this, 1).onPurchasesResponse(new BillingResult(BillingClient.OK, ""), BillingClient.queryPurchases("subs"));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
