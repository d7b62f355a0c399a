/*
 * Cache key contract: equals, hashCode and updateDiskCacheKey define key identity. CHARSET fixes
 * UTF-8 for string bytes.
 */
package app.image;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");
    void updateDiskCacheKey(MessageDigest messageDigest);
    @Override
    boolean equals(Object o);
    @Override
    int hashCode();
}
