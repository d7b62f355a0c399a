// Stand-in for Google Play Billing (com.android.billingclient.api), not the real library: it
// answers "not purchased" and lists the products with fixed prices; only a test may set a purchase.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String formattedPrice;

    ProductDetails(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The price as the store shows it, e.g. "$4.99". */
    public String getFormattedPrice() {
        return formattedPrice;
    }
}
