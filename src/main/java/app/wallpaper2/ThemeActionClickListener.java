/*
 * Handles a choice from a dialog of theme actions by matching the chosen label against localized
 * strings. The apply label applies the theme at the stored index. The uninstall label opens a
 * confirmation dialog whose positive button runs ThemeUninstallClickListener. Any other label does
 * nothing.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.lib.theme.ThemeInstalledView;
import com.s22launcher.galaxy.launcher.R;

public final class ThemeActionClickListener implements DialogInterface.OnClickListener {
  public final ThemeInstalledView themeView;
  public final String[] names;
  public final int index;
  public final String packageName;

  public ThemeActionClickListener(ThemeInstalledView themeInstalledView, String[] names, int index, String packageName) {
    themeView = themeInstalledView;
    this.names = names;
    this.index = index;
    this.packageName = packageName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int defaultIndex = ThemeInstalledView.DEFAULT_STATE;
    ThemeInstalledView themeInstalledView = themeView;
    String[] options = names;
    // which is used directly as an index into names, so names must be in the same order as the
    // dialog's items; labels are compared ignoring case.
    String option = options[which];
    Context context = themeInstalledView.context;
    if (option.equalsIgnoreCase(context.getString(R.string.theme_apply))) {
      themeInstalledView.applyTheme(this.index);
    } else if (options[which].equalsIgnoreCase(context.getString(R.string.theme_uninstall))) {
      MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog);
      // The negative button has no listener, so it only closes the confirmation.
      materialAlertDialogBuilder.setMessage(R.string.theme_uninstall_confirm_msg).setPositiveButton(17039370, new ThemeUninstallClickListener(themeInstalledView, packageName, this.index)).setNegativeButton(17039360, (DialogInterface.OnClickListener) null);
      materialAlertDialogBuilder.show();
    }
  }
}
