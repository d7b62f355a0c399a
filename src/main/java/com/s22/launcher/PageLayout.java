package com.s22.launcher;

/**
 * One page of a paged grid (the app select and hidden apps pages): empties the page and counts its
 * items. The pages named it Page, PageLayout and PageContainer.
 */
public interface PageLayout {
    void clearItems();

    int itemCount();
}
