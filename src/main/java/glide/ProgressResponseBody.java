/*
 * Response body that forwards length and content type to the delegate and reads its bytes through
 * a ProgressSource. mainHandler is shared by all instances and posts onto the main looper;
 * ProgressSource uses it for progress callbacks. delegate must be set before any method is called.
 */
package glide;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * The progress response body.
 */
public final class ProgressResponseBody extends ResponseBody {
	
	public final static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public String url;
	public Object listener;
    public ResponseBody delegate;
    public BufferedSource bufferedSource;
	
	@Override
	public final long contentLength() {
		return delegate.contentLength();
	}

	@Override
	public final MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public final BufferedSource source() {
		// Built on the first call and cached, so every call returns the same buffered stream and
		// the bytes are counted by a single ProgressSource.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
		}
		return bufferedSource;
	}
	
}
