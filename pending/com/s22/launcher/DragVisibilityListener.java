/*
 * Hides a view for the length of one drag: it turns invisible when a drag starts, keeping its
 * layout space, and becomes visible again when the drag ends.
 */
package com.s22.launcher;

import android.view.View;

import com.gardera.launcher.DragControllerLib;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;

public final class DragVisibilityListener implements DragControllerLib.DragListenerLib {
   public final LauncherHelper host;
   public final View view;

   public DragVisibilityListener(View view, LauncherHelper host) {
      this.view = view;
      this.host = host;
   }

   public final void onDragEnd() {
      view.setVisibility(View.VISIBLE);
      // After restoring the view, the listener asks the host to remove it from the drag listeners.
      host.removeDragListener(this);
   }

   public final void onDragStart(DropTargetLib.DragObjectLib lib, DragOptions options) {
      view.setVisibility(View.INVISIBLE);
   }
}
