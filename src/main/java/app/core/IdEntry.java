/*
 * Cached identifier record with a fixed key, a current value, and a timestamp that is zeroed to
 * expire it.
 */
package app.core;

public final class IdEntry {
    public long time;
    public String value;
    public final String key;

    public IdEntry(String str) {
        this.key = str;
    }
}
