/*
 * Concrete binding for the text-and-image item. The public constructor gathers tagged views with
 * mapBindings, and the private one takes the TextView and ImageView from their slots and schedules
 * the first rebind. With no variables or observed fields, all that remains is a dirty flag that
 * invalidateAll sets, executeBindings clears and hasPendingBindings checks.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.s22launcher.galaxy.launcher.R;

public final class TextImageBindingImpl extends TextImageBinding  {

  /**
   * Maps view ids to array slots: textview goes to 1 and imageview to 2. Slot 0 is the root, which
   * is why three slots are requested.
   */
  public static final SparseIntArray VIEW_IDS;

  public long mDirtyFlags;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.textview, 1);
    VIEW_IDS.put(R.id.imageview, 2);
  }

  public TextImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
  }

  private TextImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The ImageView comes from slot 2 and the TextView from slot 1, matching VIEW_IDS. Swapping
    // the indices would cause a ClassCastException.
    this(bindingComponent, root, (ImageView) bindings[2], (TextView) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    // Clearing the root's tag and setting the root tag links this binding to the root before
    // invalidateAll requests the first rebind.
    invalidateAll();
  }

  public TextImageBindingImpl(DataBindingComponent bindingComponent, View root,
      ImageView imageView, TextView textView) {
    super(bindingComponent, root, imageView, textView);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // No variables exist, so any id is reported as handled.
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
