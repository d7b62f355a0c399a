package app.serial;

import app.codec.Decoder;
import app.descriptor.SerialDescriptor;

/**
 * Reads an object from a Decoder, with its shape described by getDescriptor.
 */
public interface Deserializer {
    Object deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();
}
