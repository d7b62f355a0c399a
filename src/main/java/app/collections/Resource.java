/*
 * Contract for a typed resource that reports its size and can be recycled.
 */
package app.collections;

public interface Resource {
   Class getResourceClass();

   Object get();

   int getSize();

   void recycle();
}
