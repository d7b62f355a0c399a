/*
 * Callback that receives the direction code FlingDetector computes each time a finger lifts.
 */
package app.gesture;

public interface FlingListener {
    void OnFling(int direction);
}
