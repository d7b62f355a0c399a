package camera;

/**
 * A camera on a sphere around the origin: pitch and yaw in degrees, radius the distance; the
 * renderer writes the eye position it derives from them.
 */
public final class OrbitCamera {
    public float pitch;
    public float yaw;
    public float radius;
    /**
     * The derived eye position, written by the renderer from pitch, yaw and radius.
     */
    public float eyeX;
    public float eyeY;
}
