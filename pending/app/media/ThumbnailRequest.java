/*
 * Holds a pending list, a cursor provider, a loader and a content resolver in final fields, so
 * they can be passed around together as one request.
 */
package app.media;

import android.content.ContentResolver;

import app.request.Loader;

import java.util.ArrayList;

public final class ThumbnailRequest {

    public final Loader loader;
    public final ContentResolver resolver;

    public final ArrayList pending;
    public final AppInfo2 provider;

    public ThumbnailRequest(ArrayList pending, AppInfo2 provider, Loader loader, ContentResolver
            resolver) {
        this.provider = provider;
        this.loader = loader;
        this.resolver = resolver;
        this.pending = pending;
    }
}
