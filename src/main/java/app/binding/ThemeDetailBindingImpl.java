/*
 * Concrete theme detail binding. mapBindings fills a 14-slot array from the view ids in VIEW_IDS,
 * and the private constructor casts ten of those slots into the base class fields before
 * requesting the first rebind. The dirty flag handling matches the other bindings: invalidateAll
 * sets it, executeBindings clears it, and no variables or observed fields exist.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.view.DownLoadButton;
import com.s22launcher.galaxy.launcher.R;

public final class ThemeDetailBindingImpl extends ThemeDetailBinding  {

  /**
   * Slots 1 to 13 come from this map and slot 0 is the root. The views in slots 2, 3 and 8
   * (toolbar container, toolbar, bottom container) are located but not kept as fields. Two of the
   * ids come from library R classes rather than the app's own R.
   */
  public static final SparseIntArray VIEW_IDS;

  public long mDirtyFlags;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.wallpaper, 1);
    VIEW_IDS.put(R.id.toolbar_container, 2);
    VIEW_IDS.put(com.ironsource.sdk.mediation.R.id.toolbar, 3);
    VIEW_IDS.put(R.id.uninstall, 4);
    VIEW_IDS.put(com.google.android.material.R.id.container, 5);
    VIEW_IDS.put(R.id.display_workspace, 6);
    VIEW_IDS.put(R.id.theme_name, 7);
    VIEW_IDS.put(R.id.bottom_container, 8);
    VIEW_IDS.put(R.id.theme_download_button, 9);
    VIEW_IDS.put(R.id.config, 10);
    VIEW_IDS.put(R.id.apply, 11);
    VIEW_IDS.put(R.id.config_container, 12);
    VIEW_IDS.put(R.id.download_progress_container, 13);
  }

  public ThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count of 14 must exceed the highest slot in VIEW_IDS, which is 13, or mapBindings has no
    // room for the last view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, VIEW_IDS));
  }

  private ThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index comes from VIEW_IDS. For example, theme_name in slot 7 becomes nameText and apply
    // in slot 11 becomes applyText. The view tagged config in slot 10 is passed as
    // downloadProgressText, so that view must be a TextView.
    this(bindingComponent, root, (TextView) bindings[7], (TextView) bindings[11], (FrameLayout) bindings[5], (RecyclerView) bindings[6], (LinearLayout) bindings[12], (DownLoadButton) bindings[9], (TextView) bindings[10], (FrameLayout) bindings[13], (ImageView) bindings[1], (ImageView) bindings[4]);
    root.setTag(null);
    setRootTag(root);
    // Runs last so the rebind it schedules sees every field already assigned.
    invalidateAll();
  }

  public ThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root, TextView nameText,
      TextView applyText, FrameLayout wallpaperContainer, RecyclerView workspaceList,
      LinearLayout configContainer, DownLoadButton downloadButton, TextView downloadProgressText,
      FrameLayout downloadProgressContainer, ImageView wallpaperView, ImageView uninstallIcon) {
    super(bindingComponent, root, nameText, applyText, wallpaperContainer, workspaceList, configContainer, downloadButton, downloadProgressText, downloadProgressContainer, wallpaperView, uninstallIcon);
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
