/*
 * Abstract binding that exposes an ImageView and a TextView from the theme tab item layout. Its
 * static inflate creates the binding through DataBindingUtil and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

public abstract class TextImageBinding extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;

  public final ImageView imageView;

  public final TextView textView;

  public TextImageBinding(DataBindingComponent _bindingComponent, View _root, ImageView imageView,
      TextView textView) {
    super((Object) _bindingComponent, _root, 0);
    this.imageView = imageView;
    this.textView = textView;
  }

  /**
   * When attachToRoot is true the inflated view is added to root. When it is false, root only
   * supplies layout params and the caller attaches the view.
   */
  public static TextImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return (TextImageBinding) DataBindingUtil.inflate(inflater, R.layout.theme_tab_item, root, attachToRoot);
  }
}
