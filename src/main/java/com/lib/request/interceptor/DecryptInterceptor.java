/*
 * Post-processes successful responses that have a body and a content type. For URLs ending in
 * ".arar" it reads the first ten body bytes, turns them into a "zip_password" header and keeps the
 * same body. For text content types it buffers the whole body and replaces it with
 * TestSecConverter.decrypt's output, or with the original bytes when decryption fails. Every other
 * response, and any exception thrown along the way, yields the response from the chain unchanged.
 */
package com.lib.request.interceptor;

import android.text.TextUtils;

import com.lib.request.TestSecConverter;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okio.BufferedSource;

public class DecryptInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (!response.isSuccessful()){
            return response;
        }

        ResponseBody oldBody = response.body();
        if (oldBody == null) {
            return response;
        }

        try {
            BufferedSource bodySource = oldBody.source();
            MediaType contentType = oldBody.contentType();
            if (contentType == null) {
                return response;
            }

            URL url;
            try {
                url = new URL(request.url().toString());
            } catch (MalformedURLException e) {
                // This RuntimeException is caught by the outer catch below, so a malformed URL
                // also ends in returning the untouched response.
                throw new RuntimeException(e);
            }

            if (url.toString().endsWith(".arar")) {
                // Buffers at least 8 KiB, or the whole body if it is shorter, before the ten-byte
                // read; bytes read through this stream are consumed, so whoever reads the returned
                // body starts after them.
                bodySource.request(8 * 1024);
                InputStream sourceInputStream = bodySource.inputStream();
                byte[] dst = new byte[10];
                sourceInputStream.read(dst);
                // the zip password is stored bit-inverted in the first 10 bytes
                for (int i = 0; i < dst.length; i++) {
                    dst[i] = (byte) ~dst[i];
                }
                String password = new String(dst);
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.addHeader("zip_password", password);
                return responseBuilder.build();
            }

            // 只解密文本
            if (TextUtils.equals("text", contentType.type())) {
                // Long.MAX_VALUE pulls the whole body into the buffer, so readByteArray exhausts
                // the source and both branches below must wrap the bytes in a new body.
                bodySource.request(Long.MAX_VALUE);
                byte[] source = bodySource.readByteArray();

                byte[] bytes;
                try {
                    bytes = TestSecConverter.decrypt(source);
                } catch (Exception e) {
                    bytes = null;
                }
                if (bytes != null) {
                    ResponseBody body = ResponseBody.create(contentType, bytes);
                    Response.Builder responseBuilder = response.newBuilder();
                    responseBuilder.body(body);
                    return responseBuilder.build();
                } else {
                    // If decryption returns null or fails, the already consumed bytes are rewrapped so the
                    // body can still be read.
                    ResponseBody body = ResponseBody.create(contentType, source);
                    Response.Builder responseBuilder = response.newBuilder();
                    responseBuilder.body(body);
                    return responseBuilder.build();
                }
            }
        } catch (Exception e) {
        }

        return response;
    }
}
