package app.task;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;

/**
 * The themed context a grid preview is built in; the preview's app holder is looked up by it.
 */
public class PendingQueue extends ContextWrapper {
    /** Guards tasks and flushed. */
    public final Object lock = new Object();
    /** The objects made for this preview context, newest last. */
    public final ArrayList tasks = new ArrayList();
    /** Set once the preview is done with this context. */
    public boolean flushed;

    /**
     * Everything falls through to base; this adds only the lock, the task list and the flushed
     * flag.
     */
    public PendingQueue(Context base) {
        super(base);
    }
}
