/*
 * Runnable that moves a view into a new cell of a FolderPagedView. It drops the view from the
 * folder's pending animations, sets its final translationX and detaches it from its CellLayout. It
 * then places it at position using its ShortcutInfo2 tag.
 */
package folder;

import android.view.View;

import com.s22.launcher.CellLayout;
import com.s22.launcher.ShortcutInfo2;
import com.s22.launcher.folder.FolderPagedView;

public final class RemoveViewTask implements Runnable {

	public final FolderPagedView folder;
	public final View view;
	public final float translationX;
	public final int position;
	
	public RemoveViewTask(final FolderPagedView folder, final View view, final float translationX, final int position) {
		this.folder = folder;
		this.view = view;
		this.translationX = translationX;
		this.position = position;
	}
	
	@Override
	public final void run() {
		folder.pendingAnimations.remove(view);
		view.setTranslationX(translationX);
		// The view's grandparent must be a CellLayout and its tag a ShortcutInfo2, or the casts
		// throw. Removing the view first frees it from its old layout before placeItemInCell gets
		// it.
		final CellLayout cl = (CellLayout) view.getParent().getParent();
		cl.removeView(view);
		folder.placeItemInCell(view, (ShortcutInfo2) view.getTag(), position);
	}
}
