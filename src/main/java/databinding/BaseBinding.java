/*
 * A minimal binding base that passes a raw component object, the root view and a field count
 * straight to the library constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
    public BaseBinding(Object component, View view, int index) {
        super(component, view, index);
    }
}
