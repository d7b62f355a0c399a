package com.s22.launcher;

import java.util.ArrayList;

import svg.PathSegment;
import svg.PathSink;

/**
 * An icon shape's outline as parsed path commands (absolute coordinates), replayed into a sink.
 */
public final class IconPackState {
    public final ArrayList<PathSegment> segments = new ArrayList<>();
    /** The icon edit screen's templates: its activity, the template drawable ids, the chosen one (-1 none), the adapter row of template 0. */
    public Object buffer;
    public final ArrayList<Integer> source = new ArrayList<>();
    public int pos = -1;
    public int end = 1;

    public IconPackState() {
    }

    public IconPackState(Object buffer) {
        this.buffer = buffer;
    }

    /**
     * Values per command: M and L take x, y; Q takes four; C takes six. A takes seven: rx, ry,
     * rotation, large-arc flag, sweep flag, x, y, with each flag true when non-zero. Unknown
     * commands are skipped.
     */
    public void writeTo(PathSink sink) {
        for (PathSegment s : segments) {
            float[] v = s.values;
            switch (s.type) {
                case 'M':
                    sink.moveTo2(v[0], v[1]);
                    break;
                case 'L':
                    sink.lineTo2(v[0], v[1]);
                    break;
                case 'C':
                    sink.cubicTo2(v[0], v[1], v[2], v[3], v[4], v[5]);
                    break;
                case 'Q':
                    sink.quadTo2(v[0], v[1], v[2], v[3]);
                    break;
                case 'A':
                    sink.arcTo(v[0], v[1], v[2], v[3] != 0f, v[4] != 0f, v[5], v[6]);
                    break;
                case 'Z':
                    sink.close();
                    break;
                default:
                    break;
            }
        }
    }
}
