package enums;

/**
 * The corner types, held as ints: type n is the constant of ordinal n - 1, 0 stands for none.
 */
public final class CornerTypeUtil {

    /** The types 1 .. count. */
    public static int[] values(int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            // Type 0 means none, so numbering starts at 1: count 3 gives {1, 2, 3}.
            types[i] = i + 1;
        }
        return types;
    }

    public static int ordinal(int type) {
        // Type 0 gives -1, which is no ordinal.
        return type - 1;
    }
}
