/*
 * Maps an integer type code to the data class a loader accepts and wraps incoming objects in a
 * matching DataWrapper; getDataClass and wrap switch on the same code, so they agree on each type.
 */
package data.loader.adapter;

import android.os.ParcelFileDescriptor;

import dataload.DataWrapper;
import dataload.DataWrapperFactory;
import dataload.SimpleDataWrapper;
import render.RenderCallback;

import java.nio.ByteBuffer;

public final class BufferOrDescriptorAdapter implements DataWrapperFactory {
    public final int type;

    public BufferOrDescriptorAdapter(int type) {
        this.type = type;
    }

    @Override
    public final Class getDataClass() {
        // Code 0 selects ByteBuffer, and every code other than 0 and 1 falls to the default, so
        // negative or large codes mean ParcelFileDescriptor.
        switch (this.type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final DataWrapper wrap(Object obj) {
        // The cast must match getDataClass for the same code; any other object class throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return new RenderCallback(byteBuffer, 3);
            case 1:
                return new SimpleDataWrapper(obj, 1);
            default:
                return new SimpleDataWrapper((ParcelFileDescriptor) obj);
        }
    }
}
