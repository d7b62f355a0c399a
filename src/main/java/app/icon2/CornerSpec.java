/*
 * Immutable pair of a corner size and a corner type code with value equality; CornerShape reads
 * the size as a distance in its 100-unit square and the type through CornerTypeMap.
 */
package app.icon2;

import enums.CornerTypeUtil;

public final class CornerSpec {
    public final int value;
    public final int type;

    public CornerSpec(int value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CornerSpec)) {
            return false;
        }
        CornerSpec cornerSpec = (CornerSpec) obj;
        return cornerSpec.value == this.value && cornerSpec.type == this.type;
    }

    @Override
    public final int hashCode() {
        int valueHash = this.value;
        int typeHash = this.type;
        // Type 0 hashes as 0 without an ordinal lookup. Any other type hashes by its ordinal, so
        // equal specs still hash alike.
        if (typeHash != 0) {
            typeHash = CornerTypeUtil.ordinal(typeHash);
        }
        return typeHash + (valueHash * 31);
    }
}
