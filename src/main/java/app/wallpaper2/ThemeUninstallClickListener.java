/*
 * Runs when the uninstall confirmation is accepted. If the theme is the current one, it first
 * applies another theme. A launchable package is then passed to BitmapUtils.uninstallPackage.
 * Otherwise the theme's folder and zip are deleted, the view is refreshed and
 * action_uninstalled_theme is broadcast to this app.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.lib.theme.ThemeInstalledView;

import app.iconpack.BitmapUtils;
import app.download.ZipDownloadTask;
import model.ThemeInfo;

import java.io.File;

public final class ThemeUninstallClickListener implements DialogInterface.OnClickListener {
  public final ThemeInstalledView themeView;
  public final String packageName;
  public final int index;

  public ThemeUninstallClickListener(ThemeInstalledView themeInstalledView, String packageName, int index) {
    themeView = themeInstalledView;
    this.packageName = packageName;
    this.index = index;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ThemeInstalledView themeInstalledView = themeView;
    // When the theme being removed is the current one, the theme at index 1 is applied before
    // removal.
    if (TextUtils.equals(themeInstalledView.currentPackage, packageName)) {
      themeInstalledView.applyTheme(1);
    }
    Context context = themeInstalledView.context;
    // A theme installed as an app goes to the system uninstall screen; no files are deleted.
    if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
      BitmapUtils.uninstallPackage(context, packageName);
      return;
    }
    // Reads the entry at index from the view's current list, so that list must not have changed
    // since the action dialog was built.
    String themePackage = ((ThemeInfo) themeInstalledView.themes.get(index)).packageName;
    // Package names of 22 characters or fewer return without deleting anything. E.g. a
    // 25-character package gives a 6-character theme name starting at index 19.
    if (themePackage.length() > 22) {
      // the theme's file name follows a fixed-length package prefix
      String themeName = themePackage.substring(19);
      File file = new File(((ThemeInfo) themeInstalledView.themes.get(index)).path + themeName);
      File zipFile = new File(((ThemeInfo) themeInstalledView.themes.get(index)).path + themeName + ".zip");
      // The refresh and the broadcast happen only when the folder or the zip existed.
      if (file.exists() || zipFile.exists()) {
        ZipDownloadTask.deleteRecursively(file);
        ZipDownloadTask.deleteRecursively(zipFile);
        themeInstalledView.refreshThemes();
        Intent intent = new Intent();
        intent.setAction("action_uninstalled_theme");
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
      }
    }
  }
}
