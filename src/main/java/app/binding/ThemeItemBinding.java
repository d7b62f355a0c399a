/*
 * Abstract binding for a theme list item. It exposes the item's LinearLayout, its icon ImageView
 * and its title TextView as final fields that the constructor sets once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ThemeItemBinding extends ViewDataBinding {
  public final LinearLayout itemLayout;

  public final ImageView icon;

  public final TextView title;

  public ThemeItemBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout itemLayout, ImageView icon, TextView title) {
    super((Object) _bindingComponent, _root, 0);
    this.itemLayout = itemLayout;
    this.icon = icon;
    this.title = title;
  }
}
