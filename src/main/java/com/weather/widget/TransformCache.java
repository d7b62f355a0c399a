package com.weather.widget;

import android.graphics.Camera;
import android.graphics.Matrix;

/**
 * Objects the page transition effects share across pages (and calls): the camera distance read
 * once from resources, and a Camera, Matrix and two-float point buffer reused for every page, so a
 * frame allocates nothing. Callers reset the matrix before each use.
 */
public final class TransformCache {
    private static TransformCache sInstance;

    /** Camera distance from R.integer.config_cameraDistance; 0 until first read. */
    public int cameraDistance;
    /**
     * Not reset here; every user resets it before use.
     */
    public final Matrix matrix = new Matrix();
    public final Camera camera = new Camera();
    public final float[] points = new float[2];

    /** The shared instance; {@code fresh} true replaces it with a new one. */
    public static synchronized TransformCache getInstance(boolean fresh) {
        // Holders of the old instance keep using it; the fresh one starts with cameraDistance 0.
        if (sInstance == null || fresh) sInstance = new TransformCache();
        return sInstance;
    }
}
