package app.task;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The themed context a grid preview is built in; the preview's app holder is looked up by it.
 */
public class PendingQueue extends ContextWrapper {

    public PendingQueue(Context base) {
        super(base);
    }
}
