/*
 * Reads a response body with no declared length until the source returns -1, which completes the
 * stream as successful. Closing before that point completes it as failed.
 */
package net.jalvovia.body;

public final class UnknownLengthSource extends AbstractSource {
	public boolean finished;

	@Override
	public final long b(final r8.g buffer, long count) {
		if (closed) {
			throw new IllegalStateException("closed");
		}
		// Once the end has been seen, later reads return -1 without touching the stream.
		if (this.finished) {
			return -1L;
		}
		// Each read asks for up to 8192 bytes.
		long read = super.b(buffer, 8192L);
		if (read == -1L) {
			finished = true;
			complete(true, null);
			return -1L;
		} else {
			return read;
		}
	}

	@Override
	public final void close() {
		if (closed) {
			return;
		}
		if (!this.finished) {
			this.complete(false, null);
		}
		this.closed = true;
	}

	public UnknownLengthSource(final HttpStream httpStream) {
		super(httpStream);
	}
}
