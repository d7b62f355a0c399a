package com.s22.launcher;

import android.graphics.drawable.Drawable;

/**
 * Where one item icon is drawn inside a folder icon's preview: its offset from the preview
 * origin, its scale, the alpha of the tint drawn over it, and the icon itself.
 */
public class FolderPreviewItem {
    public float x;
    public float y;
    public float scale;
    public int alpha;
    public Drawable drawable;
    /**
     * The transition moving this item, read as its starting point by IconUpdateListener.
     */
    public IconTransition animation;
    public int order;

    /**
     * The drawable is set separately.
     */
    public FolderPreviewItem(float x, float y, float scale, int alpha) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.alpha = alpha;
    }
}
