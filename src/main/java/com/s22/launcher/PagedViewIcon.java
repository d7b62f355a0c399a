package com.s22.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One app in the drawer: its icon above its title. The drawer's letter ruler and scroll listener
 * highlight the icon under the finger.
 */
public class PagedViewIcon extends TextView {
    public boolean highlighted;
    /** While set, the icon keeps its selected look. */
    public boolean lockDrawableState;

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

    /** Shows the app: its title, its icon above it, the app as tag. */
    public void applyFromApplicationInfo(AppInfo2 info, PagedView renderer) {
        setText(info.title);
        if (info.iconHolder != null && info.iconHolder.bitmap != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconHolder.bitmap), null, null);
        }
        setTag(info);
    }
}
