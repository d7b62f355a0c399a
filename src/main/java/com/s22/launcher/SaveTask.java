package com.s22.launcher;

import android.content.Context;

import com.gardera.launcher.model.data.ItemInfo;

/**
 * Posted after an item is moved: brings the in-memory lists in line with its new container.
 */
public final class SaveTask implements Runnable {

    public final ItemInfo item;
    public final long container;
    public final Context context;

    public SaveTask(ItemInfo item, long container, Context context) {
        this.item = item;
        this.container = container;
        this.context = context;
    }

    @Override
    public void run() {
        // Checks the moved item against the model's in-memory lists by its id.
        LauncherModel.checkItemInfoLocked(item.id, item, null);
    }
}
