/*
 * Wraps a read source so each read goes to the delegate in chunks of up to 8192 bytes, while
 * failures and the end of data are reported. An IOException during a read, or a close that does
 * not report success, calls the failure callback. Reaching the end of data closes the buffer
 * instead. The closed flag is shared by read and close, so at most one of these two outcomes ever
 * happens.
 */
package io.source;

import java.io.IOException;

import g8.d_2;
import h8.c;
import r8.g;
import r8.i_2;
import r8.r_2;
import r8.x_2;
import r8.z_2;

public final class CloseOnErrorSource implements x_2, AutoCloseable {

    public final i_2 delegate;
    public final d_2 onFailure;
    public final r_2 buffer;
    /**
     * Set by the first failed read, end of data, or unsuccessful close; every later path then
     * skips its callback or buffer close.
     */
    public boolean closed;

    public CloseOnErrorSource(i_2 sink, d_2 onFailure, r_2 buffer) {
        this.delegate = sink;
        this.onFailure = onFailure;
        this.buffer = buffer;
    }

    @Override
    public long b(g sink, long byteCount) {
        long bytesRead;
        try {
            bytesRead = delegate.b(sink, 8192L);
        } catch (Exception e) {
            // Only I/O failures abort; everything is rethrown unchanged.
            if (e instanceof IOException && !closed) {
                closed = true;
                onFailure.a();
            }
            throw e;
        }

        r_2 segment = buffer;
        // A -1 result is passed on as -1, and the buffer is closed only the first time it is seen.
        if (bytesRead == -1L) {
            if (!closed) {
                closed = true;
                segment.close();
            }
            return -1L;
        }

        // Copy the bytes just read into the secondary sink.
        sink.m(segment.a, sink.b - bytesRead, bytesRead);
        segment.a();

        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {

            boolean success = false;
            try {
                // A true result counts as a clean close and skips the failure callback.
                success = c.r(this, 100);
            } catch (Exception e) {
                // An IOException is treated like a false result; any other exception propagates
                // before the delegate is closed.
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }

            if (!success) {
                closed = true;
                onFailure.a();
            }
        }

        // Reached even when this source was already closed, so the delegate is closed on every
        // normal exit from close.
        delegate.close();
    }

    @Override
    public z_2 e() {
        return delegate.e();
    }
}
