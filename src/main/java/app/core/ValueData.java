/*
 * Plain holder for a string value, an int code and an expiry, with a readable toString.
 */
package app.core;

public final class ValueData {
    public String value;
    public int code;
    public long expired;

    @Override
    public final String toString() {
        return "ValueData{value='" + this.value + "', code=" + this.code + ", expired=" + this.expired + '}';
    }
}
