package app.collections;

/**
 * A test of a time or size value against a limit.
 */
public interface Deadline {

    boolean test(long value);
}
