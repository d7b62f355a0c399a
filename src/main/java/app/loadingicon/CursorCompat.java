package app.loadingicon;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The calendar day widget's event query: selection, its arguments and the sort order come in a
 * Bundle of query arguments (Android 8.0 and later).
 */
public final class CursorCompat {
    private CursorCompat() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs) {
        // The Bundle form of query needs API 26. Null means no cancellation signal.
        return resolver.query(uri, projection, queryArgs, null);
    }
}
