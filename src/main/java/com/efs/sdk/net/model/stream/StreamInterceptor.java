package com.efs.sdk.net.model.stream;

import java.io.IOException;
import java.io.InputStream;

public interface StreamInterceptor {
    void setRequestListener(Request2 requestListener);

    void setResponseListener(Response2 response2);

    /**
     * Intercept InputStream return a new InputStream to replace the origin body.
     *
     * @param body origin body stream.
     * @return new InputStream.
     */
    InputStream interceptStream(String origin, String method, String url, InputStream body);

    /**
     * 获取拦截器名称。
     */
    String getName();

    void reset();

    interface Tagged {
        String getTag();
    }

    interface Request2 extends Tagged {
        String getUrl();

        String getMethod();

        /**
         * Returns the request body.
         */
        byte[] readBody() throws IOException;
    }

    interface ResultInfo {
        int getCode();

        String getMessage();
    }

    /**
     * Adds no members of its own; it exists so a response can be passed where a Response2 is
     * expected while exposing only the ResultInfo code and message.
     */
    interface Response2 extends ResultInfo {
    }
}
