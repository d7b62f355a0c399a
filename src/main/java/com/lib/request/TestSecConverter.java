package com.lib.request;

/**
 * Decrypts text bodies for {@link com.lib.request.interceptor.DecryptInterceptor}. The first commit
 * carries no key or cipher for them, so no body can be decrypted here: null tells the interceptor to
 * hand the bytes on unchanged.
 */
public final class TestSecConverter {

    private TestSecConverter() {
    }

    /**
     * Returns null for every input, an empty or null array included.
     */
    public static byte[] decrypt(byte[] source) {
        return null;
    }
}
