/*
 * Abstract base binding for native ad layouts. It exposes the root NativeAdView and passes zero
 * local fields to ViewDataBinding, so it observes nothing itself.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class NativeAdBaseBinding extends ViewDataBinding {


    public final NativeAdView nativeAdView;

    public NativeAdBaseBinding(DataBindingComponent _bindingComponent, View _root, NativeAdView nativeAdView) {
        super((Object) _bindingComponent, _root, 0);
        this.nativeAdView = nativeAdView;
    }
}
