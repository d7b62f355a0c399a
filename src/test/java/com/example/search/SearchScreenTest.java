/*
 * Covers the launcher's search screen. It opens the screen from the dock search bar, types to find
 * installed apps, runs web searches through a chooser, taps hot words and top sites, and reorders
 * or turns off cards in the card manager. Before each test, cachedHotWords writes hot words and
 * top sites as JSON files in the app's external files folder. startWithDockSearchBar, openFromDock
 * and openCardManager are static helpers that other tests in the package reuse. Each takes the
 * result of the one before it, pulls the next started activity from a Robolectric shadow and
 * builds that activity by hand.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.setting.pref.SettingsActivityTest;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /** Today's hot words are in the app's own cache, so the screen asks no outside server for them. */
    @org.junit.Before
    public void cachedHotWords() throws Exception {
        // External storage is marked as mounted so that getExternalFilesDir yields a folder to
        // write the cache into.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.Application application = RuntimeEnvironment.getApplication();
        java.io.File words = new java.io.File(application.getExternalFilesDir(null), "Search/HotWord.txt");
        words.getParentFile().mkdirs();
        java.nio.file.Files.write(words.toPath(), ("{\"hotword\":[{\"title\":\"Moon\",\"title_link\":\"//news.example/moon\","
                + "\"news_date\":\"1\"}]}").getBytes("UTF-8"));
        // The hot-word time is stamped with the current moment, so the cached words count as
        // today's.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit().putString("hotwords_time",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).commit();
        org.json.JSONObject sites = new org.json.JSONObject();
        // Ten site names, each mapped to an icon path and an http URL. The top-sites tap test
        // expects facebook, the first name written, at position 0.
        for (String name : new String[] {"facebook", "google", "twitter", "yeahoo", "youtube", "amazon", "booking",
                "cnn", "buzzfeed", "airbnb"}) {
            sites.put(name, new org.json.JSONObject().put("icon", "/none.png").put("url", "http://" + name + ".example/"));
        }
        java.nio.file.Files.write(new java.io.File(words.getParentFile(), "TopSites.txt").toPath(),
                sites.toString().getBytes("UTF-8"));
    }

    /** Turns on Settings > Dock > Dock search bar from the launcher, then starts the launcher again. */
    static Launcher startWithDockSearchBar() {
        // Taps pref_dock and then pref_hotseat_search on the settings screen, as a user would. It
        // then starts a new Launcher so the dock picks up the changed setting.
        com.s22.launcher.setting.pref.SettingsActivity settings = SettingsActivityTest.openFromLauncher(SettingsActivityTest.startLauncher());
        SettingsActivityTest.tap(SettingsActivityTest.shown(settings), "pref_dock");
        SettingsActivityTest.tap(SettingsActivityTest.shown(settings), "pref_hotseat_search");
        return LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
    }

    /** The dock's search bar on the home screen opens the launcher's search screen (Launcher.startSearch). */
    static SearchActivity openFromDock(Launcher launcher) {
        // The click must start SearchActivity itself. That intent is then used to build the
        // activity through setup, which runs create, start and resume.
        launcher.findViewById(R.id.hotseat_search_button_container).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // Idling the main looper runs work posted during setup before the caller looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void dockSearchBarOpensSearchTypingFindsAppAndWebSearchOpensBrowser() {
        LauncherStarter.installApp("com.calc.app", "Calculator");
        Launcher launcher = startWithDockSearchBar();
        SearchActivity search = openFromDock(launcher);
        EditText input = search.findViewById(R.id.top_content);
        // "calc" in lower case matches the label Calculator, leaving exactly one result row.
        input.setText("calc");
        RecyclerView results = search.findViewById(R.id.search_result_list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        // RecyclerView creates no view holders until it is measured and laid out, so it is given a
        // 1080 by 1920 box before position 0 is requested.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = results.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        // The click goes to the icon view inside the result row, and the intent it starts must
        // target the app's package.
        holder.itemView.findViewById(androidx.loader.R.id.icon).performClick();
        assertEquals("com.calc.app", shadowOf(search).getNextStartedActivity().getComponent().getPackageName());

        // A web search opens the browser with the query.
        input.setText("weather");
        search.findViewById(R.id.top_search).performClick();
        // A web search starts a chooser, and the actual VIEW intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.google.com/search?q=weather", web.getDataString());
        // An empty query opens nothing.
        input.setText("");
        search.findViewById(R.id.top_search).performClick();
        // After an empty query, the shadow's queue holds no newly started activity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotWordAndTopSiteTapsOpenThemAndCardManagerTurnsOffAndReordersCards() throws Exception {
        // The card order is seeded in the "card" preferences as keys separated by semicolons,
        // before SearchActivity is built directly rather than from the dock.
        RuntimeEnvironment.getApplication().getSharedPreferences("card", 0).edit()
                .putString("search_card_list", "recent;hot_word;hot_site").commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Advancing the main looper by 200 ms runs work posted with up to that delay, so the
        // cached cards are filled before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // The cached hot words show; a tap opens the word's page.
        RecyclerView hot = search.hotWordBinding.recyclerView;
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 1920);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://news.example/moon", page.getDataString());
        RecyclerView sites = search.topSitesBinding.recycler;
        sites.measure(0, 0);
        sites.layout(0, 0, 1080, 1920);
        sites.findViewHolderForAdapterPosition(0).itemView.performClick();
        page = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://facebook.example/", page.getDataString());

        // The card manager: hot words off, top sites dragged to the top.
        CardManager manager = openCardManager(search);
        RecyclerView list = manager.binding.cardList;
        // With the seeded order, position 1 is hot_word, and its sign button turns that card off.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.search_item_sign).performClick();
        // Moving position 2 to position 0, as a drag would, puts hot_site at the top: the order
        // recent;hot_word;hot_site becomes hot_site;recent;hot_word.
        manager.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0));
        manager.finish();
        // finish saves only the cards that are on, each followed by ";". So hot_word, now off,
        // drops out and leaves "hot_site;recent;".
        assertEquals("hot_site;recent;", manager.getSharedPreferences("card", 0).getString("search_card_list", null));

        // The manager's result is handed back to the search activity by hand, because the two
        // activities were built separately.
        shadowOf(search).receiveResult(manager.getIntent(), android.app.Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        android.view.ViewGroup cards = search.binding.cardContainer;
        // The container still holds three children, with top sites first and recent second, in the
        // saved order.
        assertEquals(3, cards.getChildCount());
        assertEquals(search.topSitesBinding.getRoot(), cards.getChildAt(0));
        assertEquals(search.recentBinding.getRoot(), cards.getChildAt(1));
    }

    /** "fish & chips" reaches the browser encoded; with the recent card turned off, typing still finds an app. */
    @Test
    public void queryIsEncodedAndAppsAreFoundWithoutTheRecentCard() {
        LauncherStarter.installApp("com.harbor.app", "Harbor");
        Launcher launcher = startWithDockSearchBar();
        SearchActivity search = openFromDock(launcher);
        EditText input = search.findViewById(R.id.top_content);
        // The space and the ampersand must reach the URL as %20 and %26, so the query is not split
        // at &.
        input.setText("fish & chips");
        search.findViewById(R.id.top_search).performClick();
        Intent web = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips", web.getDataString());

        // The card manager turns the recent card off; the search screen opened again finds Harbor.
        CardManager manager = openCardManager(search);
        RecyclerView list = manager.binding.cardList;
        // With no seeded list, position 0 holds the recent card. Turning it off leaves only
        // hot_word in the saved list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_item_sign).performClick();
        manager.finish();
        assertEquals("hot_word;", manager.getSharedPreferences("card", 0).getString("search_card_list", null));
        // The first screen is finished and a new one opened from the same launcher, so the new
        // screen starts from the saved list with recent off.
        search.finish();
        search = openFromDock(launcher);
        ((EditText) search.findViewById(R.id.top_content)).setText("harbor");
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.search_result_list)).getAdapter().getItemCount());
    }

    /** The search screen's helper button opens the card manager; its list laid out. */
    static CardManager openCardManager(SearchActivity search) {
        search.binding.helperButton.performClick();
        // The helper button starts CardManager for a result. The intent is kept so the test can
        // build the manager and later pass its result back.
        Intent manage = shadowOf(search).getNextStartedActivityForResult().intent;
        CardManager manager = Robolectric.buildActivity(CardManager.class, manage).setup().get();
        manager.binding.cardList.measure(0, 0);
        manager.binding.cardList.layout(0, 0, 1080, 1920);
        return manager;
    }
}
