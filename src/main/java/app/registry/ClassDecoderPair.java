/*
 * Immutable pairing of a resource class with a Glide decoder that yields Z; neither value may be
 * null.
 */
package app.registry;

import androidx.annotation.NonNull;

public final class ClassDecoderPair<Z> {
    @NonNull
    public final Class<?> resourceClass;
    @NonNull
    public final com.bumptech.glide.load.ResourceDecoder<?, Z> decoder;

    public ClassDecoderPair(@NonNull Class<?> resourceClass, @NonNull com.bumptech.glide.load.ResourceDecoder<?, Z> decoder) {
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }
}
