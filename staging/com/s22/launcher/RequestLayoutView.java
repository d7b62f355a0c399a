package com.s22.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame laid over the drag layer (the widget resize frame) that positions itself through its
 * drag-layer layout params and asks for a new layout as it changes.
 */
public class RequestLayoutView extends FrameLayout {

    public RequestLayoutView(Context context) {
        super(context);
    }
}
