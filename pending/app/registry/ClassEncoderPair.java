package app.registry;

import androidx.annotation.NonNull;

import app.codec.PrimeItem;

/**
 * Pairs a data class with its encoder; neither field may be null.
 */
public final class ClassEncoderPair<T> {
    @NonNull
    public final Class<?> dataClass;
    @NonNull
    public final PrimeItem<T> encoder;

    public ClassEncoderPair(@NonNull Class<?> dataClass, @NonNull PrimeItem<T> encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
