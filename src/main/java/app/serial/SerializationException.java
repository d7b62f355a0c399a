/*
 * Serialization failure with a message and an optional cause. The message-only form passes 0 to
 * the superclass.
 */
package app.serial;

public final class SerializationException extends SerialArgumentException {
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializationException(String message) {
        super(message, 0);
    }
}
