package app.serial;

import app.codec.Encoder;
import app.descriptor.SerialDescriptor;

/**
 * Writes an object to an Encoder, with its shape described by getDescriptor.
 */
public interface Serializer {
    SerialDescriptor getDescriptor();
    void serialize(Encoder encoder, Object obj);
}
