package com.gardera.launcher;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The measured grid and screen sizes of the home screen, as AppGridConfig exports them for the
 * widget host and preview code.
 */
public class DeviceProfileSub {
    /** The icon size in pixels of the profile exported last. */
    public static int sIconSizePx;

    public int numRows;
    public int numColumns;
    /** Padding around the workspace pages, per edge. */
    public Rect workspacePadding;
    public int cellWidthPx;
    public int cellHeightPx;
    public int widthPx;
    public int heightPx;
    public int availableWidthPx;
    public int availableHeightPx;
    public int edgeMarginPx;
    public int iconSizePx;
    public int iconTextSizePx;
    /** The gap between an icon and its label; 0 until a profile sets it. */
    public int drawablePadding;
    public int folderPreviewPadding;
    /** The bottom system inset (navigation bar) of the screen. */
    public int bottomInset;

    /**
     * The workspace padding as totals: x the left plus right padding, y the top plus bottom; (0, 0)
     * before a profile was exported.
     */
    public Point getWorkspacePadding() {
        Rect padding = workspacePadding;
        // Before any export the padding is null; each call returns a new Point.
        if (padding == null) {
            return new Point(0, 0);
        }
        // Example: padding left 10, top 20, right 30, bottom 40 gives (40, 60).
        return new Point(padding.left + padding.right, padding.top + padding.bottom);
    }
}
