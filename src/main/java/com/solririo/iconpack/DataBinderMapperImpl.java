/*
 * Maps two layout resources to their generated binding classes and leaves every other layout to
 * the two dependent mappers returned by collectDependencies. A static table turns a resource id
 * into a local code. getDataBinder checks the root view's tag against the expected tag and builds
 * the matching binding, and the two lookup methods translate tags and BR ids.
 */
package com.solririo.iconpack;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.iconpack.lookup.BrIdLookup;
import app.iconpack.lookup.LayoutIdLookup;

import app.iconpack.binding.IconPackConfigBindingImpl;
import app.iconpack.binding.PlaceholderBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for absent keys, so the codes start at 1 and 0 means this mapper
   * does not own the layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(com.s22launcher.galaxy.launcher.R.layout.activity_icon_pack_config, 1);
    layoutIds.put(com.s22launcher.galaxy.launcher.R.layout.icon_pack_item_layout, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.solririo.iconshape.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, icon_pack_item_layout's id yields 2, while an unrelated layout yields 0 and the
    // method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A root carrying any other tag is rejected with the received value, so a wrong layout
          // fails loudly instead of binding.
          if ("layout/activity_icon_pack_config_0".equals(tag)) {
            // mapBindings fills 9 view slots placed by IconPackConfigBindingImpl.sViewIdMap. The
            // constructor takes slots 2, 3, 1, 7, 8 and 5 in that order, so its arguments must
            // stay in step with that map.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, IconPackConfigBindingImpl.sViewIdMap);
            return new IconPackConfigBindingImpl(component, view, (ImageView) bindings[2], (ImageView) bindings[3], (FrameLayout) bindings[1], (RecyclerView) bindings[7], (LinearLayout) bindings[8], (ImageView) bindings[5]);
          }
          throw new IllegalArgumentException("The tag for activity_icon_pack_config is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/icon_pack_item_layout_0".equals(tag)) {
            // The item layout's binding is built directly, without mapping any child views.
            return new PlaceholderBinding(component, view, 0);
          }
          throw new IllegalArgumentException("The tag for icon_pack_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // After the first root's tag is checked, this overload returns null for every layout, so
    // multi-root layouts get no binding from this mapper.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags also give 0, the same "not ours" value that getDataBinder relies on.
    Integer tmpVal = (Integer) LayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) BrIdLookup.sKeys.get(localId);
    return tmpVal;
  }
}
