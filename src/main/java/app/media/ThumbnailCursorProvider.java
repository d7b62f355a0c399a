/*
 * Looks up MediaStore thumbnail file paths for one media item. Kind 0 queries image thumbnails and
 * any other kind queries video thumbnails. The item id is taken from the last path segment of the
 * given URI and bound to the selection's placeholder. Only the DATA column is requested.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorProvider implements AppInfo2 {

    public static final String[] imageProjection = {MediaStore.Images.Thumbnails.DATA};

    public static final String[] videoProjection = {MediaStore.Video.Thumbnails.DATA};
    public final int kind;
    public final ContentResolver resolver;

    public ThumbnailCursorProvider(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public final Cursor query(Uri mediaStoreUri) {
        switch (kind) {
            default:
                // For a URI ending in /42 the argument is "42", so the query matches video_id = 42
                // with kind 1, which is MINI_KIND.
                String[] selectionArray = new String[]{mediaStoreUri.getLastPathSegment()};
                Uri videos = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                String[] videoProjection = ThumbnailCursorProvider.videoProjection;
                String videoSelection = "kind = 1 AND video_id = ?";
                // The cursor is returned open, so the caller must close it, and
                // ContentResolver.query may return null.
                return resolver.query(videos, videoProjection, videoSelection, selectionArray, null);
            case 0:
                String[] selectionArray1 = new String[]{mediaStoreUri.getLastPathSegment()};
                Uri images = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                String[] imageProjection = ThumbnailCursorProvider.imageProjection;
                String imageSelection = "kind = 1 AND image_id = ?";
                return resolver.query(images, imageProjection, imageSelection, selectionArray1, null);
        }
    }
}
