package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The search screen's list of matching apps.
 */
public class OverScrollRecyclerView extends RecyclerView {
    /** Set by the search screen: its scroll parameters. */
    public Object params;

    /**
     * This is the constructor layout inflation calls; params stays null until the screen sets it.
     */
    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
