package app.prime;

import android.content.Intent;
import android.text.TextUtils;

import app.callbacks.SkuDetailsCallback;
import app.collections.BillingFlowBuilder;
import app.core.TaskHolder;
import app.lists.ListUtils;
import app.media.MediaHelper;
import app.weather.DispatchRunnable2;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Starts the purchase flow for "super_s22_prime", querying details first when none are cached. A
 * failed launch or a missing product broadcasts SEND_PURCHASE_FAIL_INTENT to the app package.
 */
public final class PrimeProductQueryTask implements Runnable {
    public final BillingManager manager;

    public PrimeProductQueryTask(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public final void run() {
        BillingFlowBuilder flowParamsBuilder = new BillingFlowBuilder(3, false);
        flowParamsBuilder.updateParams = new MediaHelper(7);
        // A non-zero result for this feature check selects the older SKU-details path; code 0
        // selects the product-details path further down.
        int responseCode = manager.billingClient.isFeatureSupported("fff").getResponseCode();
        if (responseCode != 0) {
            BillingFlowParams flowParams = null;
            // Subscription SKUs take precedence; in-app SKUs are searched only when no
            // subscription entry is cached.
            if (manager.subsPurchases.size() > 0) {
                ArrayList arrayList = manager.subsPurchases;
                // Locked so the list is not changed while it is searched.
                synchronized (arrayList) {
                    int i = 0;
                    while (true) {
                        if (i < manager.subsPurchases.size()) {
                            if (TextUtils.equals("super_s22_prime", ((SkuDetails) manager.subsPurchases.get(i)).b.optString("productId"))) {
                                SkuDetails prime = (SkuDetails) manager.subsPurchases.get(i);
                                ArrayList tmpList = new ArrayList();
                                tmpList.add(prime);
                                flowParamsBuilder.skuDetailsList = tmpList;
                                flowParams = flowParamsBuilder.build();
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
                            if (TextUtils.equals("super_s22_prime", ((SkuDetails) manager.inAppPurchases.get(i)).b.optString("productId"))) {
                                SkuDetails prime = (SkuDetails) manager.inAppPurchases.get(i);
                                ArrayList tmpList = new ArrayList();
                                tmpList.add(prime);
                                flowParamsBuilder.skuDetailsList = tmpList;
                                flowParams = flowParamsBuilder.build();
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
                if (manager.billingClient.launchBillingFlow(manager.activity, flowParams).getResponseCode() != 0) {
                    Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
                    manager.activity.sendBroadcast(intent);
                    return;
                }
            } else {
                ArrayList skuList = new ArrayList();
                skuList.add("super_s22_prime");
                ArrayList skuListCopy = new ArrayList(skuList);
                com.android.billingclient.api.a_2 billingClient = manager.billingClient;
                SkuDetailsCallback callback = new SkuDetailsCallback(this, 2);
                // A disconnected client reports the error straight to the callback instead of
                // querying.
                if (!billingClient.b()) {
                    BillingResult f = com.android.billingclient.api.u.k;
                    billingClient.i(com.android.billingclient.api.s_2.a(2, 8, f));
                    callback.onSkuDetailsResponse(f, null);
                    return;
                }
                if (TextUtils.isEmpty("inapp")) {
                    zzb.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    BillingResult f2 = com.android.billingclient.api.u.e;
                    billingClient.i(com.android.billingclient.api.s_2.a(49, 8, f2));
                    callback.onSkuDetailsResponse(f2, null);
                    return;
                }
                // A null result means the async query could not be scheduled; the error goes to
                // the callback so it is still answered once.
                if (billingClient.h(new com.android.billingclient.api.n_2(billingClient, skuListCopy, callback, 0), 30000L, new DispatchRunnable2(1, billingClient, callback), billingClient.e()) == null) {
                    BillingResult g = billingClient.g();
                    billingClient.i(com.android.billingclient.api.s_2.a(25, 8, g));
                    callback.onSkuDetailsResponse(g, null);
                }
            }
            return;
        }
        boolean z = true;
        // No cached product details: query them, and the holder is expected to start the flow once
        // they arrive.
        if (manager.inAppDetails.isEmpty() && manager.subsDetails.isEmpty()) {
            ArrayList productList = new ArrayList();
            com.android.billingclient.api.k_2 productBuilder = new com.android.billingclient.api.k_2(0);
            String productType = TextUtils.equals("inapp", "inapp") ? "inapp" : "subs";
            productBuilder.c = productType;
            productBuilder.b = "super_s22_prime";
            if ("first_party".equals(productType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            } else if (productBuilder.b == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            } else if (productBuilder.c == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            } else {
                productList.add(new com.android.billingclient.api.l_2(productBuilder));
                com.android.billingclient.api.j_2 queryParams = new com.android.billingclient.api.j_2();
                if (productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                // Product types other than play_pass_subs are collected; more than one distinct
                // type is rejected.
                HashSet hashSet = new HashSet();
                int size = productList.size();
                int i = 0;
                while (i < size) {
                    Object obj = productList.get(i);
                    i++;
                    com.android.billingclient.api.l_2 productWrapper = (com.android.billingclient.api.l_2) obj;
                    if (!"play_pass_subs".equals(productWrapper.b)) {
                        hashSet.add(productWrapper.b);
                    }
                }
                if (hashSet.size() <= 1) {
                    z = false;
                }
                if (z) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryParams.a = zzai.zzj(productList);
                com.android.billingclient.api.j_2 settableProperties = new com.android.billingclient.api.j_2();
                settableProperties.a = queryParams.a;
                com.android.billingclient.api.a_2 billingClient = manager.billingClient;
                TaskHolder holder = new TaskHolder(4, this, flowParamsBuilder);
                if (!billingClient.b()) {
                    BillingResult f = com.android.billingclient.api.u.k;
                    billingClient.i(com.android.billingclient.api.s_2.a(2, 7, f));
                    holder.onPurchasesUpdated(f, new ArrayList());
                } else if (!billingClient.t) {
                    zzb.zzk("BillingClient", "Querying product details is not supported.");
                    BillingResult f2 = com.android.billingclient.api.u.s;
                    billingClient.i(com.android.billingclient.api.s_2.a(20, 7, f2));
                    holder.onPurchasesUpdated(f2, new ArrayList());
                } else if (billingClient.h(new com.android.billingclient.api.n_2(billingClient, settableProperties, holder, 1), 30000L, new DispatchRunnable2(3, billingClient, holder), billingClient.e()) == null) {
                    BillingResult g = billingClient.g();
                    billingClient.i(com.android.billingclient.api.s_2.a(25, 7, g));
                    holder.onPurchasesUpdated(g, new ArrayList());
                }
            }
        } else {
            BillingFlowParams flowParams2 = null;
            if (TextUtils.equals("inapp", "inapp")) {
                for (int i = 0; i < manager.inAppDetails.size(); i++) {
                    ProductDetails prime = (ProductDetails) manager.inAppDetails.get(i);
                    if (TextUtils.equals("super_s22_prime", prime.c)) {
                        ArrayList productList = new ArrayList();
                        TaskHolder productParams = new TaskHolder(5, false);
                        productParams.setProductDetails(prime);
                        prime.toString();
                        productList.add(productParams.buildParams());
                        flowParamsBuilder.productDetailsParamsList = new ArrayList(productList);
                        flowParams2 = flowParamsBuilder.build();
                        break;
                    }
                }
            } else {
                for (int i = 0; i < manager.subsDetails.size(); i++) {
                    ProductDetails prime = (ProductDetails) manager.subsDetails.get(i);
                    if (TextUtils.equals("super_s22_prime", prime.c)) {
                        ArrayList productList = new ArrayList();
                        TaskHolder productParams = new TaskHolder(5, false);
                        productParams.setProductDetails(prime);
                        // Subscriptions need an offer token; the first offer's token is used and
                        // an empty one is rejected.
                        if (ListUtils.isNotEmpty(prime.h)) {
                            String offerToken = ((com.android.billingclient.api.g) prime.h.get(0)).a;
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            productParams.offerToken = offerToken;
                        }
                        prime.toString();
                        productList.add(productParams.buildParams());
                        flowParamsBuilder.productDetailsParamsList = new ArrayList(productList);
                        flowParams2 = flowParamsBuilder.build();
                        break;
                    }
                }
            }
            // Either no matching product or a non-zero launch result counts as a purchase failure.
            if (flowParams2 == null || manager.billingClient.c(manager.activity, flowParams2).a != 0) {
                Intent intent2 = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
                manager.activity.sendBroadcast(intent2);
            }
        }
    }
}
