package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Minimal binding base with no view fields. The component and the field count are passed straight
 * through to the superclass.
 */
public abstract class BaseBinding extends ViewDataBinding {
  public static final int ID = 0;

  public BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
