/*
 * Follows the path of a locked prime feature. An Expand2x2 option on an unpaid folder leaves the
 * folder unchanged and starts UpgradePrimeDialogActivity, whose list shows nine entries and whose
 * billing manager connects. The purchase button must not broadcast a failure, and a purchase whose
 * signature does not verify must not unlock prime. waitFor polls a condition while idling the main
 * looper, because the connection may complete on another thread.
 */
package com.s22.da.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gardera.launcher.quickoption.Expand2x2;
import com.s22.launcher.FolderInfo2;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22launcher.galaxy.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prime.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class PrimeScreenTest {

    @After
    public void forgetPurchases() {
        // The purchase set through BillingClient is held statically, so it is cleared after each
        // test to keep it out of later tests.
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void lockedFolderOptionOpensPrimeScreenWhosePurchaseFlowLeavesPrimeLocked() throws Exception {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        FolderInfo2 folder = new FolderInfo2();
        folder.itemType = 2;
        folder.container = -100;
        Expand2x2 option = new Expand2x2(0, 0, launcher, folder);

        // Unpaid: the prime-only option carries the prime badge and opens the prime screen instead.
        assertTrue(option.hasPrimeTips());
        option.onClick(new View(launcher));
        // largeFolder stays false because the click opened the prime screen instead of enlarging
        // the folder.
        assertFalse(folder.largeFolder);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UpgradePrimeDialogActivity.class.getName(), open.getComponent().getClassName());

        UpgradePrimeDialogActivity prime = Robolectric.buildActivity(UpgradePrimeDialogActivity.class, open).setup().get();
        RecyclerView features = prime.findViewById(R.id.prime_rv);
        assertEquals(9, features.getAdapter().getItemCount());
        waitFor(() -> prime.billing.connected);

        // The purchase button hands the store's product to the billing flow (no failure broadcast);
        // the user backs out of it, so prime stays locked.
        prime.findViewById(R.id.go_to_gp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every broadcast the application has sent is checked, so any failure broadcast from the
        // purchase click fails the test.
        for (Intent sent : shadowOf(prime.getApplication()).getBroadcastIntents()) {
            assertFalse(sent.getAction().endsWith("SEND_PURCHASE_FAIL_INTENT"));
        }
        assertFalse(Launcher.primeUnlocked);

        // A purchase whose signature does not verify against the app's key unlocks nothing.
        BillingClient.setPurchaseForTest(new Purchase(
                "{\"productId\":\"super_s22_prime\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", "c2ln"));
        // A new BillingManager is built so that its connection starts after the test purchase is
        // in place.
        BillingManager again = new BillingManager(prime, prime);
        waitFor(() -> again.connected);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.purchasedItems.isEmpty());
        assertFalse(Launcher.primeUnlocked);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The wait gives up after ten seconds, and the final assertTrue then fails instead of
        // looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass idles the main looper to run posted work, then sleeps 20 ms so other
            // threads can progress before the next check.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
