package com.s22.launcher;

import android.view.View;

/**
 * The cell a touch went down on: the view there (null for an empty cell) and the container of
 * its layout (-101 for the dock, -100 for a home-screen page).
 */
public class ViewTag {

    public View view;
    /**
     * Held as a long, like the containers of saved items.
     */
    public long container;
}
