/*
 * Contract for writing an object to a kotlinx Encoder according to its serial descriptor.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface Serializer {
    SerialDescriptor getDescriptor();
    void serialize(Encoder encoder, Object obj);
}
