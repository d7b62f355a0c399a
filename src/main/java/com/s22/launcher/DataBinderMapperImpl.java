/*
 * Maps inflated layout views to their data binding classes. A static table turns each known layout
 * resource id into a local constant from 1 to 7. getDataBinder uses that constant to pick a case,
 * checks that the root view's tag names the expected layout, gathers the child views with
 * ViewDataBinding.mapBindings, builds the matching binding and marks it fully dirty so the first
 * rebind fills every view. getLayoutId and convertBrIdToString answer reverse lookups from
 * separate shared tables, and collectDependencies returns the mappers of other packages that the
 * data binding framework also consults.
 */
package com.s22.launcher;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.s22.launcher.widget.weather.WeatherDateClockView;
import com.s22launcher.galaxy.launcher.R;

import databinding.ApplyListBindingImpl;
import databinding.BaseBindingImpl;
import databinding.ExpandFolderBindingImpl;
import databinding.PrimeItemBindingImpl;
import databinding.ShapeableImageBindingImpl;
import databinding.WeatherPreviewBindingImpl;
import databinding.WeatherWidgetBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is free to
     * mean an unknown layout.
     */
    private static final int LAYOUT_FOLDEREXPANDLAYOUT = 1;
    private static final int LAYOUT_PRIMESHOWITEM = 2;
    private static final int LAYOUT_WEATHERDATECFGACTIVITYLAYOUT = 3;
    private static final int LAYOUT_WEATHERDATECLOCKLAYOUT = 4;
    private static final int LAYOUT_WEATHERDATECLOCKVIEW = 5;
    private static final int LAYOUT_WIDGETSETCFGITEMLAYOUT = 6;
    private static final int LAYOUT_WIDGETSETCFGMAINLAYOUT = 7;
    /**
     * Initial capacity 7 matches the seven entries put in the static block; after that block the
     * table is only read.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(7);
    static {
        layoutIds.put(R.layout.folder_expand_layout,
                    LAYOUT_FOLDEREXPANDLAYOUT);
        layoutIds.put(R.layout.prime_show_item,
                    LAYOUT_PRIMESHOWITEM);
        layoutIds.put(R.layout.weather_date_cfg_activity_layout,
                    LAYOUT_WEATHERDATECFGACTIVITYLAYOUT);
        layoutIds.put(R.layout.weather_date_clock_layout,
                    LAYOUT_WEATHERDATECLOCKLAYOUT);
        layoutIds.put(R.layout.weather_date_clock_view,
                    LAYOUT_WEATHERDATECLOCKVIEW);
        layoutIds.put(R.layout.widget_set_cfg_item_layout,
                    LAYOUT_WIDGETSETCFGITEMLAYOUT);
        layoutIds.put(R.layout.widget_set_cfg_main_layout,
                    LAYOUT_WIDGETSETCFGMAINLAYOUT);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // Example: R.layout.prime_show_item gives 2 and takes the second case, while a layout id
        // not in the table gives 0, skips the switch and ends in the null result.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag written on the root at inflation is the only way to confirm which layout was
            // inflated, so a view without one cannot be bound.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_FOLDEREXPANDLAYOUT: {
                    // The tag must match exactly, including the _0 suffix; any other tag is
                    // rejected, and the message includes the tag received.
                    if (!"layout/folder_expand_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for folder_expand_layout is invalid. Received: " + tag);
                    }
                    // Walks the view tree and fills a 10-slot array indexed through the binding's
                    // idToViewIndex map; slot 0 is the root, and the other slots hold the child
                    // views the binding keeps.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 10, null, ExpandFolderBindingImpl.idToViewIndex);
                    ImageView imageView2 = (ImageView) bindings[2];
                    ImageView imageView4 = (ImageView) bindings[4];
                    ImageView imageView3 = (ImageView) bindings[3];
                    ImageView imageView6 = (ImageView) bindings[6];
                    ImageView imageView5 = (ImageView) bindings[5];
                    CardView cardView = (CardView) bindings[1];
                    RecyclerView recyclerView = (RecyclerView) bindings[8];
                    TextView textView = (TextView) bindings[9];
                    NestedScrollView scrollView = (NestedScrollView) bindings[7];
                    ExpandFolderBindingImpl binding = new ExpandFolderBindingImpl(bindingComponent, view, cardView, textView, scrollView);
                    // -1L sets every bit, so every bound expression counts as changed until the
                    // first executeBindings runs.
                    binding.dirtyFlags = -1L;
                    ((FolderExpandLayout) bindings[0]).setTag(null);
                    // Stores this binding on the root under a keyed tag, separate from the plain
                    // tag cleared just above, so the binding can later be found from the view.
                    binding.setRootTag(view);
                    // Requests a full rebind; together with the all-set dirty flags, the first
                    // pass refreshes every view.
                    binding.invalidateAll();
                    return binding;
                }
                case LAYOUT_PRIMESHOWITEM: {
                    if (!"layout/prime_show_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for prime_show_item is invalid. Received: " + tag);
                    }
                    // Three slots: the root, an image view and a text view.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, PrimeItemBindingImpl.idToViewIndex);
                    ImageView imageView = (ImageView) bindings[1];
                    TextView textView = (TextView) bindings[2];
                    PrimeItemBindingImpl binding = new PrimeItemBindingImpl(bindingComponent, view, imageView, textView);
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.invalidateAll();
                    return binding;
                }
                case LAYOUT_WEATHERDATECFGACTIVITYLAYOUT: {
                    if (!"layout/weather_date_cfg_activity_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for weather_date_cfg_activity_layout is invalid. Received: " + tag);
                    }
                    // Ten slots, with the root in slot 0 and the rest cast by position to the view
                    // types this layout declares.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 10, null, WeatherPreviewBindingImpl.idToViewIndex);
                    ConstraintLayout layout6 = (ConstraintLayout) bindings[6];
                    TextView textView7 = (TextView) bindings[7];
                    ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                    FrameLayout frameLayout9 = (FrameLayout) bindings[9];
                    TextView textView8 = (TextView) bindings[8];
                    LinearLayout linearLayout2 = (LinearLayout) bindings[2];
                    RecyclerView recyclerView5 = (RecyclerView) bindings[5];
                    Toolbar toolbar1 = (Toolbar) bindings[1];
                    WeatherDateClockView clockView3 = (WeatherDateClockView) bindings[3];
                    WeatherPreviewBindingImpl binding = new WeatherPreviewBindingImpl(bindingComponent, view, textView7, layout4, frameLayout9, textView8, recyclerView5, clockView3);
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.invalidateAll();
                    return binding;
                }
                case LAYOUT_WEATHERDATECLOCKLAYOUT: {
                    if (!"layout/weather_date_clock_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for weather_date_clock_layout is invalid. Received: " + tag);
                    }
                    // Only the tag check and the constructor run here; this method does none of
                    // the mapping, dirty flag or root tag steps used in the other cases.
                    return new WeatherWidgetBindingImpl(view, bindingComponent);
                }
                case LAYOUT_WEATHERDATECLOCKVIEW: {
                    if (!"layout/weather_date_clock_view_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for weather_date_clock_view is invalid. Received: " + tag);
                    }
                    // One slot and no id map, so only the root is collected and the binding holds
                    // no child views.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null);
                    BaseBindingImpl binding = new BaseBindingImpl(bindingComponent, view, 0);
                    binding.dirtyFlags = -1L;
                    ((WeatherDateClockView) bindings[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.invalidateAll();
                    return binding;
                }
                case LAYOUT_WIDGETSETCFGITEMLAYOUT: {
                    if (!"layout/widget_set_cfg_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for widget_set_cfg_item_layout is invalid. Received: " + tag);
                    }
                    // Three slots: the root, a ShapeableImageView and a plain ImageView.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, ShapeableImageBindingImpl.idToViewIndex);
                    ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
                    ImageView imageView = (ImageView) bindings[2];
                    ShapeableImageBindingImpl binding = new ShapeableImageBindingImpl(bindingComponent, view, shapeableImageView, imageView);
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.invalidateAll();
                    return binding;
                }
                case LAYOUT_WIDGETSETCFGMAINLAYOUT: {
                    if (!"layout/widget_set_cfg_main_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for widget_set_cfg_main_layout is invalid. Received: " + tag);
                    }
                    // Five slots: the root, a toolbar, a RecyclerView, a text view and a linear
                    // layout.
                    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, ApplyListBindingImpl.idToViewIndex);
                    TextView textView = (TextView) bindings[3];
                    LinearLayout linearLayout = (LinearLayout) bindings[4];
                    RecyclerView recyclerView = (RecyclerView) bindings[2];
                    Toolbar toolbar = (Toolbar) bindings[1];
                    ApplyListBindingImpl binding = new ApplyListBindingImpl(bindingComponent, view, textView, linearLayout, recyclerView, toolbar);
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.invalidateAll();
                    return binding;
                }
                // Every value in layoutIds has its own case above, so this branch only keeps the
                // switch complete.
                default:
                    break;
            }
        }
        // A null result means this mapper has no binding for the given layout id.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // A null or empty array returns null without consulting the table.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a known layout the first view still needs a tag, and a missing tag throws; none of
        // the mapped layouts builds a binding from several roots, so the result is null either
        // way.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0, the same answer as an unknown tag, without doing a lookup.
        if (tag == null) {
            return 0;
        }
        // Uses LayoutRegistry's table, not the local layoutIds, because this direction maps tag
        // strings to layout ids.
        Integer tmpVal = LayoutRegistry.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // The value is cast to String, so keyNames has to hold strings for the ids it contains.
        String localVal = (String) ThemeKeys.keyNames.get(localId);
        return localVal;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 11 equals the number of mappers added below; each call builds new instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.da.config.DataBinderMapperImpl());
        result.add(new com.example.search.DataBinderMapperImpl());
        result.add(new com.solririo.iconpack.DataBinderMapperImpl());
        result.add(new com.solririo.iconshape.DataBinderMapperImpl());
        result.add(new com.welrovan.editlib.DataBinderMapperImpl());
        result.add(new com.welrovan.lib.theme.DataBinderMapperImpl());
        result.add(new com.welrovan.select.DataBinderMapperImpl());
        result.add(new com.welrovan.select.list.DataBinderMapperImpl());
        result.add(new com.welrovan.sidebar.DataBinderMapperImpl());
        result.add(new com.yanzhenjie.recyclerview.swipe.DataBinderMapperImpl());
        return result;
    }
}
