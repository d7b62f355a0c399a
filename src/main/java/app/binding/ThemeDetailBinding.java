/*
 * Abstract binding for the theme detail screen, holding ten view references: texts for the name,
 * the apply action and the download progress, the wallpaper image and its container, the uninstall
 * icon, the workspace RecyclerView, the config container, the download progress container and a
 * DownLoadButton. All ten fields are final and set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.view.DownLoadButton;

public abstract class ThemeDetailBinding extends ViewDataBinding {
  public final TextView applyText;

  public final DownLoadButton downloadButton;

  public final TextView downloadProgressText;

  public final FrameLayout wallpaperContainer;

  public final FrameLayout downloadProgressContainer;

  public final RecyclerView workspaceList;

  public final LinearLayout configContainer;

  public final TextView nameText;

  public final ImageView wallpaperView;

  public final ImageView uninstallIcon;

  /**
   * The parameter order differs from the field declaration order. Subclasses must pass the views
   * exactly as listed here: name, apply, wallpaper container, workspace list, config container,
   * download button, progress text, progress container, wallpaper image, uninstall icon.
   */
  public ThemeDetailBinding(DataBindingComponent _bindingComponent, View _root, TextView nameText,
      TextView applyText, FrameLayout wallpaperContainer, RecyclerView workspaceList,
      LinearLayout configContainer, DownLoadButton downloadButton, TextView downloadProgressText,
      FrameLayout downloadProgressContainer, ImageView wallpaperView, ImageView uninstallIcon) {
    super((Object) _bindingComponent, _root, 0);
    this.nameText = nameText;
    this.applyText = applyText;
    this.wallpaperContainer = wallpaperContainer;
    this.workspaceList = workspaceList;
    this.configContainer = configContainer;
    this.downloadButton = downloadButton;
    this.downloadProgressText = downloadProgressText;
    this.downloadProgressContainer = downloadProgressContainer;
    this.wallpaperView = wallpaperView;
    this.uninstallIcon = uninstallIcon;
  }
}
