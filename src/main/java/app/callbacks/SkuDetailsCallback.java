package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;

import app.prime.BillingManager;
import app.prime.PrimeProductQueryTask;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Answers the SKU query of a {@link PrimeProductQueryTask} (kind 2): when the prime SKU came back
 * it is cached on the billing manager and the task runs again, now starting the purchase; an error
 * or a missing SKU ends in the purchase-fail broadcast.
 */
public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final PrimeProductQueryTask task;
    public final int kind;

    public SkuDetailsCallback(PrimeProductQueryTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        BillingManager manager = task.manager;
        if (result.getResponseCode() == BillingClient.OK && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (TextUtils.equals("super_s22_prime", details.getSku())) {
                    synchronized (manager.inAppPurchases) {
                        manager.inAppPurchases.add(details);
                    }
                    task.run();
                    return;
                }
            }
        }
        Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
        manager.activity.sendBroadcast(intent);
    }
}
