/*
 * A named option with a default value and a KeyUpdater that writes the option into a disk-cache
 * digest. Identity depends only on the key string: two instances with the same key are equal even
 * if their values or updaters differ. Options uses these objects as map keys and lazily fills
 * encodedKey with the key's UTF-8 bytes.
 */
package app.image;

import android.text.TextUtils;

public final class DiskStrategy {
    /**
     * Adds nothing to the digest, so options made through create leave the disk-cache key
     * unchanged.
     */
    public static final KeyUpdater DEFAULT_UPDATER = (keyBytes, value, messageDigest) -> { };
    public final KeyUpdater updater;
    public final String key;
    public final Object value;
    public volatile byte[] encodedKey;

    public DiskStrategy(String key, Object value, KeyUpdater updater) {
        // A null or empty key is rejected because equals, hashCode and the digest bytes all depend
        // on it.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.value = value;
            this.updater = updater;
        }
    }

    public static DiskStrategy create(Object defaultValue, String id) {
        KeyUpdater updater = DEFAULT_UPDATER;
        return new DiskStrategy(id, defaultValue, updater);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof DiskStrategy) {
            DiskStrategy other = (DiskStrategy) o;
            return key.equals(other.key);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return "Option{key='" + key + "'}";
    }
}
