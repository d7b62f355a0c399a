package app.iconpack2;

import java.util.Arrays;

/**
 * A set of ints kept in ascending order, so that callers can binary-search {@link #array}
 * (the model sorts workspace items into those on the loaded screens and the rest this way).
 */
public final class IntCallback {

    /** The values, ascending, in {@code items[0..size)}. */
    public final Values array = new Values();

    /** Adds the value if it is not in the set yet, keeping the order. */
    public void add(int value) {
        // Searches only the first size slots. A miss returns -(insertion point) - 1, so a negative
        // index means the value is absent.
        int index = Arrays.binarySearch(array.items, 0, array.size, value);
        if (index < 0) {
            array.insert(-index - 1, value);
        }
    }

    /** Growable int storage of the set. */
    public static final class Values {
        public int[] items = new int[10];
        public int size;

        void insert(int index, int value) {
            if (size == items.length) {
                // Doubles the capacity when full. Math.max guards a zero-length array, which would
                // grow to 10.
                items = Arrays.copyOf(items, Math.max(10, size * 2));
            }
            // Shifts items[index..size) up one slot to open a gap. For example, inserting 5 into
            // [2, 7, 9] moves 7 and 9 right.
            System.arraycopy(items, index, items, index + 1, size - index);
            items[index] = value;
            size++;
        }
    }
}
