// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A stream that counts the bytes read from it ({@code a}) and reads numbers in the byte order of
 * {@code c}.
 */
public class a_2 extends FilterInputStream {
    public int a;
    public final ByteBuffer c = ByteBuffer.allocate(4);

    public a_2(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int value = in.read();
        if (value >= 0) {
            a++;
        }
        return value;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = in.read(b, off, len);
        if (count > 0) {
            a += count;
        }
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        a += (int) skipped;
        return skipped;
    }

    void readFully(byte[] b, int length) throws IOException {
        int done = 0;
        while (done < length) {
            int count = read(b, done, length - done);
            if (count < 0) {
                throw new EOFException();
            }
            done += count;
        }
    }

    void skipTo(long offset) throws IOException {
        while (a < offset) {
            if (skip(offset - a) <= 0 && read() < 0) {
                throw new EOFException();
            }
        }
    }

    int readUnsignedShort() throws IOException {
        readFully(c.array(), 2);
        return c.getShort(0) & 0xffff;
    }

    long readUnsignedInt() throws IOException {
        readFully(c.array(), 4);
        return c.getInt(0) & 0xffffffffL;
    }
}
