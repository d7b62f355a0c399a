package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyratra.android.TBLClassicUnit;
import com.example.search.view.TaboolaNewsView;
import com.s22launcher.galaxy.launcher.R;

/**
 * Abstract binding for the search screen's news card (layout taboola_news_layout): the card
 * ({@code adFrame}), its news unit ({@code adView}) in a scroll view, the loading spinner (shown for
 * the first load and for refreshes), the picture shown when no news came and the footer shown under
 * news.
 */
public abstract class CleanableView extends ViewDataBinding {
    public final RelativeLayout footerView;

    public final TaboolaNewsView newsView;

    public final TaboolaNewsView adFrame;

    public final ProgressBar progressView;

    public final ProgressBar refreshProgress;

    public final ProgressBar loadingView;

    public final NestedScrollView scrollView;

    public final TBLClassicUnit newsUnit;

    public final TBLClassicUnit adView;

    public final ImageView placeholderView;

    public CleanableView(DataBindingComponent component, View view, RelativeLayout footerView, TaboolaNewsView newsView, ProgressBar progressView, NestedScrollView scrollView, TBLClassicUnit newsUnit) {
        // Zero observable local fields: this binding tracks no data changes.
        super((Object) component, view, 0);
        this.footerView = footerView;
        this.newsView = newsView;
        // adFrame is the same view as newsView. refreshProgress and loadingView are the same view
        // as progressView.
        this.adFrame = newsView;
        this.progressView = progressView;
        this.refreshProgress = progressView;
        this.loadingView = progressView;
        this.scrollView = scrollView;
        this.newsUnit = newsUnit;
        // adView is the same unit as newsUnit.
        this.adView = newsUnit;
        // Looked up in the inflated view rather than passed in. It is null if the layout has no
        // news_placeholder.
        this.placeholderView = view.findViewById(R.id.news_placeholder);
    }

    public static CleanableView inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast needs the class generated for taboola_news_layout to extend this one.
        return (CleanableView) DataBindingUtil.inflate(inflater, R.layout.taboola_news_layout, root, attachToRoot);
    }
}
