/*
 * Holds one icon's title, package name and drawable; only the drawable can be replaced after
 * construction.
 */
package iconedit;

import android.graphics.drawable.Drawable;

public final class IconEntry {

  public final String title;
  public final String packageName;
  public Drawable drawable;

  public IconEntry(String title, String packageName, Drawable drawable) {
    this.drawable = drawable;
    this.title = title;
    this.packageName = packageName;
  }

}
