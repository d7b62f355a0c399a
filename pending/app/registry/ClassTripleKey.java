package app.registry;

import app.codec.CleanableView;

/**
 * Groups a resource class, a transcode class and a decoder; the fields are fixed once built.
 */
public final class ClassTripleKey<T, Z, R> {
    public final Class<T> resourceClass;
    public final Class<R> transcodeClass;
    public final CleanableView<Z> decoder;

    public ClassTripleKey(
            Class<T> resourceClass,
            Class<R> transcodeClass,
            CleanableView<Z> decoder
    ) {
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoder = decoder;
    }
}
