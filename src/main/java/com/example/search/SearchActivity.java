/*
 * Hosts a search screen with two modes: a home view built from configurable cards (recent apps,
 * top sites, hot words, and an always-present news feed), and an app search that ranks apps
 * against the typed text. onCreate reads the card order, night-mode, notification and engine
 * preferences, wires listeners and calls renderCards. Typing first runs onTextChanged, which swaps
 * the home and result headers, and then afterTextChanged, which fills the result grid. viewState
 * (1 cards, 2 engine picker, 3 results) is shared by onClick, onBackPressed and afterTextChanged,
 * and each change to it is followed by updateViewState.
 */
package com.example.search;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.example.search.model.HotWordInfo;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.example.search.view.TaboolaNewsView;
import com.s22.launcher.FadeAnimatorListener;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherApplication;
import com.s22launcher.galaxy.launcher.R;
import com.cyratra.android.TBLClassicUnit;
import com.cyratra.android.Taboola;
import com.umeng.analytics.MobclickAgent;

import search.AnimationUpdateListener;
import search.CropTypeListener;
import search.SearchClickListener;
import search.SearchKeyListener;
import search.SearchLayoutBinding;
import search.SearchParams;
import search.SearchScrollListener;
import search.SearchTask;
import search.TopSitesCallback;

import cards.AnimationCallback;
import cards.CleanableView;
import cards.HotWordBinding;
import cards.SidebarToggle;

import app.model.AppEntry;
import app.model.apps.TransliteratorManager;
import app.net.AppUtils;
import app.search.ui.HotWordAdapter;
import app.search.ui.RecentAppsAdapter;
import app.search.ui.SearchTipsAdapter;
import app.search.ui.TopSitesAdapter;
import app.sidebar.ClickRouter;
import app.ui.layout.AppConfig;
import app.ui.layout.NetworkChangeListener;
import interpolator.PiecewiseInterpolator;
import app.ui.layout.NetworkMonitor;
import launcher.quickaction.TaboolaAdSizeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, text watcher and network listener, so one instance
 * routes all three kinds of event.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, NetworkChangeListener {
    public LinearLayout searchLayout;
    /**
     * 1 shows the cards, 2 shows the engine picker and 3 shows results; onBackPressed reads it to
     * decide between leaving the activity and returning to the cards.
     */
    public int viewState = 1;
    public EditText searchInput;
    public ImageView styleButton;
    public Bundle localeBundle;
    public ObjectAnimator iconSpinAnimator;
    public ObjectAnimator spinAnimator;
    public OverScrollRecyclerView resultList;
    public CheckBox notifyCheckBox;
    public RadioGroup engineGroup;

    public View engineView;
    public SearchLayoutBinding binding;
    public SharedPreferences prefs;
    public boolean nightMode = false;
    public ArrayList<String> cardList = new ArrayList<>();
    public TopSitesAdapter topSitesAdapter;
    public HotWordAdapter hotWordAdapter;
    /**
     * Alias of this, passed wherever a Context is needed, such as analytics events, layout
     * managers and preferences.
     */
    public final SearchActivity self = this;
    /**
     * Becomes true only at the end of onCreate; onChange posts its delayed startup task only while
     * this is still false.
     */
    public boolean ready = false;
    /**
     * The list the hot-word adapter displays; refreshHotWords refills this same instance, so the
     * adapter never needs to be handed a new list.
     */
    public final ArrayList<HotWordInfo> hotWordItems = new ArrayList<>();
    /**
     * Full pool of hot words; refreshHotWords takes windows of six from it and shuffles it when a
     * window wraps past the end.
     */
    public ArrayList<HotWordInfo> hotWordSource = new ArrayList<>();
    /**
     * Given to TopSitesAdapter as its backing list when the top-sites card is first built.
     */
    public ArrayList topSites = new ArrayList<>();
    /**
     * Index into hotWordSource where the next refresh window starts, loaded from "count_hotwords"
     * with a resource default.
     */
    public int hotWordOffset;
    public HotWordBinding hotWordBinding;
    public SidebarToggle topSitesBinding;
    public CleanableView taboolaBinding;
    public AnimationCallback recentBinding;
    public boolean isLauncherApp = false;
    public LinearLayout resultLayout;
    /**
     * Persisted under "recent_app_expand_enable" in searchPrefs; decides whether the overflow grid
     * of recent apps is shown.
     */
    public boolean recentExpanded;

    @Override
    public final void onCreate(Bundle bundle) {
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.search);
        AppConfig.installInsetsListener(getWindow().getDecorView());
        binding = new SearchLayoutBinding(findViewById(com.google.android.material.R.id.parent));
        // True only when the package name equals one of two fixed launcher IDs; it is passed to
        // every app adapter, and when it is true the night-mode overlay below is left as the
        // layout sets it.
        isLauncherApp = "com.welrovan.os.launcher".equals(getPackageName())
                || "com.welrovan.os14.launcher".equals(getPackageName());

        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("extra_with_news", true);
        }

        binding.helperButton.setOnClickListener(new SearchClickListener(this, 0));
        binding.resultHeader.setOnClickListener(new SearchClickListener(this, 1));

        nightMode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_night_mode_enable", false);

        prefs = getSharedPreferences("card", Context.MODE_PRIVATE);
        // The card order is stored as a semicolon-separated string, for example
        // "hot_site;hot_word" gives ["hot_site", "hot_word"]; renderCards skips names it does not
        // know.
        String cards = prefs.getString("search_card_list", "recent;hot_word");
        String[] cardArray = cards.split(";");
        cardList.addAll(Arrays.asList(cardArray));
        // afterTextChanged searches the application's app list, with or without the recent card.
        if (getApplication() instanceof LauncherApplication) {
            // When the application is not a LauncherApplication, recentApps stays the empty list
            // from its initializer, so afterTextChanged never finds a match.
            recentApps = ((LauncherApplication) getApplication()).wallpaperThumbnails;
        }
        // renderCards needs binding to exist, so this call must stay after binding is created.
        renderCards(cardList);

        if (!isLauncherApp) {
            if (nightMode) {
                binding.nightModeView.setVisibility(View.VISIBLE);
            } else {
                binding.nightModeView.setVisibility(View.GONE);
            }
        }

        binding.topBar.setOnClickListener(this);
        localeBundle = new Bundle();
        // Lowercase ISO country code of the current locale, for example "us".
        localeBundle.putString("country", getResources().getConfiguration().locale.getCountry().toLowerCase());

        // Initialize search panel
        ObservableNestedScrollView scrollContainer = binding.scrollView;
        // The scroll container and the result list both receive SearchParams built from the same
        // base offset.
        float baseOffset = scrollContainer.baseOffset;
        scrollContainer.callback = new TopSitesCallback(this);
        scrollContainer.params = new SearchParams(this, baseOffset);

        // Initialize search results layout
        resultLayout = findViewById(R.id.search_result);
        resultList = findViewById(R.id.search_result_list);
        resultList.addOnScrollListener(new SearchScrollListener(this));
        resultList.params = new SearchParams(this, baseOffset);
        searchLayout = findViewById(R.id.search_layout);

        // Hide the notification content
        RelativeLayout widgetHost = findViewById(R.id.notify_content);
        widgetHost.setVisibility(View.GONE);

        styleButton = findViewById(R.id.top_search_style);
        styleButton.setOnClickListener(this);

        searchInput = findViewById(R.id.top_content);
        searchInput.addTextChangedListener(this);
        searchInput.setOnClickListener(this);
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        findViewById(R.id.top_search).setOnClickListener(this);

        // Initialize search engine selector
        engineView = findViewById(R.id.search_engine);
        engineGroup = engineView.findViewById(R.id.radiogroup);

        // Initialize notification checkbox
        notifyCheckBox = findViewById(R.id.cb_open_notify);
        boolean notifyEnabled = PreferenceManager.getDefaultSharedPreferences(self)
                .getBoolean("pref_set_notification", false);
        if (notifyEnabled) {
            notifyCheckBox.setChecked(true);
        } else {
            notifyCheckBox.setChecked(false);
        }
        // This preference is applied after the first one, so it decides the final checked state of
        // the box.
        boolean toolbarEnabled = PreferenceManager.getDefaultSharedPreferences(self)
                .getBoolean("pref_enable_notification_toolbar", false);
        if (toolbarEnabled) {
            notifyCheckBox.setChecked(true);
        } else {
            notifyCheckBox.setChecked(false);
        }
        notifyCheckBox.setOnClickListener(new ClickRouter(this, 8));

        // Set engine selection listener
        engineGroup.setOnCheckedChangeListener(new CropTypeListener(this, 0));

        // The engine listener is attached first, so the check made here also notifies it.
        selectEngineRadio();

        ready = true;

        // Paired with the unregister call in onDestroy.
        NetworkMonitor.register(this, this);

        Resources resources = getResources();
        int defaultCount = resources.getInteger(R.integer.hotword_count);
        hotWordOffset = PreferenceManager.getDefaultSharedPreferences(this).getInt("count_hotwords", defaultCount);

        // Startup task 5 runs 100 ms after creation; onChange posts the same task when the network
        // becomes ready.
        new Handler().postDelayed(new SearchTask(this, 5), 100L);

        searchInput.requestFocus();

        if (getIntent() != null) {
            // Guide show
            boolean showGuide = getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false);
            if (showGuide) {
                // The guide task waits 1.5 s, which gives the layout time to settle first.
                new Handler().postDelayed(new SearchTask(this, 4), 1500L);
            }
        }
    }

    /**
     * Rebuilds the card container in list order. Each card binding is inflated once and reused on
     * later calls, and its root is detached from any parent before being added again, because a
     * view may have only one parent. A name listed twice moves that card to its later position.
     * The news card is appended after the listed cards on every call.
     */
    public final void renderCards(List<String> list) {
        binding.cardContainer.removeAllViews();

        for (String item : list) {
            switch (item) {
                case "recent": // Recent apps card
                    if (recentBinding == null) {
                        // Recent items come from the application's cache; they stay null when the
                        // application is of another type.
                        ArrayList cachedItems = null;
                        if (getApplication() instanceof LauncherApplication) {
                            LauncherApplication callback = (LauncherApplication) getApplication();
                            LauncherApplication app = callback;
                            cachedItems = app.cachedItems;
                        }

                        recentBinding = AnimationCallback.inflate(LayoutInflater.from(this), binding.cardContainer, false);
                        recentBinding.recentRecycler.setLayoutManager(new FullyGridLayoutManager(this.self, 4));
                        recentBinding.expandRecycler.setLayoutManager(new FullyGridLayoutManager(this.self, 4));
                        recentBinding.expandButton.setOnClickListener(this);

                        if (searchPrefs == null) {
                            searchPrefs = this.getApplicationContext().getSharedPreferences("search_setting", Context.MODE_PRIVATE);
                        }
                        recentExpanded = searchPrefs.getBoolean("recent_app_expand_enable", false);

                        // An empty or missing cache still gets one blank AppEntry, so the grid
                        // shows at least one cell.
                        if (AppUtils.isCollectionEmpty(cachedItems)) {
                            if (cachedItems == null) {
                                cachedItems = new ArrayList<>();
                            }
                            AppEntry appEntry = new AppEntry();
                            cachedItems.add(appEntry);
                        }

                        // Items past the first eight go to the expand grid, for example 11 items
                        // give two rows of four in the main grid and 3 hidden in the overflow.
                        ArrayList<AppEntry> entries = new ArrayList<>();
                        if (cachedItems.size() > 8) {
                            for (int i = 8; i < cachedItems.size(); i++) {
                                entries.add((AppEntry) cachedItems.get(i));
                            }
                            cachedItems.removeAll(entries);
                        }

                        boolean launcherApp = isLauncherApp;
                        RecentAppsAdapter appsAdapter = new RecentAppsAdapter(this, cachedItems, launcherApp);
                        recentBinding.recentRecycler.setAdapter(appsAdapter);

                        // Without overflow items, both the overflow grid and its toggle button are
                        // hidden.
                        if (entries.size() > 0) {
                            boolean isLauncher = isLauncherApp;
                            RecentAppsAdapter recentAppsAdapter =
                                    new RecentAppsAdapter(this, entries, isLauncher);
                            recentBinding.expandRecycler.setAdapter(recentAppsAdapter);

                            if (recentExpanded) {
                                recentBinding.expandRecycler.setVisibility(View.VISIBLE);
                                // 90 and 0 degrees match the rotations onClick animates when the
                                // toggle is tapped.
                                recentBinding.expandButton.setRotation(90);
                            } else {
                                recentBinding.expandRecycler.setVisibility(View.GONE);
                                recentBinding.expandButton.setRotation(0);
                            }
                        } else {
                            recentBinding.expandRecycler.setVisibility(View.GONE);
                            recentBinding.expandButton.setVisibility(View.GONE);
                        }
                    }

                    if (recentBinding.getRoot().getParent() != null) {
                        ((ViewGroup) recentBinding.getRoot().getParent()).removeView(recentBinding.getRoot());
                    }
                    binding.cardContainer.addView(recentBinding.getRoot());
                    break;

                case "hot_site": // Top sites card
                    if (topSitesBinding == null) {
                        topSitesBinding = SidebarToggle.inflate(LayoutInflater.from(this), binding.cardContainer, false);
                        topSitesBinding.recycler.setLayoutManager(new FullyGridLayoutManager(this, 5));
                        topSitesBinding.recycler.setNestedScrollingEnabled(false);

                        TopSitesAdapter sitesAdapter = new TopSitesAdapter();
                        sitesAdapter.activity = this;
                        sitesAdapter.sites = topSites;
                        topSitesAdapter = sitesAdapter;
                        topSitesBinding.recycler.setAdapter(sitesAdapter);
                        // Taps on sites and taps on hot words are routed through TopSitesCallback.
                        topSitesAdapter.clickListener = new TopSitesCallback(this);
                    }

                    if (topSitesBinding.getRoot().getParent() != null) {
                        ((ViewGroup) topSitesBinding.getRoot().getParent()).removeView(topSitesBinding.getRoot());
                    }
                    binding.cardContainer.addView(topSitesBinding.getRoot());
                    break;

                case "hot_word": // Hot words card
                    if (hotWordBinding == null) {
                        hotWordBinding = HotWordBinding.inflate(LayoutInflater.from(this), binding.cardContainer, false);
                        hotWordBinding.refreshButton.setOnClickListener(this);

                        hotWordBinding.recyclerView.setNestedScrollingEnabled(false);
                        hotWordBinding.recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));

                        HotWordAdapter adapter = new HotWordAdapter();
                        adapter.random = new Random();
                        // Each entry is a pair of colour strings that differ only in alpha; the
                        // adapter uses its random field to choose among them.
                        adapter.colors = new String[][]{{"#ff9575cd", "#bb9575cd"}, {"#ff7986cb", "#bb7986cb"},
                                {"#ff7082de", "#bb7082de"}, {"#ff039be5", "#bb039be5"}, {"#ff64b5f6", "#bb64b5f6"},
                                {"#ff4fc3f7", "#bb4fc3f7"}, {"#ff1e88e5", "#bb1e88e5"}, {"#ff26c6da", "#bb26c6da"},
                                {"#ff64b5f6", "#bb64b5f6"}, {"#ff4dd0e1", "#bb4dd0e1"}};
                        adapter.activity = this;
                        adapter.hotWords = hotWordItems;
                        // All eight radius values are set to the same number, chosen by screen
                        // size below.
                        float[] radii = new float[8];
                        adapter.radii = radii;
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        int densityDpi = metrics.densityDpi;
                        int width = display.getWidth();
                        int height = display.getHeight();
                        // Smaller corners on screens under 4.1 inches diagonal
                        if ((float) Math.sqrt(height * height + width * width) / densityDpi < 4.1F) {
                            for (int i = 0; i < 8; i++) {
                                radii[i] = 30.0F;
                            }
                        } else {
                            for (int i = 0; i < 8; i++) {
                                radii[i] = 80.0F;
                            }
                        }
                        hotWordAdapter = adapter;
                        hotWordBinding.recyclerView.setAdapter(adapter);
                        hotWordAdapter.clickListener = new TopSitesCallback(this);

                        // The refresh icon turns once in 400 ms on each refresh, while the spinner
                        // loops linearly until refreshHotWords cancels it.
                        iconSpinAnimator = ObjectAnimator.ofFloat(hotWordBinding.refreshIcon, "rotation", 0f, 360f);
                        iconSpinAnimator.setDuration(400);
                        spinAnimator = ObjectAnimator.ofFloat(hotWordBinding.spinIcon, "rotation", 0f, 360f);
                        spinAnimator.setDuration(500);
                        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        spinAnimator.setInterpolator(new LinearInterpolator());
                    }

                    if (hotWordBinding.getRoot().getParent() != null) {
                        ((ViewGroup) hotWordBinding.getRoot().getParent()).removeView(hotWordBinding.getRoot());
                    }
                    binding.cardContainer.addView(hotWordBinding.getRoot());
                    break;

                default:
                    break;
            }
        }

        // News card - always add
        if (taboolaBinding == null) {
            // Any failure while setting up the feed is swallowed; taboolaBinding is assigned
            // before the try, so the card is still added.
            CleanableView newsBinding = CleanableView.inflate(LayoutInflater.from(this), binding.cardContainer, false);
            taboolaBinding = newsBinding;
            TaboolaNewsView newsView = newsBinding.newsView;
            newsView.binding = newsBinding;
            try {
                newsView.classicPage = Taboola.getClassicPage("public-web-url-which-reflects-the-current-content", "homepage");
                TBLClassicUnit unit = newsBinding.newsUnit;
                ViewGroup.LayoutParams layoutParams = newsBinding.newsView.getLayoutParams();
                // The news view fills its parent height; the layout params are also passed to the
                // ad size listener.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                newsView.classicPage.addUnitToPage(newsBinding.newsUnit, "Below Homepage Thumbnails App", "alternating-thumbnails-a", 2,
                        new TaboolaAdSizeListener(newsBinding, layoutParams));
                // The unit stays invisible and the progress view shows while the first fetch runs.
                unit.setVisibility(View.INVISIBLE);
                newsBinding.progressView.setVisibility(View.VISIBLE);
                newsBinding.placeholderView.setVisibility(View.INVISIBLE);
                unit.fetchContent();
                unit.setHapticFeedbackEnabled(false);
                newsView.lastRefreshTime = System.currentTimeMillis();
            } catch (Throwable ignored) {
            }
        }
        // removeAllViews at the top already detached this root from the container, so no parent
        // check is needed here.
        binding.cardContainer.addView(taboolaBinding.getRoot());

        TaboolaNewsView newsCard = taboolaBinding.newsView;
        newsCard.binding.newsUnit.scrollTo(0, 0);
        long now = System.currentTimeMillis();
        // Reload the news when the last refresh is older than ten minutes
        if (now - newsCard.lastRefreshTime > 600000L) {
            newsCard.binding.newsUnit.refresh();
            newsCard.binding.refreshProgress.setVisibility(View.VISIBLE);
            if (newsCard.lastRefreshTime == -1L) {
                newsCard.binding.newsUnit.fetchContent();
                newsCard.binding.progressView.setVisibility(View.VISIBLE);
            }
            newsCard.binding.placeholderView.setVisibility(View.INVISIBLE);
        }
        // Each render restarts the timer, so the feed reloads only when two renders are more than
        // ten minutes apart.
        newsCard.lastRefreshTime = now;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query = editable.toString();

        if (TextUtils.isEmpty(query)) return;

        query = query.toLowerCase();
        // Splits on runs of whitespace, Unicode space characters or '|', so "map  go" gives
        // ["map", "go"].
        String[] keywords = SPLIT_PATTERN.split(query);

        ArrayList<AppEntry> ranked = new ArrayList<>();
        ArrayList<AppEntry> group1 = new ArrayList<>();
        ArrayList<AppEntry> group2 = new ArrayList<>();
        ArrayList<AppEntry> group3 = new ArrayList<>();
        ArrayList<AppEntry> group4 = new ArrayList<>();
        ArrayList<AppEntry> group5 = new ArrayList<>();
        ArrayList<AppEntry> group6 = new ArrayList<>();
        ArrayList<AppEntry> group7 = new ArrayList<>();
        ArrayList<AppEntry> group8 = new ArrayList<>();
        ArrayList<AppEntry> group9 = new ArrayList<>();
        ArrayList<AppEntry> group10 = new ArrayList<>();
        ArrayList<AppEntry> group11 = new ArrayList<>();

        // Each matching app gets a match level; the lower the level number, the better the match
        for (AppEntry app : recentApps) {
            CharSequence t = app.label;

            int level = 0;
            if (!TextUtils.isEmpty(t)) {
                try {
                    String label = t.toString().toLowerCase();
                    TransliteratorManager tm = TransliteratorManager.getInstance();

                    // Transliterates the label for the current language; any exception here sets
                    // the level to 0.
                    String pinyin = tm.getTransliterator(tm.currentLanguage).getPinyin(label).toLowerCase();

                    label.trim().replaceAll(" ", "");
                    // The space-free form lets a key run across words, for example "wei xin"
                    // becomes "weixin", which starts with "weix".
                    String compactPinyin = pinyin.trim().replaceAll(" ", "");

                    for (String key : keywords) {
                        // Case 1: Does the app name contain search terms
                        if (label.contains(key) || pinyin.startsWith(key) || compactPinyin.startsWith(key)) {
                            level = 1;
                        } else {
                            String[] labelWords = label.split(" ");
                            String[] pinyinWords = pinyin.split(" ");
                            int totalWords = labelWords.length + pinyinWords.length;

                            boolean matched = false;

                            // Case 2 or 3: Match any words of the app name
                            for (int j = 0; j < totalWords; j++) {
                                if (j < labelWords.length) {
                                    if (labelWords[j].startsWith(key)) {
                                        if (j < 4) {
                                            level = j + 1;
                                            matched = true;
                                        } else {
                                            // A label word at index 4 or more sets level 5 without
                                            // marking a match, so cases 4 and 5 below can still
                                            // replace it with 10 or 11.
                                            level = 5;
                                        }
                                        break;
                                    }
                                } else {
                                    if (pinyinWords[j - labelWords.length].startsWith(key)) {
                                        level = j - labelWords.length < 4 ? j - labelWords.length + 5 : 9;
                                        matched = true;
                                        break;
                                    }
                                }
                            }

                            // Case 4: Match the first letters of the transliterated words
                            if (!matched) {
                                // Builds the first letter of each transliterated word, for example
                                // "wei xin" gives "wx". An empty word, from consecutive spaces,
                                // makes substring throw, and the catch then gives no match.
                                String initials = "";
                                for (String p : pinyinWords) {
                                    initials += p.substring(0, 1);
                                }
                                if (initials.contains(key)) {
                                    level = 10;
                                    matched = true;
                                }
                            }

                            // Case 5: Match the transliterated name with its leading words removed
                            if (!matched) {
                                // Strips leading words from the compact form one at a time, for
                                // example "zhifubao" becomes "fubao" and then "bao", so key "fub"
                                // or "bao" gives level 11. The last word is never stripped.
                                String remaining = compactPinyin;
                                for (int j = 0; j < pinyinWords.length - 1; j++) {
                                    String word = pinyinWords[j];
                                    int len = word.length();
                                    if (len > 0) {
                                        remaining = remaining.substring(len, remaining.length());
                                        if (remaining.startsWith(key)) {
                                            level = 11;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The first matching keyword ends the search, so later keywords cannot
                        // improve the level.
                        if (level != 0) {
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    level = 0;
                }
            }

            // There is a match level
            if (level != 0) {
                switch (level) {
                    case 1:
                        group1.add(app);
                        break;
                    case 2:
                        group2.add(app);
                        break;
                    case 3:
                        group3.add(app);
                        break;
                    case 4:
                        group4.add(app);
                        break;
                    case 5:
                        group5.add(app);
                        break;
                    case 6:
                        group6.add(app);
                        break;
                    case 7:
                        group7.add(app);
                        break;
                    case 8:
                        group8.add(app);
                        break;
                    case 9:
                        group9.add(app);
                        break;
                    case 10:
                        group10.add(app);
                        break;
                    case 11:
                        group11.add(app);
                        break;
                }
            }
        }

        ranked.addAll(group1);
        ranked.addAll(group2);
        ranked.addAll(group3);
        ranked.addAll(group4);
        ranked.addAll(group5);
        ranked.addAll(group6);
        ranked.addAll(group7);
        ranked.addAll(group8);
        ranked.addAll(group9);
        ranked.addAll(group10);
        ranked.addAll(group11);

        // A new four-column adapter is made on each edit; with no matches the result layout is
        // hidden.
        if (ranked.size() > 0) {
            resultList.setLayoutManager(new FullyGridLayoutManager(self, 4));
            resultList.setAdapter(new SearchTipsAdapter(self, ranked, isLauncherApp));
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }

        // The state moves to results even when nothing matched, so back first clears the text.
        viewState = 3;
        updateViewState();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextWatcher calls this before afterTextChanged for the same edit, so on empty text the
        // cards are restored here and afterTextChanged then returns early.
        if (TextUtils.isEmpty(s)) {
            binding.cardContainer.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            binding.resultHeader.setVisibility(View.GONE);
            binding.homeHeader.setVisibility(View.VISIBLE);
            binding.helperButton.setVisibility(View.VISIBLE);
            return;
        }
        binding.cardContainer.setVisibility(View.GONE);
        binding.homeHeader.setVisibility(View.GONE);
        binding.resultHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onChange() {
        // Acts only when the monitor reports ready and onCreate has not finished.
        if (NetworkMonitor.isReady()) {
            if (!ready) {
                new Handler().postDelayed(new SearchTask(this, 5), 100L);
                ready = false;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back leaves the activity unless the engine picker or results are showing; in those cases
        // it clears the text, which also resets the headers through onTextChanged, and returns to
        // the cards.
        if (viewState != 2 && resultLayout.getVisibility() != View.VISIBLE) {
            if (viewState == 3 && searchInput != null) {
                searchInput.setText("");
            }
            super.onBackPressed();
        } else {
            searchInput.setText("");

            viewState = 1;
            updateViewState();

            binding.homeHeader.setVisibility(View.VISIBLE);
            binding.helperButton.setVisibility(View.VISIBLE);
            binding.resultHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // The closing animation is set right after finishing, so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_empty, R.anim.search_top_close);
    }

    public ArrayList<AppEntry> recentApps = new ArrayList<>();
    /**
     * Static, so every instance shares it; it is created on first use in renderCards or onClick.
     */
    public static SharedPreferences searchPrefs;

    @Override
    public final void onStop() {
        // Work done on stop (saving the hot-word offset) runs on a background thread.
        SearchTask task = new SearchTask(this, 3);
        new Thread(task).start();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        NetworkMonitor.unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns the edited card order under "list", and the cards are rebuilt in
        // that order.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            cardList = data.getStringArrayListExtra("list");
            renderCards(cardList);
        }
    }

    /**
     * Applies viewState to the panels; states other than 1, 2 and 3 change nothing.
     */
    public final void updateViewState() {
        switch (viewState) {
            case 1: // Normal state
                searchLayout.setVisibility(View.VISIBLE);
                // Alpha is reset to 0 and then animated to 1 over 300 ms, so the cards fade in
                // each time state 1 is entered.
                binding.scrollView.setAlpha(0f);
                engineView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(binding.scrollView, View.ALPHA, binding.scrollView.getAlpha(), 1f);
                anim.setDuration(300);
                anim.start();
                binding.cardContainer.setVisibility(View.VISIBLE);
                break;

            case 2: // Engine selection state
                binding.cardContainer.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                engineView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;

            // The card container and result layout are left as the text callbacks set them.
            case 3: // Search results state
                searchLayout.setVisibility(View.VISIBLE);
                engineView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared by every instance to split queries into keywords in afterTextChanged.
     */
    public static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.hotword_refresh_content) {
            MobclickAgent.onEvent(this.self, "search_homepage_hwrefresh");
            refreshHotWords();
            return;
        }

        if (id == R.id.top_search_style) {
            viewState = 2;
            updateViewState();
            selectEngineRadio();
            MobclickAgent.onEvent(this.self, "search_homepage_SE");
            return;
        }

        if (id == R.id.top_search) {
            performSearch();
            return;
        }

        // Taps on the input field are consumed with no action.
        if (id == R.id.top_content) {
            return;
        }

        if (id == R.id.helper_view) {
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Focus is requested first, so the toggled keyboard attaches to the search field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            viewState = 3;
            updateViewState();
            MobclickAgent.onEvent(self, "search_homepage_search");

        } else if (id == R.id.more_icon) {
            // The new expand state is saved at once so renderCards restores it next time; 268 ms
            // matches the toggle's rotation to the expand animation.
            recentExpanded = !recentExpanded;
            if (searchPrefs == null) {
                searchPrefs = this.getApplicationContext().getSharedPreferences("search_setting", Context.MODE_PRIVATE);
            }
            searchPrefs.edit().putBoolean("recent_app_expand_enable", recentExpanded).apply();

            if (recentExpanded) {
                recentBinding.expandButton.animate().rotation(90).setDuration(268).start();
                animateExpand(recentBinding.expandRecycler, true);
            } else {
                recentBinding.expandButton.animate().rotation(0).setDuration(268).start();
                animateExpand(recentBinding.expandRecycler, false);
            }
        }
    }

    /**
     * Restores the home headers only when the search text is empty, and hides the keyboard from
     * whichever view holds focus; without a focused view the keyboard is left alone.
     */
    public static void resetSearchUi(SearchActivity activity) {
        if (TextUtils.isEmpty(activity.binding.searchText.getText())) {
            activity.binding.homeHeader.setVisibility(View.VISIBLE);
            activity.binding.helperButton.setVisibility(View.VISIBLE);
            activity.binding.resultHeader.setVisibility(View.GONE);
        }
        View view = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void selectEngineRadio() {
        // Reassigns the shared prefs field to the "engine_style" file, so after this call prefs no
        // longer refers to the card file. A missing value counts as "google", and an unknown value
        // leaves the group unchanged.
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (prefs.getString("engine_style", "google").equals("google")) {
            engineGroup.check(R.id.rb_1);
        } else if (prefs.getString("engine_style", "google").equals("bing")) {
            engineGroup.check(R.id.rb_2);
        } else if (prefs.getString("engine_style", "google").equals("yahoo")) {
            engineGroup.check(R.id.rb_3);
        } else if (prefs.getString("engine_style", "google").equals("yandex")) {
            engineGroup.check(R.id.rb_4);
        } else if (prefs.getString("engine_style", "google").equals("duckduckgo")) {
            engineGroup.check(R.id.rb_5);
        } else if (prefs.getString("engine_style", "google").equals("baidu")) {
            engineGroup.check(R.id.rb_6);
        }
    }

    /**
     * Starts the search screen from the launcher with the open animation. The extras turn off news
     * and the drawer, and any failure to start is swallowed, so the launcher keeps running.
     */
    public static void openSearch(Launcher launcher) {
        Intent intent = new Intent(launcher, SearchActivity.class);
        intent.putExtra("extra_with_news", false);
        intent.putExtra("extra_drawer_open", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            launcher.startActivity(intent);
            launcher.overridePendingTransition(R.anim.search_top_open, R.anim.anim_empty);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the next six hot words. If the loading spinner is visible it is stopped and the list
     * is not cleared; otherwise the refresh icon spins and the list is cleared. With a pool of 10
     * and offset 6, it takes 6 to 9, then wraps to 0 and 1, shuffling once on the first wrap, and
     * the offset becomes 1.
     */
    public final void refreshHotWords() {
        if (hotWordBinding == null || hotWordSource.size() <= 0)
            return;

        int visibility = hotWordBinding.spinIcon.getVisibility();
        int index = 0;
        boolean shuffled = false;

        if (visibility == View.VISIBLE) {
            spinAnimator.cancel();
            hotWordBinding.spinIcon.setVisibility(View.GONE);
            hotWordBinding.refreshIcon.setVisibility(View.VISIBLE);
        } else {
            iconSpinAnimator.start();
            hotWordItems.clear();
        }

        for (int i = 0; i < 6; i++) {
            // Indices past the end wrap by modulo, so a pool smaller than six repeats items within
            // one window.
            if (hotWordOffset + i < hotWordSource.size()) {
                hotWordItems.add(hotWordSource.get(hotWordOffset + i));
                index = hotWordOffset + i;
            } else {
                hotWordItems.add(hotWordSource.get((hotWordOffset + i) % hotWordSource.size()));
                index = (hotWordOffset + i) % hotWordSource.size();
                // Prevent repeated shuffling
                if (!shuffled) {
                    Collections.shuffle(hotWordSource);
                    shuffled = true;
                }
            }
        }
        // The next window starts at the last index taken, not one past it.
        hotWordOffset = index;
        hotWordAdapter.notifyDataSetChanged();
    }

    public final void performSearch() {
        // This also reassigns the shared prefs field to the engine file.
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        // Empty input opens nothing, but both analytics events are still logged. The query is
        // appended to the URL encoded.
        if (!TextUtils.isEmpty(searchInput.getText())) {
            String searchUrl;
            String query = Uri.encode(searchInput.getText().toString());
            // A missing value counts as "google"; an engine name with no branch below opens
            // nothing. For example "a b" is encoded to "a%20b" before being appended.
            String engine = prefs.getString("engine_style", "google");
            if (engine != null && engine.equals("google")) {
                searchUrl = "https://www.google.com/search?q=" + query;
                AppUtils.openUrl(this, searchUrl);
            } else if (engine != null && engine.equals("bing")) {
                searchUrl = "https://bing.com/search?q=" + query;
                AppUtils.openUrl(this, searchUrl);
            } else if (engine != null && engine.equals("yahoo")) {
                searchUrl = "https://search.yahoo.com/search?p=" + query;
                AppUtils.openUrl(this, searchUrl);
            } else if (engine != null && engine.equals("yandex")) {
                searchUrl = "https://yandex.com/search/?text=" + query;
                AppUtils.openUrl(this, searchUrl);
            } else if (engine != null && engine.equals("duckduckgo")) {
                searchUrl = "https://i.duckduckgo.com/?q=" + query;
                AppUtils.openUrl(this, searchUrl);
            } else if (engine != null && engine.equals("baidu")) {
                searchUrl = "https://www.baidu.com/s?wd=" + query;
                AppUtils.openUrl(this.self, searchUrl);
            }
        }

        MobclickAgent.onEvent(this.self, "new_click_search_go_search");
        MobclickAgent.onEvent(this.self, "search_click_searchpic");
    }

    /**
     * Animates a view's height between 0 and its measured height. The view is made visible before
     * expanding so it is drawn while it grows. The update listener gets the full height, and
     * FadeAnimatorListener receives the direction.
     */
    public final void animateExpand(View targetView, boolean expand) {
        targetView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int targetHeight = targetView.getMeasuredHeight();
        if (expand) {
            targetView.setVisibility(View.VISIBLE);
        }
        int startHeight = expand ? 0 : targetHeight;
        int endHeight = expand ? targetHeight : 0;

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new AnimationUpdateListener(targetHeight, 0, targetView));

        animator.addListener(new FadeAnimatorListener(targetView, expand));

        // Duration is 2.6 ms per dp of height, for example 600 px at density 3 is 200 dp, giving
        // 520 ms.
        int duration = (int) (2.6f * targetHeight / getResources().getDisplayMetrics().density);
        animator.setDuration(duration);

        TimeInterpolator interpolator;
        // With the flag set, the platform PathInterpolator draws the same cubic curve that the
        // lookup table below samples.
        if (com.s22.launcher.LauncherFlags.featureL) {
            interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        } else {
            PiecewiseInterpolator piecewiseInterpolator = new PiecewiseInterpolator();
            Path path = new Path();
            path.moveTo(0, 0);
            path.cubicTo(0.25f, 0.1f, 0.25f, 1f, 1, 1);
            PathMeasure measure = new PathMeasure(path, false);

            float length = measure.getLength();
            // The curve from (0,0) to (1,1) is at least √2 long, so this gives at least about 707
            // steps.
            int steps = (int) (length / 0.002F);

            piecewiseInterpolator.xValues = new float[steps + 1];
            piecewiseInterpolator.yValues = new float[steps + 1];

            float[] point = new float[2];
            for (int i = 0; i <= steps; i++) {
                // Samples are spaced evenly along the arc length, not along x, and each stores the
                // curve's x and y.
                float distance = i * length / steps;
                measure.getPosTan(distance, point, null);
                piecewiseInterpolator.xValues[i] = point[0];
                piecewiseInterpolator.yValues[i] = point[1];
            }
            interpolator = piecewiseInterpolator;
        }

        animator.setInterpolator(interpolator);
        animator.start();
    }
}
