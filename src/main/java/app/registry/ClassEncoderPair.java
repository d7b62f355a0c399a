/*
 * Immutable pairing of a data class with the Glide encoder for T; both must be non-null.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;

public final class ClassEncoderPair<T> {
    @NonNull
    public final Class<?> dataClass;
    @NonNull
    public final Encoder<T> encoder;

    public ClassEncoderPair(@NonNull Class<?> dataClass, @NonNull Encoder<T> encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
