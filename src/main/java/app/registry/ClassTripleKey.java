package app.registry;

import app.image.ResourceDecoder;

/**
 * Groups a data class, the resource class decoded from it and the decoder; the fields are fixed
 * once built.
 */
public final class ClassTripleKey<T, Z, R> {
    public final Class<T> dataClass;
    public final Class<R> resourceClass;
    public final ResourceDecoder decoder;

    public ClassTripleKey(
            Class<T> dataClass,
            Class<R> resourceClass,
            ResourceDecoder decoder
    ) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }
}
