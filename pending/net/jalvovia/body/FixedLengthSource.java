/*
 * Reads a response body of known length, counting bytesRemaining down and completing the stream as
 * successful when it reaches zero. If input ends early, the stream fails with a ProtocolException.
 * Closing before the end calls h8.c.r(this, 100) and completes as failed when that returns false
 * or throws an IOException.
 */
package net.jalvovia.body;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends AbstractSource {
	public long bytesRemaining;

	@Override
	public final long b(final r8.g buffer, long count) {
		if (this.closed) {
			throw new IllegalStateException("closed");
		}
		long bytesRead = this.bytesRemaining;
		// With nothing left, returns end of body without touching the source.
		if (bytesRead == 0L) {
			return -1L;
		}
		// Reads up to the smaller of bytesRemaining and 8192; for example, 20000 remaining reads
		// at most 8192.
		bytesRead = super.b(buffer, Math.min(bytesRead, 8192L));
		if (bytesRead != -1L) {
			this.bytesRemaining -= bytesRead;
			if (this.bytesRemaining == 0L) {
				this.complete(true, null);
			}
			return bytesRead;
		}
		final ProtocolException ex = new ProtocolException("unexpected end of stream");
		this.complete(false, ex);
		throw rethrow(ex);
	}

	@Override
	public final void close() {
		if (closed) {
			return;
		}
		if (bytesRemaining != 0L) {
			boolean discarded = false;
			try {
				discarded = h8.c.r(this, 100);
			} catch (Exception ex) {
				// An IOException while discarding is swallowed, and the body is treated as not
				// discarded.
				if (!(ex instanceof IOException)) {
					throw rethrow(ex);
				}
			}
			if (!discarded) {
				complete(false, null);
			}
		}
		closed = true;
	}

	public FixedLengthSource(final HttpStream stream) {
		super(stream);
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
