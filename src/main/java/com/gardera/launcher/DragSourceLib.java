package com.gardera.launcher;

import android.view.View;

/**
 * Where a drag started; told how the drop ended so it can put the item back or let it go.
 */
public interface DragSourceLib {

    /**
     * success is false when no target accepted the item.
     */
    void onDropCompleted(View target, DropTargetLib.DragObjectLib dragObject, boolean isFlingToDelete, boolean success);
}
