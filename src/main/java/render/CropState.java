package render;

import loader.CropLoadTask;

/**
 * What the crop view draws: the image, the image point at the view centre, the zoom and the
 * rotation in degrees.
 */
public final class CropState {
    /**
     * All fields are public and mutable; the crop view reads them as one state.
     */
    public CropLoadTask source;
    public int centerX;
    public int centerY;
    public int rotation;
    public float scale;
}
