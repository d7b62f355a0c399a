package com.gardera.launcher.grahpics;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/**
 * A triangle given as a closed path within its standard size (the popup arrow).
 */
public class TriangleShape extends PathShape {

    public Path path;

    /**
     * The path is in stdWidth by stdHeight units; PathShape scales it to the size it is drawn at.
     */
    public TriangleShape(Path path, float stdWidth, float stdHeight) {
        super(path, stdWidth, stdHeight);
        this.path = path;
    }
}
