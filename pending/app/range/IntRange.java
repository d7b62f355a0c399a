/*
 * Models a closed integer range over the inherited first and last fields, where the range is empty
 * when first exceeds last. Every empty range equals every other empty range and hashes to -1.
 * equals compares only the two bounds.
 */
package app.range;

public final class IntRange extends IntProgression implements ClosedRange {
   public static final IntRange EMPTY;

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof IntRange) {
         if (this.isEmpty() && ((IntRange)other).isEmpty()) {
            result = true;
         } else {
            // Non-empty ranges are equal when both bounds match, so the step is not compared.
            if (this.first == ((IntRange)other).first && this.last == ((IntRange)other).last) {
               result = true;
            } else {
               result = false;
            }
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Comparable getEndInclusive() {
      return this.last;
   }

   @Override
   public final Comparable getStart() {
      return this.first;
   }

   @Override
   public final int hashCode() {
      if (this.isEmpty()) {
         return -1;
      } else {
         int first = this.first;
         // Example: 2..5 hashes to 2*31+5 = 67.
         return first * 31 + this.last;
      }
   }

   @Override
   public final boolean isEmpty() {
      // Example: 3..2 is empty, while 3..3 holds one value.
      return this.first > this.last;
   }

   @Override
   public final String toString() {
      return this.first + ".." + this.last;
   }

   public IntRange(int start, int endInclusive, int step) {
      super(start, endInclusive, step);
   }

   static {
      // A start of 1 above an end of 0 makes this shared instance empty.
      EMPTY = new IntRange(1, 0, 1);
   }
}
