/*
 * One holder class plays several roles, and what target and extra hold depends on the constructor
 * and the method used. As a string callback it saves hot words, refreshes a weather widget, or
 * locates a recommend resource file. As a params builder it pairs ProductDetails with an offer
 * token for the billing library. As a section index it maps positions and labels over either a
 * SectionList in extra or a String array in target. As a billing callback it marks the manager
 * connected, runs a pending task, or launches the purchase flow and broadcasts a failure intent
 * when that cannot proceed. Each method casts the fields to its own types, so calling a method
 * that does not match the holder's contents throws ClassCastException.
 */
package app.core;

import scrubber.IndexItem;
import scrubber.SectionList;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;


import app.collections.BillingFlowBuilder;
import app.collections.TaskRunnable;

import app.recommend.RecommendCache;

import app.weather.DispatchRunnable2;

import app.prime.BillingManager;
import app.prime.PrimeProductQueryTask;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.da.config.activity.AppRecommendActivity;
import com.example.search.SearchActivity;
import com.weather.widget.WeatherInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.ui.layout.StringCallback;

import app.widget3.WeatherWidgetView2;

import app.net.AppUtils;

public final class TaskHolder implements StringCallback {
    // Selects which of the roles below this instance plays.
    public final int mode;
    /**
     * Role-dependent payload: a Context, a one-element WeatherInfo array, an offer token, a
     * SectionList, a Runnable or a BillingFlowBuilder.
     */
    public Object extra;
    /**
     * Role-dependent subject: an activity, a widget view, ProductDetails, a String array, a
     * BillingManager or a PrimeProductQueryTask.
     */
    public Object target;

    public TaskHolder(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.extra = obj2;
    }

    /**
     * Returns false only when target is null, and a target that is not a Boolean throws
     * ClassCastException.
     */
    public boolean hasFlag() {
        return ((Boolean) this.target) != null;
    }

    @Override
    public void onResult(String str) {
        // Mode 12 stores hot words, 22
        // refreshes weather, and any other mode loads a recommend resource file.
        switch (this.mode) {
            case 12: {
                // An empty result skips saving, but the UI task below still runs.
                boolean isEmpty = TextUtils.isEmpty(str);
                SearchActivity searchActivity = (SearchActivity) this.target;
                if (!isEmpty) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    // The timestamp is written synchronously with commit before the words are
                    // saved to HotWord.txt through the Context in extra.
                    PreferenceManager.getDefaultSharedPreferences(searchActivity).edit().putString("hotwords_time", format).commit();
                    AppUtils.saveSearchFile((Context) this.extra, str, "HotWord.txt");
                }
                // TaskRunnable type 17 is posted to the UI thread whether or not anything was
                // saved.
                searchActivity.runOnUiThread(new TaskRunnable(this, 17));
                return;
            }
            case 22: {
                // Only the first slot of the array in extra is checked, and a null entry skips the
                // refresh.
                WeatherInfo weatherInfo = ((WeatherInfo[]) this.extra)[0];
                if (weatherInfo != null) {
                    ((WeatherWidgetView2) this.target).refreshWeather();
                }
                return;
            }
            default: {
                AppRecommendActivity appRecommendActivity = (AppRecommendActivity) this.target;
                String packageName = appRecommendActivity.recommendApp.packageName;
                // The file lookup runs on the calling thread. Its result is handed to the UI
                // thread through DispatchRunnable2 type 18.
                File file = RecommendCache.findBigResourceFile((Context) this.extra, packageName);
                appRecommendActivity.runOnUiThread(new DispatchRunnable2(this, 18, file, false));
                return;
            }
        }
    }

    /**
     * Product details are always required. A product with subscription offers also needs a
     * non-null offer token, while a one-time product may pass a null token.
     */
    public BillingFlowParams.ProductDetailsParams build() {
        Objects.requireNonNull((ProductDetails) this.target, "ProductDetails is required for constructing ProductDetailsParams.");
        if (((ProductDetails) this.target).getSubscriptionOfferDetails() != null) {
            Objects.requireNonNull((String) this.extra, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        return new BillingFlowParams.ProductDetailsParams((ProductDetails) this.target, (String) this.extra);
    }

    /**
     * Snaps an index to a section boundary when that section's item is not selected. Moving
     * forward (current < index) gives its startIndex, and otherwise its endIndex. Example: index 5
     * on an unselected section spanning 5 to 9 returns 5 when current is 2, and 9 when current is
     * 7. Selected items, a null SectionList, or an empty source return index unchanged.
     */
    public int resolvePosition(int current, int index) {
        if (((SectionList) this.extra) != null && size() != 0) {
            SectionList sectionList = (SectionList) this.extra;
            if (!((IndexItem) sectionList.get(index)).item.selected) {
                if (current < index) {
                    return ((IndexItem) sectionList.get(index)).startIndex;
                }
                return ((IndexItem) sectionList.get(index)).endIndex;
            }
        }
        return index;
    }

    /**
     * Returns null when the source is empty. Otherwise it returns the section item's label, or the
     * array entry when no SectionList is set. An out-of-range array index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getLabel(int i) {
        if (size() == 0) {
            return null;
        }
        SectionList sectionList = (SectionList) this.extra;
        if (sectionList != null) {
            return ((IndexItem) sectionList.get(i)).item.label;
        }
        return ((String[]) this.target)[i];
    }

    public void onBillingResult(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Runnable runnable = (Runnable) this.extra;
        BillingManager billingManager = (BillingManager) this.target;
        // Response code 0 is the billing library's OK code, and only then is the manager marked
        // connected and the pending runnable run.
        if (responseCode == 0) {
            billingManager.connected = true;
            runnable.run();
        }
        // This check is independent of the response code. When the pending task is a product query
        // and an activity is set, a purchase-failure broadcast restricted to the launcher's own
        // package is sent.
        if (runnable instanceof PrimeProductQueryTask) {
            if (billingManager.activity != null) {
                Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT");
                intent.setPackage("com.s22launcher.galaxy.launcher");
                billingManager.activity.sendBroadcast(intent);
            }
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, ArrayList list) {
        boolean empty = list.isEmpty();
        PrimeProductQueryTask primeProductQueryTask = (PrimeProductQueryTask) this.target;
        BillingManager billingManager = primeProductQueryTask.manager;
        // An empty product list skips straight to the failure broadcast. Otherwise only the first
        // product is used.
        if (!empty) {
            ProductDetails productDetails = (ProductDetails) list.get(0);
            ArrayList arrayList = new ArrayList();
            // A fresh mode-5 builder starts with null fields. setProductDetails then stores the
            // details and, for one-time products, their offer token.
            TaskHolder paramsBuilder = new TaskHolder(5, false);
            paramsBuilder.setProductDetails(productDetails);
            // For subscriptions, the first offer's token is used. An empty token throws
            // IllegalArgumentException, and no offers leave extra as set above.
            if (TextUtils.equals("subs", productDetails.getProductType())) {
                List offers = productDetails.getSubscriptionOfferDetails();
                if (AppUtils.isCollectionNotEmpty(offers)) {
                    String str = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken();
                    if (TextUtils.isEmpty(str)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    paramsBuilder.extra = str;
                }
            }
            arrayList.add(paramsBuilder.build());
            BillingFlowBuilder billingFlowBuilder = (BillingFlowBuilder) this.extra;
            // The flow builder receives a copy of the one-element params list.
            billingFlowBuilder.source = new ArrayList<>(arrayList);
            // Response code 0 means the flow launched, so the method returns without the failure
            // broadcast. Any other code falls through to it.
            if (billingManager.billingClient.launchBillingFlow(billingManager.activity, billingFlowBuilder.buildParams()).getResponseCode() == 0) {
                return;
            }
        }
        Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
        billingManager.activity.sendBroadcast(intent);
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.target = productDetails;
        // The token is copied only when one-time offer details exist and their token is non-null.
        // Otherwise extra keeps its earlier value.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
            if (offerToken != null) {
                this.extra = offerToken;
            }
        }
    }

    /**
     * Counts SectionList entries when extra holds one, and otherwise uses the length of the String
     * array in target. If both are null, a NullPointerException is thrown.
     */
    public int size() {
        SectionList sectionList = (SectionList) this.extra;
        if (sectionList != null) {
            return sectionList.size();
        }
        return ((String[]) this.target).length;
    }

    /**
     * Sets only the mode and leaves target and extra null. The params builder created in
     * onPurchasesUpdated starts this way.
     */
    public TaskHolder(int i, boolean z) {
        this.mode = i;
    }

    /**
     * Takes extra first, then mode, then target, which differs from the order of the
     * three-argument constructor.
     */
    public TaskHolder(Object obj, int i, Object obj2, boolean z) {
        this.mode = i;
        this.extra = obj;
        this.target = obj2;
    }

    /**
     * Fixes mode 23 with no target or extra.
     */
    public TaskHolder(boolean z) {
        this.mode = 23;
    }
}
