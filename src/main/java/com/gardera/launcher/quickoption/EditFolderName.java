/*
 * Builds the folder-rename quick option with the folder-name icon and label, using the pressed
 * view's tag as its item. The factory offers it whenever that tag is a FolderInfo2. The factory is
 * private, so only this class can reach it.
 */
package com.gardera.launcher.quickoption;

import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.LauncherLib;
import com.s22.launcher.FolderInfo2;
import com.gardera.launcher.model.data.ItemInfo;

public class EditFolderName extends GlobalOption<LauncherLib> {


    private static final GlobalOption.Factory FACTORY = new Factory() {
        @Override
        public GlobalOption create(LauncherLib launcher, View icon) {
            return new EditFolderName(R.drawable.quick_option_ic_edit_folder_name, R.string.quick_option_edit_folder_name, launcher, (ItemInfo) icon.getTag());
        }

        @Override
        public boolean isSupported(LauncherLib launcher, View icon) {
            final ItemInfo info = (ItemInfo) icon.getTag();
            // Supported for any FolderInfo2, whatever its container.
            return info instanceof FolderInfo2;
        }
    };


    /**
     * Icon and label resources go straight to GlobalOption, which keeps them for bindIconAndLabel.
     */
    public EditFolderName(int icon, int text, LauncherLib launcher, ItemInfo itemInfo) {
        super(icon, text, launcher, itemInfo);
    }

    @Override
    public void onClick(View v) {
        throw null;
    }


    public interface EditFolderFocusChangeListener {

    }

}
