package imageheader;

import java.io.IOException;

/**
 * Reads the bytes of an image header in big-endian order.
 */
public interface HeaderReader {
    /**
     * A short so that values 0..255 stay positive.
     */
    short readUInt8() throws IOException;

    int readUInt16() throws IOException;

    long skip(long n) throws IOException;
}
