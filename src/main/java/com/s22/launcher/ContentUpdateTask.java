/*
 * Runnable that writes one item's values to the content provider, then checks the model's copy of
 * that item. run builds ContentValues from the writer for the given context and updates the rows
 * at uri with no selection. It then passes id, item and the captured stack trace to
 * LauncherModel.checkItemInfoLocked.
 */
package com.s22.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.util.ContentWriter;

public final class ContentUpdateTask implements Runnable {
	public final long id;
	public final ContentWriter writer;
	public final ContentResolver resolver;
	public final Uri uri;
	public final Context context;
	public final ItemInfo item;
	public final StackTraceElement[] stackTrace;

	public ContentUpdateTask(long id, ContentWriter writer, ContentResolver resolver, Uri uri, Context context,
			ItemInfo item, StackTraceElement[] stackTrace) {
		super();
		this.id = id;
		this.writer = writer;
		this.resolver = resolver;
		this.uri = uri;
		this.context = context;
		this.item = item;
		this.stackTrace = stackTrace;
	}

	@Override
	public void run() {
		writer.toString();
		ContentValues data = writer.getValues(context);
		resolver.update(uri, data, null, null);
		LauncherModel.checkItemInfoLocked(id, item, stackTrace);
	}
}
