package com.s22.launcher.locker;

/**
 * One dot of the 3x3 unlock pattern grid: row {@link #group} and column {@link #index}, 0 to 2.
 * The nine dots are shared instances, so cells compare by identity.
 */
public final class LockerEntry {
    /**
     * Built once, so of always returns the same instance for a cell and == compares cells.
     */
    private static final LockerEntry[][] CELLS = new LockerEntry[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new LockerEntry(row, column);
            }
        }
    }

    public final int group;
    public final int index;

    private LockerEntry(int group, int index) {
        this.group = group;
        this.index = index;
    }

    /**
     * Throws IllegalArgumentException outside 0 to 2 and never returns null.
     */
    public static LockerEntry of(int group, int index) {
        if (group < 0 || group > 2 || index < 0 || index > 2) {
            throw new IllegalArgumentException("row and column must be in range 0-2");
        }
        return CELLS[group][index];
    }

    @Override
    public String toString() {
        return "(row=" + group + ",clmn=" + index + ")";
    }
}
