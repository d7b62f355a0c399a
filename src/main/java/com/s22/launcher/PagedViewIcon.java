package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One app in the drawer: its icon above its title. The drawer's letter ruler and scroll listener
 * highlight the icon under the finger.
 */
public class PagedViewIcon extends TextView {
    public boolean highlighted;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks this icon as the one the ruler or the finger points at; its drawable state follows. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setSelected(highlighted);
        refreshDrawableState();
    }
}
