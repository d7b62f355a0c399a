/*
 * Immutable set of four color ints, one per icon corner, with value-based equals and hashCode.
 * IconShapeProcessor fills it from edge samples for square icons, and ShapeParams uses an all-zero
 * instance when no colors are given.
 */
package app.icon2;

public final class CornerColors {
    public final int topLeft;
    public final int bottomLeft;
    public final int topRight;
    public final int bottomRight;

    /**
     * Gives all four corners the same color.
     */
    public CornerColors(int color) {
        this.topLeft = color;
        this.bottomLeft = color;
        this.topRight = color;
        this.bottomRight = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CornerColors)) {
            return false;
        }
        CornerColors cornerColors = (CornerColors) obj;
        // A null argument fails the instanceof test above, so it returns false before any field is
        // read.
        return this.topLeft == cornerColors.topLeft && this.bottomLeft == cornerColors.bottomLeft && this.topRight == cornerColors.topRight && this.bottomRight == cornerColors.bottomRight;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; int overflow wraps silently.
        // Equal objects always hash alike.
        return (((((this.topLeft * 31) + this.bottomLeft) * 31) + this.topRight) * 31) + this.bottomRight;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CornerColors(topLeft=");
        builder.append(this.topLeft);
        builder.append(", bottomLeft=");
        builder.append(this.bottomLeft);
        builder.append(", topRight=");
        builder.append(this.topRight);
        builder.append(", mBottomRight=");
        builder.append(this.bottomRight);
        builder.append(")");
        return builder.toString();
    }

    /**
     * The arguments run left column first (tl, bl), then right column (tr, br), not clockwise;
     * computeShapeParams passes left strongest, left opaque, right strongest, right opaque in that
     * order.
     */
    public CornerColors(int tl, int bl, int tr, int br) {
        this.topLeft = tl;
        this.bottomLeft = bl;
        this.topRight = tr;
        this.bottomRight = br;
    }
}
