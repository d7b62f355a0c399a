/*
 * Checks that the search screen's card layouts inflate and that each field of each binding points
 * at the view with the expected id, then drives the news card into its empty state. Both tests
 * start a full Launcher first, so the inflater uses the launcher's context and launcherView can
 * serve as the parent. Inflating with attachToParent false leaves that parent unchanged. The
 * second test wires a classic page and unit by hand, puts the card into its loading state and
 * fetches content. It then checks that the card swaps its progress view for the placeholder and
 * shrinks to wrap its content.
 */
package com.example.search;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.cyratra.android.TBLClassicUnit;
import com.cyratra.android.Taboola;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cards.AnimationCallback;
import cards.CleanableView;
import cards.HotWordBinding;
import cards.SidebarToggle;
import databinding.CardManagerBinding;
import databinding.SearchBinding;
import launcher.quickaction.TaboolaAdSizeListener;
import search.SearchLayoutBinding;

@RunWith(RobolectricTestRunner.class)
public class SearchCardsBindingTest {

    @Test
    public void searchCardsInflateAndBindTheirViews() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        LayoutInflater inflater = LayoutInflater.from(launcher);
        ViewGroup parent = launcher.launcherView;

        HotWordBinding hotWords = HotWordBinding.inflate(inflater, parent, false);
        View root = hotWords.getRoot();
        // For HotWordBinding the root is itself the container field, so no wrapper view sits
        // between them.
        assertSame(root, hotWords.container);
        assertSame(root.findViewById(R.id.hotword_list), hotWords.recyclerView);
        assertSame(root.findViewById(R.id.hotword_refresh_content), hotWords.refreshButton);
        assertSame(root.findViewById(R.id.hotword_refresh), hotWords.refreshIcon);
        assertSame(root.findViewById(R.id.hotword_loading), hotWords.spinIcon);

        SidebarToggle topSites = SidebarToggle.inflate(inflater, parent, false);
        assertSame(topSites.getRoot().findViewById(R.id.top_sites_list), topSites.recycler);
        // Each check compares a field with findViewById on the same root, so a field bound to
        // another view of the same type would fail the assertSame.
        AnimationCallback recent = AnimationCallback.inflate(inflater, parent, false);
        assertSame(recent.getRoot().findViewById(R.id.more_icon), recent.expandButton);

        CleanableView news = CleanableView.inflate(inflater, parent, false);
        assertSame(news.getRoot(), news.newsView);
        // The unit must be a TBLClassicUnit, not just any View, because the second test calls
        // fetchContent on it.
        assertTrue(news.newsUnit instanceof TBLClassicUnit);
        assertSame(news.getRoot().findViewById(R.id.news_unit), news.newsUnit);
        assertSame(news.getRoot().findViewById(R.id.news_placeholder), news.placeholderView);
        assertSame(news.getRoot().findViewById(R.id.news_footer), news.footerView);

        CardManagerBinding cards = DataBindingUtil.inflate(inflater, R.layout.card_manager, parent, false);
        assertSame(cards.getRoot().findViewById(R.id.card_list), cards.cardList);

        SearchBinding search = DataBindingUtil.inflate(inflater, R.layout.search, parent, false);
        // SearchLayoutBinding is built by hand around the view with id parent inside the
        // data-bound search layout, not inflated on its own.
        SearchLayoutBinding screen = new SearchLayoutBinding(search.getRoot().findViewById(R.id.parent));
        assertSame(search.getRoot(), search.rootLayout);
        // The card container must be a direct child of the scroll view.
        assertSame(screen.scrollView, screen.cardContainer.getParent());
        assertSame(search.getRoot().findViewById(R.id.top_content), screen.searchText);
    }

    @Test
    public void newsCardWithoutNewsShowsItsEmptyState() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        CleanableView news = CleanableView.inflate(LayoutInflater.from(launcher), launcher.launcherView, false);
        // The listener receives both the card and the very LayoutParams object, so it can change
        // the card's height once the fetch ends.
        news.newsView.classicPage = Taboola.getClassicPage("public-web-url-which-reflects-the-current-content", "homepage");
        ViewGroup.LayoutParams layoutParams = news.newsView.getLayoutParams();
        // The height starts at MATCH_PARENT, so the final check for WRAP_CONTENT shows that the
        // fetch outcome changed it.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        news.newsView.classicPage.addUnitToPage(news.newsUnit, "Below Homepage Thumbnails App", "alternating-thumbnails-a", 2,
                new TaboolaAdSizeListener(news, layoutParams));
        // Progress shown and placeholder hidden is the loading state that the fetch must undo.
        news.progressView.setVisibility(View.VISIBLE);
        news.placeholderView.setVisibility(View.INVISIBLE);

        // No news arrives in this test, so the fetch ends in the empty state that the assertions
        // below describe.
        news.newsUnit.fetchContent();

        assertEquals(View.GONE, news.progressView.getVisibility());
        assertEquals(View.VISIBLE, news.placeholderView.getVisibility());
        assertEquals(View.GONE, news.newsUnit.getVisibility());
        // The footer ends INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, news.footerView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, news.newsView.getLayoutParams().height);
    }
}
