/*
 * Static tables that turn a corner type's ordinal into the segment kind CornerShape.getPath draws:
 * 1 curve, 2 arc, 3 straight line. Ordinals left unset stay 0, which draws no corner segment.
 */
package app.icon2;

import enums.CornerTypeUtil;

public abstract class CornerTypeMap {
    public static final int[] topRightMap = new int[CornerTypeUtil.values(3).length];
    public static final int[] topLeftMap = new int[CornerTypeUtil.values(3).length];
    public static final int[] bottomLeftMap = new int[CornerTypeUtil.values(3).length];
    public static final int[] bottomRightMap = new int[CornerTypeUtil.values(3).length];

    static {
        // The four tables hold identical entries. Indexes 0 to 2 must exist, so
        // CornerTypeUtil.values(3) needs at least three elements or class initialization fails.
        topLeftMap[2] = 1;
        topLeftMap[1] = 2;
        topLeftMap[0] = 3;
        topRightMap[2] = 1;
        topRightMap[1] = 2;
        topRightMap[0] = 3;
        bottomRightMap[2] = 1;
        bottomRightMap[1] = 2;
        bottomRightMap[0] = 3;
        bottomLeftMap[2] = 1;
        bottomLeftMap[1] = 2;
        bottomLeftMap[0] = 3;
    }
}
