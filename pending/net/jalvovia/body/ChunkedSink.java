/*
 * Writes a request body to an HttpStream's sink in chunked transfer encoding. Each non-empty write
 * emits the count, CRLF, the data and CRLF. close writes the terminating chunk once, detaches the
 * timeout delegate and sets the stream state to 3.
 */
package net.jalvovia.body;

import r8.m_2;
import r8.r_2;
import r8.w_2;
import r8.z_2;

public final class ChunkedSink implements w_2, AutoCloseable {
	public final m_2 timeout;
	public boolean closed;
	public final HttpStream stream;

	public ChunkedSink(final HttpStream stream) {
		this.timeout = new m_2(stream.sink.b.e());
		this.stream = stream;
	}

	@Override
	public final synchronized void close() {
		if (this.closed) {
			return;
		}
		this.closed = true;
		// In chunked encoding, a zero-size chunk followed by a blank line ends the body.
		this.stream.sink.k("0\r\n\r\n");
		m_2 timeout = this.timeout;
		z_2 delegate = timeout.e;
		timeout.e = z_2.d;
		delegate.a();
		delegate.b();
		this.stream.state = 3;
	}

	@Override
	public final z_2 e() {
		return this.timeout;
	}

	@Override
	public final synchronized void flush() {
		if (closed) {
			return;
		}
		this.stream.sink.flush();
	}

	@Override
	public final void h(final r8.g buffer, long count) {
		if (this.closed) {
			throw new IllegalStateException("closed");
		} else if (count == 0L) {
			// Empty writes are skipped, because a size-0 chunk would end the body early.
			return;
		} else {
			HttpStream stream = this.stream;
			final r_2 sink = stream.sink;
			if (sink.c) {
				throw new IllegalStateException("closed");
			} else {
				sink.a.J(count);
				sink.a();
				r_2 sink2 = stream.sink;
				sink2.k("\r\n");
				sink2.h(buffer, count);
				sink2.k("\r\n");
			}
		}
	}
}
