/*
 * An ImageView built with the context of a given DragLayer, which it keeps. It also has a reusable
 * bounds rect, and bitmap and canvas fields that start out null.
 */
package folder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.s22.launcher.DragLayer;

public final class DragPreviewView extends ImageView {

	public static final int DEFAULT_FLAGS = 0;

	public final DragLayer dragLayer;
	public final Rect bounds = new Rect();

	public Bitmap bitmap;
	public Canvas canvas;
	
	public DragPreviewView(final DragLayer dragLayer) {
		super(dragLayer.getContext());
		this.dragLayer = dragLayer;
	}

}
