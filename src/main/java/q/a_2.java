package q;

/**
 * An entry of a chain linked through {@link #r}, the next entry (null at the end).
 */
public class a_2 {
    /**
     * Walking the chain stops at the first entry whose r is null.
     */
    public a_2 r;
}
