package com.gardera.launcher.util;

import android.content.ContentValues;
import android.content.Context;

/**
 * Collects the column values an item writes for its row in the favorites table.
 */
public final class ContentWriter {

    public final ContentValues values;

    public ContentWriter() {
        // These constructors start with a fresh ContentValues.
        this(new ContentValues(), null);
    }

    public ContentWriter(Context context) {
        this(new ContentValues(), context);
    }

    /** Writes into the caller's values, so the caller sees every column put here. */
    public ContentWriter(ContentValues values, Context context) {
        // The context is accepted but not stored.
        this.values = values;
    }

    /**
     * Stores the value exactly as putInt does.
     */
    public ContentWriter put(String key, int value) {
        values.put(key, value);
        return this;
    }

    public ContentWriter putInt(String key, int value) {
        values.put(key, value);
        return this;
    }

    public ContentWriter putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** The collected values, ready for an insert or update. */
    public ContentValues getValues(Context context) {
        // The context is ignored. This returns the same object the puts wrote into, not a copy.
        return values;
    }
}
