package com.material.widget;

import android.view.View;

/**
 * A click waiting to be passed on: pending while it is queued, listener gets it when it runs.
 */
public class DelayedClickHandler {
    /**
     * Nothing here sets or clears these; whoever queues the click keeps them.
     */
    public boolean pending;
    public View.OnClickListener listener;
}
