package app.prime;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdRequestBuilder;
import app.media.MediaHelper;
import app.ui.layout.ThreadPoolManager;
import app.util.PathItem;
import app.weather.DispatchRunnable2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Owns the billing client and the product and purchase lists. Construction starts setup on the
 * thread pool, which reports to the listener.
 */
public final class BillingManager {
    public final BillingCallback listener;
    public final AppCompatActivity activity;
    public final com.android.billingclient.api.BillingClient billingClient;
    public final ArrayList purchasedItems = new ArrayList();
    public boolean connected;
    public final ArrayList inAppDetails;
    public final ArrayList subsDetails;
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
        MediaHelper purchasesUpdatedListener = new MediaHelper(9);
        this.billingClient = new com.android.billingclient.api.BillingClient(purchasesUpdatedListener);
        BillingSetupTask task = new BillingSetupTask(this, 0);
        ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, this, task));
    }

    /**
     * Only a zero response code with a client present is processed; other results are dropped.
     */
    public static void handlePurchases(BillingManager mgr, BillingResult billingResult, List list) {
        com.android.billingclient.api.a_2 billingClient = mgr.billingClient;
        if (billingClient == null) {
            int i = billingResult.a;
        } else if (billingResult.a == 0) {
            mgr.processPurchases(billingResult, list);
        } else {
            int i2 = billingResult.a;
        }
    }

    /**
     * Keeps only purchases whose signature verifies, acknowledges unacknowledged ones, and always
     * passes the whole accumulated list to the listener, even when it is empty. Items add up
     * across calls, so repeated queries can add duplicates.
     */
    public final void processPurchases(BillingResult billingResult, List list) {
        if (billingResult.a == 0) {
            ArrayList arrayList = this.purchasedItems;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    String originalJson = purchase.a;
                    String signature = purchase.b;
                    boolean verified = false;
                    try {
                        // A verification IOException is logged and the purchase treated as
                        // unverified.
                        verified = AdRequestBuilder.verifyPurchase(originalJson, signature);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                    }
                    if (!verified) {
                        purchase.toString();
                    } else {
                        JSONObject purchase2 = purchase.c;
                        // A purchaseState of 4 maps to state 2; any other value, or a missing one,
                        // maps to 1.
                        int i = purchase2.optInt("purchaseState", 1) != 4 ? 1 : 2;
                        boolean acknowledged = purchase2.optBoolean("acknowledged", true);
                        // Only state-1 purchases that report not acknowledged are acknowledged; a
                        // missing flag counts as acknowledged.
                        if (i == 1 && !acknowledged) {
                            String optString = purchase2.optString("token", purchase2.optString("purchaseToken"));
                            if (optString == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            PathItem ackParams = new PathItem(1);
                            ackParams.value = optString;
                            final com.android.billingclient.api.a_2 billingClient = this.billingClient;
                            if (billingClient != null) {
                                MediaHelper purchase3 = new MediaHelper(6);
                                // Each failed precondition is only logged through the client; the
                                // purchase is still added to the list.
                                if (!billingClient.b()) {
                                    billingClient.i(com.android.billingclient.api.s_2.a(2, 3, com.android.billingclient.api.u.k));
                                } else if (TextUtils.isEmpty(ackParams.value)) {
                                    zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                                    billingClient.i(com.android.billingclient.api.s_2.a(26, 3, com.android.billingclient.api.u.h));
                                } else if (!billingClient.n) {
                                    billingClient.i(com.android.billingclient.api.s_2.a(27, 3, com.android.billingclient.api.u.b));
                                } else if (billingClient.h(new com.android.billingclient.api.n_2(billingClient, ackParams, purchase3, 4), 30000L, new DispatchRunnable2(5, billingClient, purchase3), billingClient.e()) == null) {
                                    BillingResult g = billingClient.g();
                                    billingClient.i(com.android.billingclient.api.s_2.a(25, 3, g));
                                }
                            }
                        }
                        purchase.toString();
                        arrayList.add(purchase);
                    }
                }
            }
            this.listener.onPurchasesLoaded(arrayList);
        }
    }
}
