/*
 * Wraps an arbitrary object, a Bitmap or a byte array as a Resource; type records which
 * constructor ran, so size, class and value are reported per kind, and recycle releases nothing.
 */
package app.resource;

import android.graphics.Bitmap;

import app.collections.Resource;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

public class WrappedResource implements Resource {

    // 0 wraps any object, 1 a bitmap, 2 a byte array
    public final int type;
    public final Object value;

    public WrappedResource(byte[] value) {
        this.type = 2;
        // A null array throws here instead of failing later in getSize.
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    public WrappedResource(Bitmap value) {
        this.type = 1;
        this.value = value;
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case 0:
                return 1;
            case 1:
                return Util.getBitmapByteSize((Bitmap) this.value);
            default:
                return ((byte[]) this.value).length;
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Class getResourceClass() {
        // Type 0 reports the wrapped object's runtime class rather than a fixed one.
        switch (this.type) {
            case 0:
                return this.value.getClass();
            case 1:
                return Bitmap.class;
            default:
                return byte[].class;
        }
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return this.value;
            case 1:
                return (Bitmap) this.value;
            default:
                return (byte[]) this.value;
        }
    }

    public WrappedResource(Object value) {
        this.type = 0;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    private final void releaseBuffer() {
    }

    private final void resetState() {
    }

    private final void releaseCache() {
    }
}
