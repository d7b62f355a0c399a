/*
 * Retrofit GET endpoints: an arbitrary URL, either buffered or streamed, and the base URL itself
 * with type and version query parameters.
 */
package com.lib.request.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NodeService {

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> getUrlStreaming(@Url String url);

    /**
     * The nodeType argument is sent as the version query parameter.
     */
    @GET(".")
    Call<ResponseBody> getNodeByTypeVersion(@Query("type") String type, @Query("version") String nodeType);

}
