/*
 * Holds the views of the top_sites layout for data binding. inflate builds the binding through
 * DataBindingUtil and casts it to this type, so the layout's binding must be a subclass of this
 * class or the cast throws.
 */
package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

/**
 * Abstract binding for the search screen's top-sites card (layout top_sites): the card container
 * and the grid of sites.
 */
public abstract class SidebarToggle extends ViewDataBinding {
    public final LinearLayout container;

    public final RecyclerView recycler;

    public SidebarToggle(DataBindingComponent component, View view, LinearLayout container, RecyclerView recycler) {
        // No observable local fields are tracked, hence the count 0.
        super((Object) component, view, 0);
        this.container = container;
        this.recycler = recycler;
    }

    /**
     * As with LayoutInflater, attachToRoot true adds the inflated views to root; false only uses
     * root for layout parameters.
     */
    public static SidebarToggle inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SidebarToggle) DataBindingUtil.inflate(inflater, R.layout.top_sites, root, attachToRoot);
    }
}
