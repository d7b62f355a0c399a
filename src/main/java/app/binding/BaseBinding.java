/*
 * Abstract data-binding base with no view fields of its own. Its static inflate builds the theme
 * tab item layout through DataBindingUtil and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

public abstract class BaseBinding extends ViewDataBinding {
  public static final int ID = 0;

  public BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static BaseBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned root is not attached anywhere, so
    // the caller must add it to a view itself.
    return (BaseBinding) DataBindingUtil.inflate(inflater, R.layout.theme_tab_item_layout, null, false);
  }
}
