/*
 * Data binding mapper for this module that builds no binding: both getDataBinder overloads return
 * null, and the base adapters mapper is its only listed dependency. Binding ids and layout tags
 * are translated through the shared tables KeyNames and LayoutTable.
 */
package com.solririo.iconshape;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.icon2.LayoutTable;
import app.lookup.KeyNames;

/**
 * Mapper of the icon shape module: it knows its layout names but builds no binding itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The list is sized for its single dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return (String) KeyNames.namesByKey.get(id);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        Integer id = tag == null ? null : (Integer) LayoutTable.layoutNames.get(tag);
        // A null or unknown tag gives 0, an id no resource uses.
        return id == null ? 0 : id;
    }
}
