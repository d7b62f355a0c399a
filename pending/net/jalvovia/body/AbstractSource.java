/*
 * Base for response-body readers over an HttpStream. Each read goes to the stream's source and
 * adds any positive count to bytesRead. complete moves the stream from state 5 to 6, detaches the
 * timeout delegate, and reports the outcome and byte total to the allocator when one is set.
 * Subclasses decide when to call complete.
 */
package net.jalvovia.body;

import java.io.IOException;

import r8.m_2;
import r8.x_2;
import r8.z_2;

public abstract class AbstractSource implements x_2 {
	public final m_2 timeout;
	public boolean closed;
	public final HttpStream connection;
	public long bytesRead;

	public AbstractSource(final HttpStream connection) {
		this.timeout = new m_2(connection.source.b.e());
		this.connection = connection;
		bytesRead = 0L;
	}

	@Override
	public long b(final r8.g buffer, long count) {
		try {
			// A result of zero or less, such as -1 at end of input, leaves the count unchanged.
			long bytesRead = this.connection.source.b(buffer, count);
			if (bytesRead > 0L) {
				this.bytesRead += bytesRead;
			}
			return bytesRead;
		} catch (Exception ex) {
			if (ex instanceof IOException) {
				// An IOException ends the body as failed before it is rethrown; other exceptions
				// propagate without completing.
				this.complete(false, (IOException) ex);
			}
			throw rethrow(ex);
		}
	}

	public final void complete(final boolean success, IOException ex) {
		HttpStream connection = this.connection;
		// If the stream is already in state 6, a second call returns without releasing again.
		if (connection.state == 6) {
			return;
		}
		if (connection.state != 5) {
			throw new IllegalStateException("state: " + connection.state);
		}
		m_2 timeout = this.timeout;
		z_2 delegate = timeout.e;
		this.timeout.e = z_2.d;
		delegate.a();
		delegate.b();
		connection.state = 6;
		j8.e streamAllocation = connection.allocator;
		if (streamAllocation != null) {
			// Passes !success, so the flag is true when the body failed.
			streamAllocation.h(!success, connection, this.bytesRead, ex);
		}
	}

	@Override
	public final z_2 e() {
		return this.timeout;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
