/*
 * Iterates integers from start toward end by a fixed step of either sign, and stops after
 * returning the value equal to finalElement. For an empty progression, such as start 5, end 1,
 * step 1, the constructor sets hasNext to false.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
   public final int finalElement;
   public boolean hasNext;
   public int next;
   public final int step;

   public IntProgressionIterator(int start, int end, int step) {
      this.step = step;
      this.finalElement = end;
      boolean hasElements = true;
      if (step > 0) {
         if (start > end) {
            hasElements = false;
         }
      } else if (start < end) {
         hasElements = false;
      }

      this.hasNext = hasElements;
      if (!hasElements) {
         // next is parked at end, so a call to nextInt after hasNext is false throws.
         start = end;
      }

      this.next = start;
   }

   @Override
   public final boolean hasNext() {
      return this.hasNext;
   }

   @Override
   public final int nextInt() {
      int value = this.next;
      // The end must be reachable by whole steps, as with 1, 3, 5 for end 5 and step 2; reaching
      // it clears hasNext.
      if (value == this.finalElement) {
         if (this.hasNext) {
            this.hasNext = false;
            return value;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         this.next += this.step;
         return value;
      }
   }
}
