/*
 * Immutable pairing of an integer code with a display label.
 */
package app.prime;

public final class CodeLabelPair {
    public final int code;
    public final String label;

    public CodeLabelPair(int c, String s) {
        code = c;
        label = s;
    }
}
