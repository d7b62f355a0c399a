package search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.search.view.ObservableNestedScrollView;
import com.s22launcher.galaxy.launcher.R;

/**
 * The search screen's views (layout search), looked up under its root: the top bar with the engine
 * icon, the query field, its clear button and the search button; the header shown over the cards
 * and the one shown over results; the card-manager button; the night-mode shade; and the scrolling
 * card column.
 */
public final class SearchLayoutBinding {
    public final View root;
    public final View topBar;
    public final ImageView leftIcon;
    public final EditText searchText;
    public final ImageView clearButton;
    public final ImageView rightIcon;
    public final View homeHeader;
    public final View resultHeader;
    public final View helperButton;
    public final View nightModeView;
    public final ObservableNestedScrollView scrollView;
    public final LinearLayout cardContainer;

    /**
     * Views are found only under root, so one binding serves one inflated layout.
     */
    public SearchLayoutBinding(View root) {
        this.root = root;
        // findViewById gives null for an id not in this layout, so any field can be null.
        topBar = root.findViewById(R.id.top_bar);
        leftIcon = root.findViewById(R.id.top_search_style);
        searchText = root.findViewById(R.id.top_content);
        clearButton = root.findViewById(R.id.search_clear);
        rightIcon = root.findViewById(R.id.top_search);
        homeHeader = root.findViewById(R.id.home_header);
        resultHeader = root.findViewById(R.id.result_header);
        helperButton = root.findViewById(R.id.card_manage);
        nightModeView = root.findViewById(R.id.night_mode_view);
        scrollView = root.findViewById(R.id.scroll_view);
        cardContainer = root.findViewById(R.id.card_container);
    }
}
