/*
 * Callback that receives the object a user picked from a list.
 */
package iconedit;

public interface ItemCallback {
  void pick(Object obj);
}
