/*
 * Map from DiskStrategy options to values that contributes to a disk-cache key. updateDiskCacheKey
 * walks entries in map index order. For each entry it encodes the option key to UTF-8 once, then
 * passes the bytes and value to that option's updater. getValue falls back to the option's default
 * when the option is absent. Equality and hash follow the map contents.
 */
package app.image;

import androidx.collection.SimpleArrayMap;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap values = new ArrayMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        for(int i = 0; i < this.values.size(); ++i) {
            DiskStrategy key = (DiskStrategy)this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            KeyUpdater updater = key.updater;
            // The bytes are cached on the shared option object, so every Options holding that
            // option reuses them in later digests.
            if (key.encodedKey == null) {
                key.encodedKey = key.key.getBytes(CHARSET);
            }

            updater.update(key.encodedKey, value, messageDigest);
        }

    }

    public final Object getValue(DiskStrategy option) {
        SimpleArrayMap map = this.values;
        // containsKey separates an entry stored as null from a missing one. An explicit null
        // returns null, not the default.
        return map.containsKey(option) ? map.get(option) : option.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options)o;
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Options{values=");
        builder.append(this.values);
        builder.append('}');
        return builder.toString();
    }
}
