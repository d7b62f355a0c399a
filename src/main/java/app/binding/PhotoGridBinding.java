/*
 * Abstract binding that exposes the photo grid screen's GridView and loading ProgressBar as final
 * fields, set once in the constructor, with no observable local fields.
 */
package app.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PhotoGridBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final GridView gridView;

  public PhotoGridBinding(DataBindingComponent _bindingComponent, View _root,
      ProgressBar progressBar, GridView gridView) {
    super((Object) _bindingComponent, _root, 0);
    this.progressBar = progressBar;
    this.gridView = gridView;
  }
}
