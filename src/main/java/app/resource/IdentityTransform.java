/*
 * No-op Transformation2 shared through INSTANCE: transform returns the given resource untouched at
 * any target size, and nothing is added to the disk cache key.
 */
package app.resource;

import android.content.Context;

import app.collections.Resource;

import java.security.MessageDigest;

import app.image.Transformation2;

public final class IdentityTransform implements Transformation2 {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public final Resource transform(Context context, Resource resource, int targetWidth, int targetHeight) {
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
