/*
 * Transformation that is also a cache Key and maps a Resource at a target size.
 */
package app.image;

import android.content.Context;

import app.collections.Resource;

public interface Transformation2 extends Key {
    Resource transform(Context context, Resource resource, int width, int height);
}
