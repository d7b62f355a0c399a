package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A folder shown open in place of its icon; FolderIcon inflates it from folder_expand_layout.
 */
public class FolderExpandLayout extends FrameLayout {
    public final Launcher launcher;

    public FolderExpandLayout(Context context) {
        this(context, null);
    }

    public FolderExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }
}
