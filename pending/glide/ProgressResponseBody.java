package glide;

import android.os.Handler;
import android.os.Looper;

import http.MediaType;
import http.ResponseBody;

import stream.BufferedStream;
import stream.Sink;

/**
 * The progress response body.
 */
public final class ProgressResponseBody extends ResponseBody {
	
	/**
	 * Progress callbacks are posted here so they run on the main thread.
	 */
	public final static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public String url;
	public androidx.constraintlayout.core.state.b_2 listener;
    public ResponseBody delegate;
    public BufferedStream bufferedSource;
	
	@Override
	public final long contentLength() {
		return delegate.contentLength();
	}

	@Override
	public final MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public final Sink source() {
		// Created once and reused, so every caller shares one count over the same stream.
		if (bufferedSource == null) {
			bufferedSource = new BufferedStream(new ProgressSource(this, delegate.source()));
		}
		return bufferedSource;
	}
	
}
