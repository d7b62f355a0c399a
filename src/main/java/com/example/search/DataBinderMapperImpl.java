/*
 * Data binding mapper for six layouts of the search screen. A layout resource id is first turned
 * by layoutIds into a local number from 1 to 6; getDataBinder then checks the root view's tag
 * against the expected "layout/<name>_0" string, pulls the child views out of the hierarchy with
 * mapBindings and wraps them in the matching binding class. getLayoutId goes the other way, from a
 * tag string to a layout id through LayoutIdMap, and collectDependencies hands the framework the
 * mappers of two libraries.
 */
package com.example.search;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.TaboolaNewsView;
import com.s22launcher.galaxy.launcher.R;
import com.cyratra.android.TBLClassicUnit;

import search.BindingKeys;
import search.LayoutIdMap;

import databinding.CardManagerBindingImpl;
import databinding.HotWordBinding;
import databinding.RecentAppsBinding;
import databinding.SearchBinding;
import databinding.TaboolaNewsBinding;
import databinding.TopSitesBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids, values the local case numbers used in getDataBinder; SparseIntArray.get
   * returns 0 for a missing key, which both getDataBinder overloads treat as not handled.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.card_manager, 1);
    layoutIds.put(R.layout.hot_word, 2);
    layoutIds.put(R.layout.recent_apps, 3);
    layoutIds.put(R.layout.search, 4);
    layoutIds.put(R.layout.taboola_news_layout, 5);
    layoutIds.put(R.layout.top_sites, 6);
  }

  @Override
  public final List collectDependencies() {
    // Sized for the two library mappers added below, which cover layouts this mapper does not
    // know.
    List result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yanzhenjie.recyclerview.swipe.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Returns the name stored for localId in BindingKeys.keys.
    return (String) BindingKeys.keys.get(localId);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in layoutIds this is 0, the if is skipped and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        // A handled layout whose root has no tag fails with a RuntimeException rather than
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  1: {
          // Only the "_0" variant is accepted; any other tag on a card_manager root throws
          // IllegalArgumentException.
          if ("layout/card_manager_0".equals(tag)) {
            // mapBindings fills 3 slots, one per view listed by index in sViewsWithIds: slot 0 is
            // the root LinearLayout, 1 the Toolbar, 2 the RecyclerView; the casts below depend on
            // that indexing.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, CardManagerBindingImpl.sViewsWithIds);
            RecyclerView cardList = (RecyclerView) bindings[2];
            Toolbar toolbar = (Toolbar) bindings[1];
            CardManagerBindingImpl binding = new CardManagerBindingImpl(component, view, cardList, toolbar);
            // mark every binding as dirty
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            // After the layout tag on the root is cleared, setRootTag associates this binding with
            // the view and invalidateAll asks for a full first bind, driven by the all-ones dirty
            // flags.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for card_manager is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/hot_word_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null, HotWordBinding.sViewsWithIds);
            RecyclerView wordList = (RecyclerView) bindings[4];
            LinearLayout container = (LinearLayout) bindings[0];
            ImageView icon = (ImageView) bindings[3];
            ImageButton button = (ImageButton) bindings[2];
            FrameLayout frame = (FrameLayout) bindings[1];
            HotWordBinding binding = new HotWordBinding(component, view, wordList, container, icon, button, frame);
            // -1L sets all 64 dirty bits, the same starting state used in every case.
            binding.dirtyFlags = -1L;
            // Unlike card_manager, the container gets a fixed string tag instead of null;
            // recent_apps and top_sites do the same with their own strings.
            binding.container.setTag("\u70ed\u8bcd");
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for hot_word is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/recent_apps_0".equals(tag)) {
            // 4 slots: 0 the container, 1 the icon, 2 and 3 the two RecyclerViews.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, RecentAppsBinding.sViewsWithIds);
            AppCompatImageView icon = (AppCompatImageView) bindings[1];
            LinearLayout container = (LinearLayout) bindings[0];
            RecyclerView firstList = (RecyclerView) bindings[2];
            RecyclerView secondList = (RecyclerView) bindings[3];
            RecentAppsBinding binding = new RecentAppsBinding(component, view, icon, container, firstList, secondList);
            binding.dirtyFlags = -1L;
            binding.container.setTag("\u6700\u8fd1\u5e94\u7528");
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for recent_apps is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/search_0".equals(tag)) {
            // The search layout maps 14 slots; the constructor receives divider (9), rootLayout
            // (0), headerLayout (1), bottomLayout (13), topSpace (2) and bottomSpace (3).
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 14, null, SearchBinding.sViewsWithIds);
            LinearLayout cardsLayout = (LinearLayout) bindings[5];
            View divider = (View) bindings[9];
            ObservableNestedScrollView scrollView = (ObservableNestedScrollView) bindings[4];
            FrameLayout rootLayout = (FrameLayout) bindings[0];
            RelativeLayout headerLayout = (RelativeLayout) bindings[1];
            FrameLayout bottomLayout = (FrameLayout) bindings[13];
            View topSpace = (View) bindings[2];
            LinearLayout searchBar = (LinearLayout) bindings[6];
            View bottomSpace = (View) bindings[3];
            EditText searchInput = (EditText) bindings[8];
            ImageView firstButton = (ImageView) bindings[11];
            ImageView secondButton = (ImageView) bindings[10];
            ImageView thirdButton = (ImageView) bindings[12];
            ImageView searchIcon = (ImageView) bindings[7];
            SearchBinding binding = new SearchBinding(component, view, divider, rootLayout, headerLayout, bottomLayout, topSpace, bottomSpace);
            binding.dirtyFlags = -1L;
            // Both the root FrameLayout and the header have their tags cleared before the root tag
            // is set.
            binding.rootLayout.setTag(null);
            binding.headerLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/taboola_news_layout_0".equals(tag)) {
            // 6 slots; slot 0 is the TaboolaNewsView root, which is also the view whose tag is
            // cleared below.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, TaboolaNewsBinding.sViewsWithIds);
            ImageView closeIcon = (ImageView) bindings[5];
            RelativeLayout header = (RelativeLayout) bindings[4];
            TaboolaNewsView newsView = (TaboolaNewsView) bindings[0];
            ProgressBar progressBar = (ProgressBar) bindings[3];
            NestedScrollView scrollView = (NestedScrollView) bindings[1];
            TBLClassicUnit classicUnit = (TBLClassicUnit) bindings[2];
            TaboolaNewsBinding binding = new TaboolaNewsBinding(component, view, header, newsView, progressBar, scrollView, classicUnit);
            binding.dirtyFlags = -1L;
            binding.newsView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for taboola_news_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/top_sites_0".equals(tag)) {
            // Smallest layout: 2 slots, the container and the site RecyclerView.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, TopSitesBinding.sViewsWithIds);
            LinearLayout container = (LinearLayout) bindings[0];
            RecyclerView siteList = (RecyclerView) bindings[1];
            TopSitesBinding binding = new TopSitesBinding(component, view, container, siteList);
            binding.dirtyFlags = -1L;
            binding.container.setTag("\u70ed\u95e8\u7ad9\u70b9");
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for top_sites is invalid. Received: " + tag);
        }
      }
    }
    // Returning null tells the data binding framework that this mapper cannot build a binding for
    // the given layout id.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty view arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first root view's tag is checked; every path through this overload ends in null
      // or the RuntimeException below.
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the value used for no layout.
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIdMap.layouts.get(tag);
    // Unknown tags also give 0; a found Integer is unboxed into the return value.
    return tmpVal == null ? 0 : tmpVal;
  }
}
