package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;

import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.model.data.ItemInfo;

/**
 * The "remove" button of the drop target bar: an item dropped on it leaves the home screen and
 * the launcher's database.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    /** The state the bar's remove button was last shown in. */
    public static int sState;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Any drag may end here; the target takes drops only while one runs. */
    @Override
    public void onDragStart(DropTargetLib.DragObjectLib dragObject, DragOptions options) {
        // Any drag start enables the target, and onDragEnd disables it again.
        dropEnabled = true;
    }

    @Override
    public void onDragEnd() {
        dropEnabled = false;
    }

    @Override
    public boolean acceptDrop(DragContext dragContext) {
        // Only a drag carrying item info can be dropped here.
        return dragContext.dragInfo != null;
    }

    @Override
    public void onDropAccepted(DragContext dragContext) {
        ItemInfo item = dragContext.dragInfo;
        // Folders are checked first and take their own delete path. Every other non-null item goes
        // through deleteItemFromDb.
        if (item instanceof FolderInfo2) {
            LauncherModel.deleteFolderInDb(getContext(), (FolderInfo2) item);
        } else if (item != null) {
            LauncherModel.deleteItemFromDb(getContext(), item);
        }
    }
}
