/*
 * Contract for a step that starts loading on request and can cancel the work it has started.
 */
package app.collections;

public interface DataGenerator {
   void cancel();

   boolean startNext();
}
