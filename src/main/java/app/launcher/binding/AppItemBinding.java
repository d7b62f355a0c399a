/*
 * Data-binding base for an app list item that exposes its name text, icon and check-mark box as
 * final view fields; it passes 0 local observables to ViewDataBinding, so no observable fields are
 * tracked.
 */
package app.launcher.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AppItemBinding extends ViewDataBinding {

    public final TextView appName;
    public final ImageView icon;
    public final CheckBox mark;

    public AppItemBinding(DataBindingComponent _bindingComponent,
                          View _root, TextView appName, ImageView icon, CheckBox mark) {
        super((Object) _bindingComponent, _root, 0);
        this.appName = appName;
        this.icon = icon;
        this.mark = mark;
    }
}
