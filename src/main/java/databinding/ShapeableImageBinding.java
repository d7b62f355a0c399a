/*
 * Binds a shaped image together with a second image view, and offers an inflate helper that builds
 * the layout through DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.s22launcher.galaxy.launcher.R;

public abstract class ShapeableImageBinding extends ViewDataBinding {

    public final ShapeableImageView imageView;

    public final ImageView selectedImage;

    public ShapeableImageBinding(DataBindingComponent component, View view, ShapeableImageView imageView, ImageView selectedImage) {
        super((Object) component, view, ZERO);
        this.imageView = imageView;
        this.selectedImage = selectedImage;
    }

    /**
     * The observed-field count given to the library; zero means onFieldChange is never needed to
     * trigger rebinds.
     */
    public static final int ZERO = 0;

    public static ShapeableImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate uses the default component set on DataBindingUtil. The cast
        // throws ClassCastException if the layout's binding is of another class.
        return (ShapeableImageBinding) DataBindingUtil.inflate(inflater, R.layout.widget_set_cfg_item_layout, root, attachToRoot);
    }
}
