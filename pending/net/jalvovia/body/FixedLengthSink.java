/*
 * Writes a request body of a length fixed at construction, counting bytesRemaining down on each
 * write. A write larger than what remains fails with a ProtocolException. close fails the same way
 * while bytes are still owed; otherwise it detaches the timeout delegate and sets the stream state
 * to 3.
 */
package net.jalvovia.body;

import java.net.ProtocolException;

import r8.m_2;
import r8.w_2;
import r8.z_2;

public final class FixedLengthSink implements w_2, AutoCloseable {
	public final m_2 timeout;
	public boolean closed;
	public final HttpStream stream;
	public long bytesRemaining;

	public FixedLengthSink(final HttpStream stream, final long bytesRemaining) {
		this.stream = stream;
		this.timeout = new m_2(stream.sink.b.e());
		this.bytesRemaining = bytesRemaining;
	}

	@Override
	public final void close() {
		if (!closed) {
			closed = true;
			// closed is already true here, so a close that throws for a short body is not retried,
			// and the stream state stays unchanged.
			if (bytesRemaining > 0L) {
				throw rethrow(new ProtocolException("unexpected end of stream"));
			}
			m_2 timeout = this.timeout;
			z_2 delegate = timeout.e;
			timeout.e = z_2.d;
			delegate.a();
			delegate.b();
			stream.state = 3;
		}
	}

	@Override
	public final z_2 e() {
		return timeout;
	}

	@Override
	public final void flush() {
		if (closed) {
			return;
		}
		this.stream.sink.flush();
	}

	@Override
	public final void h(final r8.g s, long byteCount) {
		if (closed) {
			throw new IllegalStateException("closed");
		} else {
			long size = s.b;
			// Rejects a negative count or a count larger than the source's size s.b.
			if (byteCount < 0L || 0L > size || size < byteCount) {
				throw new ArrayIndexOutOfBoundsException();
			}
			// Example: with 10 remaining, a write of 12 throws "expected 10 bytes but received 12"
			// and writes nothing.
			if (byteCount > bytesRemaining) {
				throw rethrow(new ProtocolException("expected " + bytesRemaining + " bytes but received " + byteCount));
			} else {
				stream.sink.h(s, byteCount);
				bytesRemaining -= byteCount;
			}
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
