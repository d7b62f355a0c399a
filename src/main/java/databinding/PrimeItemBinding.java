/*
 * Binds an item row made of an icon and a text label. A static inflate builds the row layout with
 * the library's default component and returns it as this type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

public abstract class PrimeItemBinding extends ViewDataBinding {
    public final ImageView icon;

    public final TextView text;

    /**
     * Zero observed local fields are registered, matching the ZERO constant below.
     */
    public PrimeItemBinding(DataBindingComponent component, View view, ImageView icon, TextView text) {
        super((Object) component, view, ZERO);
        this.icon = icon;
        this.text = text;
    }

    public static final int ZERO = 0;

    /**
     * inflateInternal returns whatever binding the library builds for this layout, so the cast
     * throws ClassCastException if that binding is of another type. When attachToRoot is false,
     * root only supplies layout parameters.
     */
    public static PrimeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (PrimeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.prime_show_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
