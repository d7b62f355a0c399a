/*
 * Resolves data-binding classes for five layouts by turning an Android layout resource id into a
 * small local constant, then checking the root view's tag. Each case creates one binding class
 * only when the tag is exactly that layout's "_0" tag string, and throws otherwise. Layouts that
 * are not registered yield null, so other mappers can handle them. The base-adapters mapper is
 * declared as a dependency. Binding-id names and tag-to-layout lookups are delegated to shared
 * static maps.
 */
package com.welrovan.lib.theme;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

import app.wallpaper2.LayoutIdMap;
import app.wallpaper2.ViewBindingIds;

import app.binding.PhotoGridBindingImpl;
import app.binding.ThemeItemBindingImpl;
import app.binding.ThemeDetailBindingImpl;
import app.binding.TextImageBindingImpl;
import app.binding.BaseBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Filled once in the static block below. Keys are R.layout ids and values are the LayoutId
   * constants. The initial capacity of 5 matches the five entries.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not
   * handled here".
   */
  final static class LayoutId {
    final static int LAYOUT_FRAGMENTPLAYWALLPAPERONLINE = 1;
    final static int LAYOUT_ITEMTHEMEPREVIEW = 2;
    final static int LAYOUT_THEMEPREVIEWLAYOUT = 3;
    final static int LAYOUT_VIEWTABITEM = 4;
    final static int LAYOUT_VIEWTABITEMLAYOUT = 5;
  }

  static {
    layoutIds.put(R.layout.play_wallpaper_online_view, LayoutId.LAYOUT_FRAGMENTPLAYWALLPAPERONLINE);
    layoutIds.put(R.layout.theme_preview_item, LayoutId.LAYOUT_ITEMTHEMEPREVIEW);
    layoutIds.put(R.layout.theme_preview_layout, LayoutId.LAYOUT_THEMEPREVIEWLAYOUT);
    layoutIds.put(R.layout.theme_tab_item, LayoutId.LAYOUT_VIEWTABITEM);
    layoutIds.put(R.layout.theme_tab_item_layout, LayoutId.LAYOUT_VIEWTABITEMLAYOUT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The single dependency is the data-binding base-adapters mapper, so its bindings are searched
    // as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout gives 0, skips the whole switch and falls through to return null.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      // A registered layout with no root tag is treated as an error rather than an unknown layout.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(id) {
        case  LayoutId.LAYOUT_FRAGMENTPLAYWALLPAPERONLINE: {
          // The tag must equal the layout's name plus "_0". A different tag on a known layout
          // throws instead of returning null.
          if("layout/play_wallpaper_online_view_0".equals(tag)) {
            return new PhotoGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_wallpaper_online_view is invalid. Received: " + tag);
        }
        case  LayoutId.LAYOUT_ITEMTHEMEPREVIEW: {
          if("layout/theme_preview_item_0".equals(tag)) {
            return new ThemeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
        }
        case  LayoutId.LAYOUT_THEMEPREVIEWLAYOUT: {
          if("layout/theme_preview_layout_0".equals(tag)) {
            return new ThemeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
        }
        case  LayoutId.LAYOUT_VIEWTABITEM: {
          if("layout/theme_tab_item_0".equals(tag)) {
            return new TextImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_tab_item is invalid. Received: " + tag);
        }
        case  LayoutId.LAYOUT_VIEWTABITEMLAYOUT: {
          if("layout/theme_tab_item_layout_0".equals(tag)) {
            return new BaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_tab_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a registered layout only the first view's tag is checked, and it throws when that tag is
    // absent. Every path through this overload ends in null.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Looks the local binding id up in the shared id table, so the result is null when the id is
    // not present.
    return (String) ViewBindingIds.bindingIds.get(localId);
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Tags not in the shared map, and a null tag, both give 0.
    Integer tmpVal = (Integer) LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
