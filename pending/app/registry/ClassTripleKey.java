package app.registry;

import app.image.ResourceDecoder;

/**
 * Groups a resource class, a transcode class and a decoder; the fields are fixed once built.
 */
public final class ClassTripleKey<T, Z, R> {
    public final Class<T> resourceClass;
    public final Class<R> transcodeClass;
    public final ResourceDecoder decoder;

    public ClassTripleKey(
            Class<T> resourceClass,
            Class<R> transcodeClass,
            ResourceDecoder decoder
    ) {
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoder = decoder;
    }
}
