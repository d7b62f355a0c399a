package particles;

import android.opengl.GLES20;

import app.common.AppUtils;

public final class ParticleUtils {
    /** Particles in the emitter's buffer: 1000 floats of 10 each (position, color, direction, start time). */
    public static int particleCount = 100;

    /**
     * Compiles the vertex and then the fragment shader and returns the linked program id.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        return AppUtils.linkProgram(AppUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource),
                AppUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
    }
}
