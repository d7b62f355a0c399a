/*
 * Serves MediaDataSource reads from an in-memory ByteBuffer by absolute position. The buffer's
 * limit is the reported size. Every read moves the buffer's position.
 */
package app.stream;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/**
 * Lets a MediaMetadataRetriever read a video held in memory.
 */
public final class ByteBufferSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        // -1 is the end-of-data answer MediaDataSource expects.
        if (position >= buffer.limit()) {
            return -1;
        }
        buffer.position((int) position);
        // Example: limit 100, position 90, size 32 gives min(32, 10) = 10 bytes copied.
        int count = Math.min(size, buffer.remaining());
        buffer.get(out, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
