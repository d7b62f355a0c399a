/*
 * Counts the bytes read through a response body. Each read that changes the running total while
 * the owner has a listener posts a SidebarTask with code 4 to the main thread.
 */
package glide;

import app.blur.SidebarTask;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Checks the download progress.
 */
public final class ProgressSource extends ForwardingSource {
	
	public long totalBytes, lastReported;
	public final ProgressResponseBody owner;

	/**
	 * Sets properties.
	 * 
	 * @param e ResponseBody
	 * @param source Source
	 */
	public ProgressSource(final ProgressResponseBody e, final Source source) {
		super(source);
		owner = e;
	}
	
	@Override
	public final long read(Buffer sk, long byteCount) throws IOException {
		// Always asks the delegate for up to 8192 bytes, whatever byteCount was passed in. At end
		// of stream, -1 adds nothing: reads of 8192, 500 and then -1 give totals of 8192, 8692 and
		// 8692.
		final long bytesRead = delegate().read(sk, 8192L);
		totalBytes += bytesRead == -1L ? 0L : bytesRead;
		
		// Posts only when the total has changed, so the final -1 read, which leaves the total
		// where it was, posts nothing.
		if (owner.listener != null && lastReported != totalBytes) {
			lastReported = totalBytes;
			
			ProgressResponseBody.mainHandler.post(new SidebarTask(this, 4));
		}
		return bytesRead;
	}

}
