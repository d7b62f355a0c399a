/*
 * Base for rectangle grips. It holds the two edges a grip drags (either may be null) and a
 * TaskHolder used as a reorderable pair of them. resize clamps each non-null edge of the pair, in
 * the pair's current order, with a fixed factor of 1. Subclasses implement constrain for
 * ratio-locked drags.
 */
package app.resize;

import android.graphics.Rect;

import app.core.TaskHolder;
import app.ui.edge.RectEdge;

public abstract class ResizeHandle {

    public final RectEdge startEdge;
    public final RectEdge endEdge;
    public final TaskHolder pair;

    public ResizeHandle(RectEdge start, RectEdge end) {
        this.startEdge = start;
        this.endEdge = end;
        TaskHolder task = new TaskHolder(18, false);
        task.extra = start;
        task.target = end;
        this.pair = task;
    }

    public void resize(float x, float y, Rect bounds, float threshold) {
        RectEdge start = (RectEdge) this.pair.extra;
        RectEdge end = (RectEdge) this.pair.target;
        if (start != null) {
            start.clampToRect(bounds, x, y, threshold, 1.0f);
        }
        if (end != null) {
            end.clampToRect(bounds, x, y, threshold, 1.0f);
        }
    }

    public abstract void constrain(Rect bounds, float x, float y, float scale, float threshold);
}
