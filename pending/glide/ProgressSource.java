package glide;

import app.blur.SidebarTask;

import stream.Buffer2;
import stream.ForwardingSink;
import stream.Sink;

/**
 * Checks the download progress.
 */
public final class ProgressSource extends ForwardingSink {
	
	public long totalBytes, lastReported;
	public final ProgressResponseBody owner;

	/**
	 * Sets properties.
	 * 
	 * @param e ResponseBody
	 * @param source Source
	 */
	public ProgressSource(final ProgressResponseBody e, final Sink source) {
		super(source);
		owner = e;
	}
	
	@Override
	public final long read(Buffer2 sk, long byteCount) {
		// Always asks the delegate for 8192 bytes, ignoring byteCount.
		final long bytesRead = delegate.read(sk, 8192L);
		// -1 marks end of stream and must not lower the total.
		totalBytes += bytesRead == -1L ? 0L : bytesRead;
		
		// Posts only when bytes advanced, so repeated end-of-stream reads post nothing.
		if (owner.listener != null && lastReported != totalBytes) {
			lastReported = totalBytes;
			
			ProgressResponseBody.mainHandler.post(new SidebarTask(this, 4));
		}
		return bytesRead;
	}

}
