/*
 * Connects to the billing library and turns purchase results into a verified list for its
 * callback. The constructor builds the client with a listener that routes every purchase update
 * into handlePurchases, then schedules a mode-0 BillingSetupTask through ThreadPoolManager. That
 * task reports setup and queries owned purchases, whose results arrive through the same
 * handlePurchases path. processPurchases keeps only purchases that pass PurchaseVerifier,
 * acknowledges purchased ones not yet acknowledged, and hands purchasedItems to the callback.
 */
package app.prime;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.layout.ThreadPoolManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class BillingManager {
    public final BillingCallback listener;
    public final AppCompatActivity activity;
    public final com.android.billingclient.api.BillingClient billingClient;
    /**
     * Shared by every processPurchases call and never cleared here, so each batch is appended and
     * a purchase reported twice appears twice.
     */
    public final ArrayList purchasedItems = new ArrayList();
    /**
     * Checked by BillingSetupTask and PrimeClickListener to decide whether their follow-up task
     * runs at once or is scheduled on the thread pool.
     */
    public boolean connected;
    public final ArrayList inAppDetails;
    public final ArrayList subsDetails;
    /**
     * PrimeProductQueryTask casts entries of this list and subsPurchases to SkuDetails and locks
     * them while searching.
     */
    public final ArrayList inAppPurchases;
    public final ArrayList subsPurchases;

    public BillingManager(AppCompatActivity activity, BillingCallback listener) {
        ArrayList inApp = new ArrayList();
        this.inAppDetails = new ArrayList();
        this.subsDetails = new ArrayList();
        this.inAppPurchases = new ArrayList();
        this.subsPurchases = new ArrayList();
        this.activity = activity;
        this.listener = listener;
        // Purchase updates pushed by the client go through the same static handler as the startup
        // query results.
        PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> handlePurchases(this, result, purchases);
        this.billingClient = new com.android.billingclient.api.BillingClient(purchasesUpdatedListener);
        BillingSetupTask task = new BillingSetupTask(this, 0);
        ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, this, task));
    }

    /**
     * Only a zero (OK) response with a non-null client is processed; any other result is dropped
     * without calling the callback.
     */
    public static void handlePurchases(BillingManager mgr, BillingResult billingResult, List list) {
        com.android.billingclient.api.BillingClient billingClient = mgr.billingClient;
        if (billingClient == null) {
            int i = billingResult.getResponseCode();
        } else if (billingResult.getResponseCode() == 0) {
            mgr.processPurchases(billingResult, list);
        } else {
            int i2 = billingResult.getResponseCode();
        }
    }

    public final void processPurchases(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            ArrayList arrayList = this.purchasedItems;
            // A null list still triggers the callback below, carrying the items gathered by
            // earlier calls.
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    boolean verified = false;
                    try {
                        verified = PurchaseVerifier.verifyPurchase(originalJson, signature);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                    }
                    if (!verified) {
                        purchase.toString();
                    } else {
                        int i = purchase.getPurchaseState();
                        boolean acknowledged = purchase.isAcknowledged();
                        // State 1 is the purchased state; purchases in other states are still
                        // added below but are not acknowledged.
                        if (i == 1 && !acknowledged) {
                            String optString = purchase.getPurchaseToken();
                            if (optString == null) {
                                // This exception ends the loop, so later purchases in the list are
                                // neither added nor reported.
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            if (this.billingClient != null) {
                                this.billingClient.acknowledgePurchase(optString);
                            }
                        }
                        purchase.toString();
                        // Example: of three purchases where one fails verification and one is
                        // purchased but unacknowledged, that one is acknowledged and two are
                        // appended.
                        arrayList.add(purchase);
                    }
                }
            }
            this.listener.onPurchasesLoaded(arrayList);
        }
    }
}
