/*
 * Defers a folder's drag-over handling: each update passes the stored drag object to the folder's
 * onDragOver.
 */
package com.s22.launcher;

public final class FolderDragOverRunnable implements Updatable {
   public final Folder folder;
   public final DragObject item;

   public FolderDragOverRunnable(Folder folder, DragObject item) {
      this.folder = folder;
      this.item = item;
   }

   public final void onUpdate() {
      folder.onDragOver(item);
   }
}
