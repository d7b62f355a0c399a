package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the hot-words card's binding: the view shown while the words load (the spinner) and the
 * one shown otherwise (the refresh icon).
 */
public abstract class HotWordBinding extends ViewDataBinding {
    public final View loadingView;

    public final View contentView;

    public HotWordBinding(DataBindingComponent component, View view, View loadingView, View contentView) {
        // Zero observable local fields: this binding tracks no data changes.
        super((Object) component, view, 0);
        this.loadingView = loadingView;
        this.contentView = contentView;
    }
}
