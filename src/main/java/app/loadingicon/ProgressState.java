/*
 * Mutable holder for a segmented progress indicator's bounds, segment counts, progress, speed and
 * offset, starting with 7 of at most 10 segments.
 */
package app.loadingicon;

import android.graphics.RectF;

public final class ProgressState {
    public final RectF bounds = new RectF();
    public final int maxSegments;
    public int segmentCount = 7;
    public float progress;
    public float speed;
    public float offset;

    public ProgressState() {
        maxSegments = 10;
    }
}
