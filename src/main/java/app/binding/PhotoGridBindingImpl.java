/*
 * Concrete photo grid binding. The public constructor lets mapBindings collect the tagged views
 * into an array, and the private constructor picks the two views out of it before scheduling the
 * first rebind. A dirty flag, set by invalidateAll and cleared by executeBindings, drives
 * hasPendingBindings. No variables are bound, so setVariable reports success for any id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.s22launcher.galaxy.launcher.R;

public final class PhotoGridBindingImpl extends PhotoGridBinding  {

  /**
   * Maps each layout view id to its slot in the mapBindings array. Slot 0 holds the root, so three
   * slots are requested for two views.
   */
  public static final SparseIntArray VIEW_IDS;

  public long mDirtyFlags;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.photo_grid, 1);
    VIEW_IDS.put(R.id.loading, 2);
  }

  public PhotoGridBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
  }

  private PhotoGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 (loading) becomes the ProgressBar and slot 1 (photo_grid) becomes the GridView. If
    // the layout uses other view types, the casts throw ClassCastException.
    this(bindingComponent, root, (ProgressBar) bindings[2], (GridView) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    // This runs only after the super constructor has stored both views, so the first rebind sees
    // the complete binding.
    invalidateAll();
  }

  public PhotoGridBindingImpl(DataBindingComponent bindingComponent, View root,
      ProgressBar progressBar, GridView gridView) {
    super(bindingComponent, root, progressBar, gridView);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
      synchronized(this) {
          mDirtyFlags = 0;
      }
  }
}
