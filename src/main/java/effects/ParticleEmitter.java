package effects;

/**
 * The particle effect's GL state: its projection matrix and linked program.
 */
public final class ParticleEmitter {
    /**
     * Holds the 16 floats of the 4x4 matrix that android.opengl.Matrix writes.
     */
    public float[] matrix;
    public int program;
}
