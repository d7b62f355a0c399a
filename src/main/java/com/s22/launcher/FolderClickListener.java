/*
 * Handles clicks inside a folder's color panel. With clickMode 0 a click just closes the panel,
 * first committing any name edit in progress. Any other mode treats the clicked view as a color
 * swatch and finds which FolderColor owns it in folder.colorViews. It then moves the selected mark
 * from the old swatch to this one and stores the matching color int on the folder and in
 * preferences. Finally it refreshes the folder through the launcher, retints the preview icon and
 * closes the panel.
 */
package com.s22.launcher;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

public final class FolderClickListener implements View.OnClickListener {
    public final int clickMode;
    public final Folder folder;

    public FolderClickListener(Folder folder, int i) {
        this.clickMode = i;
        this.folder = folder;
    }

    public final void onClick(View view) {
        switch (this.clickMode) {
            case 0:
                if (this.folder.isEditingName) {
                    this.folder.doneEditingName();
                }
                this.folder.hideColorPanel();
                return;
            default:
                // Searches the enum for the swatch whose view is the clicked one; if none matches,
                // folderColor2 keeps FOLDER_COLOR_1.
                FolderColor[] folderColors = FolderColor.values();
                int length = folderColors.length;
                FolderColor folderColor = FolderColor.FOLDER_COLOR_1;
                FolderColor folderColor2 = folderColor;
                int i = 0;
                while (i < length) {
                    FolderColor folderColor3 = folderColors[i];
                    if (this.folder.colorViews.get(folderColor3) == view) {
                        folderColor2 = folderColor3;
                        break;
                    } else {
                        i++;
                    }
                }
                // clear the mark on the previously chosen color
                if (this.folder.folderInfo.iconColor == 0 || this.folder.folderInfo.iconColor == -460819) {
                    ((ImageView) this.folder.colorViews.get(folderColor)).setImageDrawable(null);
                } else if (this.folder.folderInfo.iconColor == -6630913) {
                    ((ImageView) this.folder.colorViews.get(FolderColor.FOLDER_COLOR_2)).setImageDrawable(null);
                } else if (this.folder.folderInfo.iconColor == -8985682) {
                    ((ImageView) this.folder.colorViews.get(FolderColor.FOLDER_COLOR_3)).setImageDrawable(null);
                } else if (this.folder.folderInfo.iconColor == -1131138) {
                    ((ImageView) this.folder.colorViews.get(FolderColor.FOLDER_COLOR_4)).setImageDrawable(null);
                } else if (this.folder.folderInfo.iconColor == -794227) {
                    ((ImageView) this.folder.colorViews.get(FolderColor.FOLDER_COLOR_5)).setImageDrawable(null);
                }
                // i2 starts as the FOLDER_COLOR_5 value, so that swatch needs no branch of its
                // own. FOLDER_COLOR_1 gets its own value, colors 2 to 4 get theirs, and any other
                // enum constant ends at -1.
                int i2 = -794227;
                if (folderColor2 != folderColor) {
                    FolderColor folderColor4 = FolderColor.FOLDER_COLOR_2;
                    if (folderColor2 == folderColor4) {
                        i2 = -6630913;
                    } else {
                        folderColor4 = FolderColor.FOLDER_COLOR_3;
                        if (folderColor2 == folderColor4) {
                            i2 = -8985682;
                        } else {
                            folderColor4 = FolderColor.FOLDER_COLOR_4;
                            if (folderColor2 == folderColor4) {
                                i2 = -1131138;
                            } else {
                                folderColor4 = FolderColor.FOLDER_COLOR_5;
                                if (folderColor2 != folderColor4) {
                                    i2 = -1;
                                }
                            }
                        }
                    }
                } else {
                    i2 = -460819;
                }
                // -1 means no known color was chosen, so nothing is marked, stored or refreshed.
                // The old mark was already cleared and the panel still closes.
                if (i2 != -1) {
                    ((ImageView) view).setImageResource(R.drawable.homescreen_folder_color_selected);
                    this.folder.folderInfo.iconColor = i2;
                    // The preference key ends with the folder id, so each folder keeps its own
                    // color.
                    PrefsHelper.getInstance(this.folder.getContext()).putInt(this.folder.folderInfo.iconColor, "pref_folder_preview_icon", ("folder_icon_color_" + this.folder.folderInfo.id));
                    Folder folder = this.folder;
                    FolderInfo2 folderInfo2 = folder.folderInfo;
                    Launcher launcher = folder.launcher;
                    launcher.updateFolder(folderInfo2, false);
                    // Only a BitmapDrawable preview is retinted. Its bitmap is wrapped in a new
                    // drawable, and SRC_ATOP applies the color only where the bitmap already has
                    // pixels, keeping its shape and transparency.
                    Drawable drawable = ((ImageView) this.folder.previewIcon).getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Drawable bitmapDrawable = new BitmapDrawable(((BitmapDrawable) drawable).getBitmap());
                        bitmapDrawable.setColorFilter(i2, PorterDuff.Mode.SRC_ATOP);
                        ((ImageView) this.folder.previewIcon).setImageDrawable(bitmapDrawable);
                    }
                }
                this.folder.hideColorPanel();
                return;
        }
    }
}
