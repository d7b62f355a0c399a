package preview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.s22.launcher.AnimationEndListener;
import com.s22.launcher.DragLayer;
import com.s22.launcher.DragObjectInfo;
import com.s22.launcher.FolderPreviewItem;
import com.s22.launcher.FolderPreviewMetrics;

/**
 * One way of drawing a folder icon's preview of its items (stack, fan, ring, grid, ...). The host
 * is the folder icon it draws for; {@link #getStyleId()} is the folder preview style preference
 * value the style answers to.
 */
public abstract class AnimationSource {
    public Object host;
    public boolean animating;
    public FolderPreviewItem params;
    public FolderPreviewItem animParams;
    public int totalWidth;
    public float iconScale;
    public float previewScale;
    public Rect tempRect;

    /**
     * host must be a View; anything else throws ClassCastException here.
     */
    public AnimationSource(Object host) {
        this.host = host;
        FolderPreviewMetrics.init(((View) host).getContext());
    }

    public abstract int getStyleId();

    /** The ring drawn behind the preview, or 0 for none. */
    public abstract int getBackgroundResId();

    public abstract void computePreviewDrawingParams(int iconSize, int totalSize);

    public abstract void drawPreview(Canvas canvas);

    public abstract void animateFirstItem(Drawable drawable, int duration, AnimationEndListener endListener);

    public abstract void animateDropItem(DragLayer dragLayer, DragObjectInfo dragView, Rect from, Rect to,
            float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable);

    /** Lays the preview out for items of this drawable's size in the host's current width. */
    public void setPreviewDrawable(Drawable drawable) {
        // Before the host is measured the width is 0, so the layout should be recomputed once it
        // has a size.
        computePreviewDrawingParams(drawable.getIntrinsicWidth(), ((View) host).getMeasuredWidth());
    }
}
