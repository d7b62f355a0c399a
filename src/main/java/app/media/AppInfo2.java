package app.media;

import android.database.Cursor;
import android.net.Uri;

/**
 * The thumbnail query that ThumbnailCursorProvider answers: the thumbnail rows of one media item.
 */
public interface AppInfo2 {
    /**
     * The caller owns the returned cursor and must close it.
     */
    Cursor query(Uri mediaStoreUri);
}
