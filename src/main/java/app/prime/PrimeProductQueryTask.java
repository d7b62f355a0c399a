/*
 * Starts the purchase flow for the prime product ID. A client feature check picks the path: if
 * unsupported, it searches the manager's cached SkuDetails lists and launches a flow, or
 * asynchronously queries the SKU when nothing matches; if supported, it uses cached
 * ProductDetails, or queries them through a TaskHolder callback when both caches are empty.
 * Whenever a flow cannot be built from the cache or launching it fails, a purchase-failure intent
 * is broadcast to the launcher's own package.
 */
package app.prime;

import android.content.Intent;
import android.text.TextUtils;

import app.callbacks.SkuDetailsCallback;
import app.collections.BillingFlowBuilder;
import app.core.TaskHolder;
import app.media.MediaHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public final class PrimeProductQueryTask implements Runnable {
    public final BillingManager manager;

    public PrimeProductQueryTask(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public final void run() {
        BillingFlowBuilder flowParamsBuilder = new BillingFlowBuilder(3, false);
        flowParamsBuilder.target = new MediaHelper(7);
        // A zero code selects the ProductDetails path further below; any other code takes the
        // SkuDetails path.
        int responseCode = manager.billingClient.isFeatureSupported("fff").getResponseCode();
        if (responseCode != 0) {
            BillingFlowParams flowParams = null;
            // Subscriptions take priority: when this list is non-empty the in-app list is not
            // searched, even if the product is missing here, leaving flowParams null.
            if (manager.subsPurchases.size() > 0) {
                ArrayList arrayList = manager.subsPurchases;
                // The size check and get run under the list's lock, matching any writer that locks
                // the same list.
                synchronized (arrayList) {
                    int i = 0;
                    while (true) {
                        if (i < manager.subsPurchases.size()) {
                            if (TextUtils.equals("super_s22_prime", ((SkuDetails) manager.subsPurchases.get(i)).getSku())) {
                                SkuDetails prime = (SkuDetails) manager.subsPurchases.get(i);
                                ArrayList tmpList = new ArrayList();
                                tmpList.add(prime);
                                flowParamsBuilder.holder = tmpList;
                                flowParams = flowParamsBuilder.buildParams();
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            } else if (manager.inAppPurchases.size() > 0) {
                ArrayList arrayList2 = manager.inAppPurchases;
                synchronized (arrayList2) {
                    int i = 0;
                    while (true) {
                        if (i < manager.inAppPurchases.size()) {
                            if (TextUtils.equals("super_s22_prime", ((SkuDetails) manager.inAppPurchases.get(i)).getSku())) {
                                SkuDetails prime = (SkuDetails) manager.inAppPurchases.get(i);
                                ArrayList tmpList = new ArrayList();
                                tmpList.add(prime);
                                flowParamsBuilder.holder = tmpList;
                                flowParams = flowParamsBuilder.buildParams();
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }
            if (flowParams != null) {
                // A non-OK launch result sends the failure broadcast, which setPackage limits to
                // the launcher's own package.
                if (manager.billingClient.launchBillingFlow(manager.activity, flowParams).getResponseCode() != 0) {
                    Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
                    manager.activity.sendBroadcast(intent);
                    return;
                }
            } else {
                // No cached match: ask for the product's in-app SkuDetails, with the answer going
                // to SkuDetailsCallback.
                ArrayList skuList = new ArrayList();
                skuList.add("super_s22_prime");
                ArrayList skuListCopy = new ArrayList(skuList);
                BillingClient billingClient = manager.billingClient;
                SkuDetailsCallback callback = new SkuDetailsCallback(this, 2);
                // When the client is not ready the callback is called synchronously with
                // SERVICE_DISCONNECTED and a null list, so it has to cope with null.
                if (!billingClient.isReady()) {
                    callback.onSkuDetailsResponse(new BillingResult(BillingClient.SERVICE_DISCONNECTED, "Service connection is disconnected."), null);
                    return;
                }
                billingClient.querySkuDetailsAsync("inapp", skuListCopy, callback);
            }
            return;
        }
        // Details are queried only when both caches are empty; if either has entries the search
        // below runs instead.
        if (manager.inAppDetails.isEmpty() && manager.subsDetails.isEmpty()) {
            // Both literals are equal, so this resolves to inapp.
            String productType = TextUtils.equals("inapp", "inapp") ? "inapp" : "subs";
            BillingClient billingClient = manager.billingClient;
            TaskHolder holder = new TaskHolder(4, this, flowParamsBuilder);
            if (!billingClient.isReady()) {
                // The same callback handles both outcomes; when disconnected it gets an empty list
                // rather than null.
                holder.onPurchasesUpdated(new BillingResult(BillingClient.SERVICE_DISCONNECTED, "Service connection is disconnected."), new ArrayList());
            } else {
                holder.onPurchasesUpdated(new BillingResult(BillingClient.OK, ""), new ArrayList(billingClient.queryProductDetails(productType)));
            }
        } else {
            BillingFlowParams flowParams2 = null;
            if (TextUtils.equals("inapp", "inapp")) {
                for (int i = 0; i < manager.inAppDetails.size(); i++) {
                    ProductDetails prime = (ProductDetails) manager.inAppDetails.get(i);
                    if (TextUtils.equals("super_s22_prime", prime.getProductId())) {
                        ArrayList productList = new ArrayList();
                        // TaskHolder serves here as the per-product params builder; only the first
                        // matching product is used.
                        TaskHolder productParams = new TaskHolder(5, false);
                        productParams.setProductDetails(prime);
                        prime.toString();
                        productList.add(productParams.build());
                        flowParamsBuilder.source = new ArrayList(productList);
                        flowParams2 = flowParamsBuilder.buildParams();
                        break;
                    }
                }
            } else {
                for (int i = 0; i < manager.subsDetails.size(); i++) {
                    ProductDetails prime = (ProductDetails) manager.subsDetails.get(i);
                    if (TextUtils.equals("super_s22_prime", prime.getProductId())) {
                        ArrayList productList = new ArrayList();
                        TaskHolder productParams = new TaskHolder(5, false);
                        productParams.setProductDetails(prime);
                        // A subscription offer token is taken from the first offer; an empty token
                        // throws instead of launching.
                        if (prime.getSubscriptionOfferDetails() != null && !prime.getSubscriptionOfferDetails().isEmpty()) {
                            String offerToken = prime.getSubscriptionOfferDetails().get(0).getOfferToken();
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            productParams.extra = offerToken;
                        }
                        prime.toString();
                        productList.add(productParams.build());
                        flowParamsBuilder.source = new ArrayList(productList);
                        flowParams2 = flowParamsBuilder.buildParams();
                        break;
                    }
                }
            }
            // A missing product and a failed launch are reported the same way, through the failure
            // broadcast.
            if (flowParams2 == null || manager.billingClient.launchBillingFlow(manager.activity, flowParams2).getResponseCode() != 0) {
                Intent intent2 = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
                manager.activity.sendBroadcast(intent2);
            }
        }
    }
}
