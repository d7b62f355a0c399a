package com.s22.launcher;

/**
 * Told when an icon of a paged panel becomes the selected one.
 */
public interface PagedViewIconListener {
    /**
     * Called with the icon that has just become the selected one.
     */
    void onIconSelected(PagedViewIcon icon);
}
