/*
 * Contract for reading image headers: the type from a ByteBuffer or stream, and the orientation
 * from a stream with a Glide ArrayPool passed in.
 */
package app.image;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageTypeParser {
    ImageHeaderParser.ImageType getType(ByteBuffer data) throws IOException;
    ImageHeaderParser.ImageType getTypeStream(InputStream is) throws IOException;
    int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException;
}
