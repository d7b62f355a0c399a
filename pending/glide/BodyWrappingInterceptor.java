/*
 * Sends the request down the rest of the chain, then rebuilds the response with its body wrapped
 * in a ProgressResponseBody. That wrapper carries the request URL and the shared SharedState.pool
 * object as its listener, so reading the body can report download progress.
 */
package glide;

import chain.ChainImpl;

import http.Chain;
import http.Interceptor;
import http.Request;
import http.Response;
import http.ResponseBuilder;

import java.io.IOException;

/**
 * The interceptor getting the response.
 */
public final class BodyWrappingInterceptor implements Interceptor {

	/**
	 * Intercepts the response.
	 * 
	 * @return Response
	 * @throws IOException
	 */
	@Override
	public final Response intercept(final Chain chain) throws IOException {
		// Every chain given to this interceptor must be a ChainImpl; any other Chain type throws
		// ClassCastException here.
		final ChainImpl chainImpl = (ChainImpl) chain;
		final Request request = chainImpl.request;
		Response response = chainImpl.proceed(request);
		final ResponseBuilder builder = response.newBuilder();
		final String url = request.url.value;
		final ProgressResponseBody responseBody = new ProgressResponseBody();

        responseBody.url = url;
        responseBody.listener = SharedState.pool;
        responseBody.delegate = response.body;
        
		builder.body = responseBody;
		response = builder.build();
		return response;
	}

}
