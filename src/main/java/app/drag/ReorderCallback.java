package app.drag;

/**
 * A reorder step handed to a path-selection callback, which tells whether it accepts it.
 */
public interface ReorderCallback {
}
