/*
 * Data-binding mapper for the single app-list item layout, registered under internal id 1.
 * getDataBinder checks the root's tag and builds an AppItemBindingImpl from views found by
 * mapBindings. Layout tags resolve through ListLayoutIds and binding ids through KeyNames. The
 * base-adapters mapper is declared as a dependency.
 */
package com.welrovan.select.list;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.lookup.KeyNames;
import app.resource.map.ListLayoutIds;

import app.launcher.binding.AppItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * A layout id missing here reads as 0, which the getDataBinder methods treat as not handled.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_applist_item_layout, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int i) {
        return (String) KeyNames.namesByKey.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (i2 <= 0) {
            return null;
        }
        // The layout's root must carry its generated tag; a missing tag throws rather than
        // returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (i2 == 1) {
            // Only this exact tag string is accepted for this layout; any other tag throws
            // IllegalArgumentException.
            if (!"layout/lib_applist_item_layout_0".equals(tag)) {
                throw new IllegalArgumentException("The tag for lib_applist_item_layout is invalid. Received: " + tag);
            }
            // mapBindings fills 5 slots from the view tree: 0 is the root RelativeLayout, 1 the
            // ImageView, 2 the CheckBox and 3 and 4 TextViews.
            Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, AppItemBindingImpl.viewIds);
            TextView textView4 = (TextView) bindings[4];
            TextView textView3 = (TextView) bindings[3];
            ImageView imageView = (ImageView) bindings[1];
            CheckBox checkBox = (CheckBox) bindings[2];
            AppItemBindingImpl binding = new AppItemBindingImpl(dataBindingComponent, view, textView3, imageView, checkBox);
            // All bits set marks every binding dirty, so the first rebind refreshes every view.
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
        }
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null or unknown tag returns 0.
        if (str == null || (num = (Integer) ListLayoutIds.layoutMap.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The multi-view form never builds a binding; for the item layout's id with an untagged
        // first view it throws.
        if (viewArr == null || viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
