/*
 * Runnable that writes one launcher item's values back through a content resolver, then runs the
 * model's consistency check for that item. The row values come from the ContentWriter, evaluated
 * against the stored context when the task runs, not from the values field. The stack trace
 * captured by the caller is passed to the check together with the item id.
 */
package com.s22.launcher;

public final class ItemUpdateTask implements Runnable {

    public final long itemId;
    public final android.content.ContentValues values;
    public final android.content.ContentResolver resolver;
    public final android.net.Uri uri;
    public final com.gardera.launcher.util.ContentWriter writer;
    public final android.content.Context context;
    public final com.gardera.launcher.model.data.ItemInfo item;
    public final StackTraceElement[] stackTrace;

    public ItemUpdateTask(long itemId, android.content.ContentValues values,
                          android.content.ContentResolver resolver, android.net.Uri uri,
                          com.gardera.launcher.util.ContentWriter writer, android.content.Context context,
                          com.gardera.launcher.model.data.ItemInfo item, StackTraceElement[] stackTrace) {
        this.itemId = itemId;
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.writer = writer;
        this.context = context;
        this.item = item;
        this.stackTrace = stackTrace;
    }

    public final void run() {
        values.toString();
        android.content.ContentValues cv = writer.getValues(context);
        // No selection or arguments are given, so the uri alone decides which rows change.
        resolver.update(uri, cv, null, null);
        LauncherModel.checkItemInfoLocked(itemId, item, stackTrace);
    }
}
