/*
 * Serializable record of one intercepted HTTP call: URL, method, status code, content type, body
 * size, cost time and a curl string, plus a package-private request id and creation time.
 */
package com.efs.sdk.net.model;

import java.io.Serializable;

public final class InterceptorModel implements Serializable {
    public String curl;
    public long costTime;
    public int statusCode;
    public long bodySize;
    public String method;
    public String contentType;
    public String url;
    long createTime;
    String requestId;

    @Override
    public final String toString() {
        return "OkHttpInterceptorModle{mRequestId='" + this.requestId + "', mUrl='" + this.url + "', mMethod='" + this.method + "', mStatus=" + this.statusCode + ", mContentType='" + this.contentType + "', mCreateTime=" + this.createTime + ", mCURL='" + this.curl + "'}";
    }
}
