/*
 * Finishes a drag-and-drop on the workspace when run. It passes the dropped view, drag object and
 * success and deferred flags to onDropCompleted, then calls the workspace's static cleanup.
 */
package com.s22.launcher;

import android.view.View;

import com.gardera.launcher.DropTargetLib;

public final class DropCompletionRunnable implements Runnable {
    public final View view;
    public final DropTargetLib.DragObjectLib dragObject;
    public final boolean success;
    public final boolean deferred;
    public final Workspace workspace;

    public DropCompletionRunnable(Workspace workspace, View view, DropTargetLib.DragObjectLib dragObject, boolean success, boolean deferred) {
        this.workspace = workspace;
        this.view = view;
        this.dragObject = dragObject;
        this.success = success;
        this.deferred = deferred;
    }

    public final void run() {
        this.workspace.onDropCompleted(this.view, this.dragObject, this.success, this.deferred);
        // Cleanup runs after the completion callback, so it sees whatever state onDropCompleted
        // left.
        Workspace.cleanupAfterDrop(this.workspace);
    }
}
