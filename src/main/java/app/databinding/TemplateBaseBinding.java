/*
 * Abstract base binding for ad templates that hold an ImageView and an included native ad binding.
 * It passes one local field to ViewDataBinding, which the subclass uses to track the included
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract  class TemplateBaseBinding extends ViewDataBinding {


    public final NativeAdBaseBinding includedBinding;

    public final ImageView imageView;


    public TemplateBaseBinding(DataBindingComponent _bindingComponent, View _root, ImageView imageView, NativeAdBaseBinding includedBinding) {
        super((Object) _bindingComponent, _root, 1);
        this.imageView = imageView;
        this.includedBinding = includedBinding;
    }
}
