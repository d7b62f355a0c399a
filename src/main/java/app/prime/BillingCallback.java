/*
 * Callback contract through which billing setup completion and the verified purchase list reach
 * the caller.
 */
package app.prime;

import java.util.ArrayList;

public interface BillingCallback {
    void onPurchasesLoaded(ArrayList list);

    void onBillingSetupFinished();
}
