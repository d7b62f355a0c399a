/*
 * Callbacks implemented by objects registered with TimeChangeManager.
 */
package app.ui.layout;

public interface TimeChangeListener {
   void onDateChange();
   void onTimeChange();
   void onTimeTick();
   void removeSecondUpdate();
}
