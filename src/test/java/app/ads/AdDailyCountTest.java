/*
 * Checks the per-key daily counters that AdProvider keeps in shared preferences. Counts added
 * today add up per key, and another key stays at zero. A stored day stamp from an earlier day
 * makes the count read as zero, and the next add starts it again at one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDailyCountTest {

    @Test
    public void dailyCounterCountsTodayAndStartsAgainNextDay() {
        Context context = RuntimeEnvironment.getApplication();
        AdProvider.addDailyCount(context, "daily_show_ad");
        AdProvider.addDailyCount(context, "daily_show_ad");
        assertEquals(2, AdProvider.getDailyCount(context, "daily_show_ad"));
        assertEquals(0, AdProvider.getDailyCount(context, "daily_click_ad"));

        // A count written on an earlier day no longer counts today.
        context.getSharedPreferences("damixgg_pref", 0).edit()
                .putString("daily_show_ad_day", "20000101").commit();
        // Rewriting only the key's "_day" stamp is enough to make the count stored beside it read
        // as zero.
        assertEquals(0, AdProvider.getDailyCount(context, "daily_show_ad"));
        AdProvider.addDailyCount(context, "daily_show_ad");
        assertEquals(1, AdProvider.getDailyCount(context, "daily_show_ad"));
    }
}
