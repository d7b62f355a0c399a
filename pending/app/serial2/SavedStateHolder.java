/*
 * A SerializerProvider that only keeps the a_2 serializer passed at construction in a final field.
 */
package app.serial2;

public final class SavedStateHolder extends SerializerProvider {
    public final androidx.savedstate.serialization.a_2 serializer;

    public SavedStateHolder(androidx.savedstate.serialization.a_2 serial) {
        this.serializer = serial;
    }
}
