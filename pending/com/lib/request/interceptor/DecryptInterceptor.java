package com.lib.request.interceptor;

import android.text.TextUtils;

import com.lib.request.TestSecConverter;

import g8.e0_2;
import g8.f0_2;
import g8.g0_2;
import g8.q0_2;
import g8.u0_2;
import g8.v0_2;
import g8.y0_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import k8.f;

import r8.i_2;

/**
 * Rewrites successful response bodies: it extracts a password header for ".arar" URLs and decrypts
 * text bodies.
 */
public class DecryptInterceptor implements f0_2 {
    @Override
    public final v0_2 intercept(e0_2 chain) throws IOException {
        f realChain = ((f) chain);
        q0_2 request = realChain.f;
        v0_2 response = realChain.a(request);

        // Failed responses and responses without a body or content type pass through untouched.
        if (!response.i()){
            return response;
        }

        y0_2 oldBody = response.g;
        if (oldBody == null) {
            return response;
        }

        try {
            i_2 bodySource = oldBody.source();
            g0_2 contentType = oldBody.contentType();
            if (contentType == null) {
                return response;
            }

            URL url;
            try {
                url = new URL(request.a.i);
            } catch (MalformedURLException e) {
                // The URL comes from an already-built request, so a malformed value is treated as
                // a programming error.
                throw new RuntimeException(e);
            }

            if (url.toString().endsWith(".arar")) {
                // Buffers up to 8 KiB so the 10-byte prefix can be read from the stream.
                bodySource.n(8 * 1024);
                InputStream sourceInputStream = bodySource.s();
                byte[] dst = new byte[10];
                // A short read leaves the rest of dst as zero bytes, which are then inverted.
                sourceInputStream.read(dst);
                // the zip password is stored bit-inverted in the first 10 bytes
                for (int i = 0; i < dst.length; i++) {
                    dst[i] = (byte) ~dst[i];
                }
                String password = new String(dst);
                u0_2 responseBuilder = response.m();
                // The body is left in place, and the password travels to callers only as the
                // "zip_password" header.
                responseBuilder.f.a("zip_password", password);
                return responseBuilder.a();
            }

            // 只解密文本
            if (TextUtils.equals("text", contentType.b)) {
                // Buffers the whole body, because decryption needs all of it.
                bodySource.n(Long.MAX_VALUE);
                byte[] source = bodySource.g();

                byte[] bytes = TestSecConverter.decrypt(source);
                if (bytes != null) {
                    y0_2 body = y0_2.create(contentType, bytes);
                    u0_2 responseBuilder = response.m();
                    responseBuilder.g = body;
                    return responseBuilder.a();
                } else {
                    // If decryption returns null, the already consumed bytes are rewrapped so the
                    // body can still be read.
                    y0_2 body = y0_2.create(contentType, source);
                    u0_2 responseBuilder = response.m();
                    responseBuilder.g = body;
                    return responseBuilder.a();
                }
            }
        } catch (Exception e) {
        }

        return response;
    }
}
