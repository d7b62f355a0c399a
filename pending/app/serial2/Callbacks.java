/*
 * Declares five callbacks keyed by ClassRef descriptors that Dispatcher subclasses can invoke from
 * dispatch; only onMove takes a source and a target descriptor.
 */
package app.serial2;

import functions.SerialFunction;
import reflect.ClassRef;
import app.serial.SerialCodec;

public interface Callbacks {
    void onAdd(ClassRef descriptor, SerialFunction serialFunc);

    void onEdit(ClassRef descriptor, SerialCodec serialCodec);

    void onFetch(ClassRef descriptor, androidx.savedstate.serialization.a_2 serializer);

    void onMove(ClassRef fromDescriptor, ClassRef toDescriptor, SerialCodec serialCodec);

    void onNotify(ClassRef descriptor, SerialFunction serialFunc);
}
