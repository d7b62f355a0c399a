/*
 * Concrete binding for a layout with no bound views and no variables. It only tracks a dirty flag:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether that rebind is still due.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public final class BaseBindingImpl extends BaseBinding  {

  /**
   * A value of 1 means a rebind is due and 0 means bindings are current. It is read and written
   * only under this object's lock.
   */
  public long mDirtyFlags;

  public BaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Passes zero local fields, so there are no observed fields for onFieldChange to report.
    this(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public BaseBindingImpl(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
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
