/*
 * Dialog click handler that saves the up and down swipe actions chosen for a dock item. Stored
 * entries are flat groups of five fields (item id, gesture type, action index, label, intent URI),
 * each field followed by '::'. onClick drops this item's old type 3 and type 4 entries, writes the
 * rest back into a buffer, and hands the buffer to saveDockState. saveDockState then appends the
 * item's new pair and writes the string and an enable flag to the launcher preferences.
 */
package com.s22.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

import prefs.PrefsHelper;

public final class DockAppSaveListener implements DialogInterface.OnClickListener {

    /**
     * Dialog that holds the item, the chosen action indices, labels and intent URIs, and the
     * launcher whose preferences are written.
     */
    public final DockGestureDialog state;
    /**
     * Previously stored fields; a null array is handled as an empty list.
     */
    public final String[] entries;

    public DockAppSaveListener(DockGestureDialog thisState, String[] entries) {
        this.state = thisState;
        this.entries=entries;
    }

    // Appends the up (3) and down (4) gesture entries of the item and stores the whole list
    public final void saveDockState(StringBuffer sb){
        if(state.upActionIndex != 0 || state.downActionIndex != 0){
            BitmapDrawable drawable = Launcher.cachedDrawable;
        }
        BitmapDrawable drawable = Launcher.cachedDrawable;
        // The enable flag is set to true on every save, even when both action indices are 0.
        PrefsHelper.getInstance(state.launcher).putBoolean(PrefsHelper.getPrefsName(state.launcher), "pref_dock_app_up_and_down_enable", true);

        sb.append(state.itemInfo.id);
        sb.append("::");
        sb.append(3);
        sb.append("::");
        sb.append(state.upActionIndex);
        sb.append("::");
        sb.append(state.upLabel);
        sb.append("::");
        sb.append(state.upIntentUri);
        sb.append("::");
        sb.append(state.itemInfo.id);
        sb.append("::");
        sb.append(4);
        sb.append("::");
        sb.append(state.downActionIndex);
        sb.append("::");
        sb.append(state.downLabel);
        sb.append("::");
        sb.append(state.downIntentUri);
        sb.append("::");
        String finalStr = sb.toString();
        PrefsHelper.getInstance(state.launcher).putString(PrefsHelper.getPrefsName(state.launcher), "pref_dock_app_up_and_down", finalStr);

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemInfo itemInfo = state.itemInfo;
        String[] entryArray = this.entries;
        int j = 0;
        if (entryArray != null) {
            // Ids are compared as strings, so the item id must be formatted the same way as the
            // stored first field.
            String itemId = "" + itemInfo.id;
            // Entries are groups of five fields; collect the positions of this item's old up/down entries
            ArrayList<String> deletedIds = new ArrayList();
            int index = 0;
            while (true) {
                String downType = "4";
                String upType = "3";
                if (index >= entryArray.length) {
                    break;
                } else if (entryArray[index].equals(itemId)) {
                    if (entryArray[index + 1].equals(upType)) {
                        deletedIds.add(index+"");
                    } else if (entryArray[index + 1].equals(downType)) {
                        deletedIds.add(index+"");
                    }
                    index += 5;
                } else {
                    index += 5;
                }
            }
            StringBuffer sb2 = new StringBuffer();
            BitmapDrawable drawable = Launcher.cachedDrawable;

            // Example: for item 7, entries 7,3,2,Cam,u,9,4,0,x,y mark position 0 as deleted. This
            // loop then copies only 9::4::0::x::y::, and saveDockState adds item 7's new up and
            // down entries.
            int pos = 0;
            while (pos < this.entries.length) {
                Boolean deleted = Boolean.FALSE;
                // Scans the whole deleted list for the current start position; j is reset to 0
                // after each scan.
                while (j < deletedIds.size()) {
                    String item = deletedIds.get(j);
                    if (item.equals(pos+"")) {
                        deleted = Boolean.TRUE;
                    }
                    j++;
                }
                j = 0;
                // Kept entries are copied field by field in their original order, each field
                // followed by '::'.
                if (!deleted.booleanValue() && this.entries.length >= 5) {
                    int k = pos + 2;
                    if (!this.entries[k].equals("0")) {
                        BitmapDrawable drawable1 = Launcher.cachedDrawable;
                    }
                    sb2.append(this.entries[pos]);
                    sb2.append("::");
                    sb2.append(this.entries[pos + 1]);
                    sb2.append("::");
                    sb2.append(this.entries[k]);
                    sb2.append("::");
                    sb2.append(this.entries[pos + 3]);
                    sb2.append("::");
                    sb2.append(this.entries[pos + 4]);
                    sb2.append("::");
                }
                pos += 5;
            }
            saveDockState(sb2);
        } else {
            saveDockState(new StringBuffer());
        }
        if (this.state.launcher.pendingDockView != null) {
            this.state.launcher.pendingDockView = null;
        }
    }
}
