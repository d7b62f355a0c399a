package com.s22.launcher;

/**
 * Start of a folder icon background's scale animation: the cell layout takes over drawing the
 * background at the folder's cell, so it can grow past the icon's bounds. Kind 0 starts the
 * accept animation, kind 1 the return to rest.
 */
public final class FolderPlacementTask implements Runnable {
    public final FolderIconBackground background;
    public final CellLayout cellLayout;
    public final int cellX;
    public final int cellY;
    public final int kind;

    public FolderPlacementTask(FolderIconBackground background, CellLayout cellLayout, int cellX, int cellY, int kind) {
        this.background = background;
        this.cellLayout = cellLayout;
        this.cellX = cellX;
        this.cellY = cellY;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The layout is only told to draw the background when it changes, so the same layout is
        // not asked twice. A null layout skips this but still clears the background's layout.
        if (cellLayout != null && background.cellLayout != cellLayout) {
            cellLayout.showFolderAccept(background);
        }
        background.cellLayout = cellLayout;
        background.cellX = cellX;
        background.cellY = cellY;
        background.folderIcon.invalidate();
    }
}
