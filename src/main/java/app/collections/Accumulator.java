package app.collections;

/**
 * The object the type-3 pool factory hands out when its pool is empty.
 */
public final class Accumulator {
}
