// Stand-in for Google Play Billing (com.android.billingclient.api), not the real library: it
// answers "not purchased" and lists the products with fixed prices; only a test may set a purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The older form of a product's details, read from its JSON. */
public final class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
