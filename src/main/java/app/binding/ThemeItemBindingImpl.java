/*
 * Concrete theme item binding. mapBindings collects the root and two tagged views into a
 * three-slot array, the private constructor casts them into the base class fields and requests a
 * rebind, and a dirty flag tracks whether that rebind is still pending. No variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.s22launcher.galaxy.launcher.R;

public final class ThemeItemBindingImpl extends ThemeItemBinding  {

  public static final SparseIntArray VIEW_IDS;

  public long mDirtyFlags;

  static {
    VIEW_IDS = new SparseIntArray();
    // item_iv goes to slot 1 and item_tv to slot 2. Slot 0 is left for the root view.
    VIEW_IDS.put(R.id.item_iv, 1);
    VIEW_IDS.put(R.id.item_tv, 2);
  }

  public ThemeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
  }

  private ThemeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // itemLayout is the root view from slot 0, so the layout's root must be a LinearLayout. Slot 1
    // becomes the icon and slot 2 the title.
    this(bindingComponent, root, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public ThemeItemBindingImpl(DataBindingComponent bindingComponent, View root,
      LinearLayout itemLayout, ImageView icon, TextView title) {
    super(bindingComponent, root, itemLayout, icon, title);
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
