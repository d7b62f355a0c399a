package com.gardera.launcher.model.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.gardera.launcher.util.ContentWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import compat.UserHandleCompat;

/**
 * An item of the home screen (app shortcut, folder or widget) and where it sits: its row in the
 * favorites table.
 */
public class ItemInfo {

    /** Not yet in the database. */
    public static final int NO_ID = -1;

    /**
     * NO_ID until the row is inserted; container also starts as NO_ID, meaning no place yet.
     */
    public long id = NO_ID;

    /** 0 application, 1 shortcut, 2 folder, 4 app widget. */
    public int itemType;

    /** -100 desktop, -101 hotseat, else the id of the folder holding this item. */
    public long container = NO_ID;

    /** The page of the desktop the item is on. */
    public long screenId = -1;

    /**
     * The cell is -1 until the item is placed in the grid; the spans default to one cell.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;

    /** Position inside a folder or the hotseat. */
    public int rank = 0;

    /** The dock page of a hotseat item. */
    public int hotseatPage;

    /** 1 for a hotseat item stored while the device was unfolded flat, else 0. */
    public int options;

    public CharSequence title;

    public UserHandleCompat user;

    /** The component a folder or widget stands for, when it names one. */
    public ComponentName targetComponent;

    public ItemInfo() {
        // Defaults to the current user; an item of another profile must set its own.
        user = UserHandleCompat.myUserHandle();
    }

    public Intent getIntent() {
        return null;
    }

    public boolean isDisabled() {
        return false;
    }

    /** Whether the item's app is kept from being uninstalled from here; none is by default. */
    public boolean isUninstallDisabled() {
        return false;
    }

    /** The component the item opens: the one it names, else its intent's. */
    public ComponentName getTargetComponent() {
        // A named component wins over the intent's; both may be null.
        if (targetComponent != null) {
            return targetComponent;
        }
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /**
     * Writes the item's columns of the favorites table; subclasses add their own columns after
     * these.
     */
    public void writeToContent(ContentWriter writer) {
        writer.putInt("itemType", itemType);
        // Longs go into the values directly, since putInt takes an int.
        writer.values.put("container", container);
        writer.values.put("screen", screenId);
        writer.putInt("cellX", cellX);
        writer.putInt("cellY", cellY);
        writer.putInt("spanX", spanX);
        writer.putInt("spanY", spanY);
        writer.putInt("rank", rank);
    }

    /** PNG bytes of an icon for the icon column; null when it can't be written. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        // Presized to the raw pixel size; for example, a 48 by 48 icon gives 9216 bytes.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // Closing a ByteArrayOutputStream has no effect; its bytes stay readable afterwards.
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("ItemInfo", "Could not write icon");
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " rank=" + rank + " user=" + user + ")";
    }
}
