package com.s22.launcher;

import android.content.Context;
import android.widget.GridView;

/**
 * Only the Context constructor exists, so this view can be built in code but not inflated from
 * XML.
 */
public final class FolderGridView extends GridView {

    public FolderGridView(Context context) {
        super(context);
    }
}
