// Stand-in for Google Play Billing (com.android.billingclient.api), not the real library: it
// answers "not purchased" and lists the products with fixed prices; only a test may set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int SERVICE_TIMEOUT = -3;
    public static final int SERVICE_DISCONNECTED = -1;

    /** What a request that took too long answers. */
    public static final BillingResult TIMEOUT_RESULT = new BillingResult(SERVICE_TIMEOUT, "Timeout");

    /** The products the store offers, with their prices. */
    private static final List<ProductDetails> PRODUCTS = Arrays.asList(
            new ProductDetails("super_s22_prime", "inapp", "$4.99"),
            new ProductDetails("s_launcher_subscription_year", "subs", "$2.99"));

    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public PurchasesUpdatedListener getListener() {
        return listener;
    }

    /**
     * Always true here; the real client is ready only once a connection begun with startConnection
     * has completed.
     */
    public boolean isReady() {
        return true;
    }

    /** Every feature asked about (e.g. "subscriptions") is reported as supported. */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(OK, "");
    }

    /** Nothing is ever bought here, so there is nothing to acknowledge. */
    public void acknowledgePurchase(String purchaseToken) {
    }

    public List<ProductDetails> queryProductDetails(String productType) {
        List<ProductDetails> out = new ArrayList<>();
        for (ProductDetails d : PRODUCTS) {
            if (d.getProductType().equals(productType)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The SKU details of the listed products of the type, answered on the main thread. */
    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        final List<SkuDetails> out = new ArrayList<>();
        for (ProductDetails d : queryProductDetails(skuType)) {
            if (skus.contains(d.getProductId())) {
                try {
                    out.add(new SkuDetails(new org.json.JSONObject().put("productId", d.getProductId())
                            .put("type", d.getProductType()).put("price", d.getFormattedPrice()).toString()));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(new BillingResult(OK, ""), out));
    }

    /** Purchases owned; empty (unpaid) unless a test set one. */
    public static synchronized List<Purchase> queryPurchases(String productType) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : TEST_PURCHASES) {
            for (ProductDetails d : PRODUCTS) {
                if (d.getProductType().equals(productType) && p.getProducts().contains(d.getProductId())) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The purchase screen is not rebuilt: the flow ends as if the user backed out of it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult canceled = new BillingResult(USER_CANCELED, "Purchase screen is not available");
        main.post(() -> listener.onPurchasesUpdated(canceled, null));
        return new BillingResult(OK, "");
    }

    /** For tests only: records a purchase so the next query returns it. */
    public static synchronized void setPurchaseForTest(Purchase purchase) {
        TEST_PURCHASES.add(purchase);
    }

    /** For tests only: forgets purchases set by a test. */
    public static synchronized void clearPurchasesForTest() {
        TEST_PURCHASES.clear();
    }
}
