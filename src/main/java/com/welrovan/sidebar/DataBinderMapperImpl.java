/*
 * Routes data-binding lookups for this module and lists five other mappers that binding should
 * also consult. Layout ids are resolved by name through EntryCache, binding-resource ids are
 * turned into names through KeyNames, and both getDataBinder overloads only check a view tag
 * before returning null.
 */
package com.welrovan.sidebar;

import app.lookup.EntryCache;
import app.lookup.KeyNames;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to a positive value when that layout needs a tag check; SparseIntArray.get
     * returns 0 for ids never put, and 0 skips the check.
     */
    public static final SparseIntArray dataBindingIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 5 matches the five mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList(5);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.example.search.DataBinderMapperImpl());
        arrayList.add(new com.welrovan.select.DataBinderMapperImpl());
        arrayList.add(new com.welrovan.select.list.DataBinderMapperImpl());
        arrayList.add(new com.yanzhenjie.recyclerview.swipe.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final String convertBrIdToString(int i10) {
        return (String) KeyNames.namesByKey.get(i10);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i10) {
        int i11 = dataBindingIds.get(i10);
        if (i11 > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null name and a name missing from the cache both yield 0.
        if (str != null && (num = (Integer) EntryCache.cache.get(str)) != null) {
            return num;
        }
        return 0;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i10) {
        // Only the first view of the array is checked, and a null or empty array skips the check
        // entirely.
        if (viewArr != null && viewArr.length != 0 && dataBindingIds.get(i10) > 0 && viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
