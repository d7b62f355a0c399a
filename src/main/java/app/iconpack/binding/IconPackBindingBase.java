/*
 * Holds direct references to the icon-pack configuration layout's views, supplied through the
 * constructor, on top of the data-binding base class.
 */
package app.iconpack.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

// Base binding class for the icon-pack config activity's layout.
public abstract class IconPackBindingBase extends ViewDataBinding {

    public final ImageView backButton;
    public final ImageView applyButton;
    public final FrameLayout fragmentContainer;
    public final RecyclerView iconPackRecycler;
    public final LinearLayout loadingView;
    public final ImageView previewIcon;

    public IconPackBindingBase(DataBindingComponent bindingComponent, View root,
                               ImageView backButton, ImageView applyButton,
                               FrameLayout fragmentContainer, RecyclerView iconPackRecycler,
                               LinearLayout loadingView, ImageView previewIcon) {
        // Passes zero as the local field count, so the binding observes no fields and only the
        // view references below matter.
        super((Object) bindingComponent, root, 0);
        this.backButton = backButton;
        this.applyButton = applyButton;
        this.fragmentContainer = fragmentContainer;
        this.iconPackRecycler = iconPackRecycler;
        this.loadingView = loadingView;
        this.previewIcon = previewIcon;
    }
}
