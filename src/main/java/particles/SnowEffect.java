/*
 * Each draw() call builds the flakes first if needed, moves every flake down by its own speed,
 * packs the flakes into three direct buffers and draws them as points with alpha blending. The
 * flakes list, the three matrices, the program, the attribute and uniform handles and the texture
 * must all be set before the first draw. setFlakeCount() only clears initialized, so the next draw
 * rebuilds the list at the new count.
 */
package particles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Random;

/**
 * Snowflakes falling over the wallpaper, drawn as textured points; a flake leaving the bottom
 * starts again at the top.
 */
public final class SnowEffect {
    public float[] projectionMatrix;
    public float[] viewMatrix;
    public float[] mvpMatrix;
    public int flakeCount;
    public boolean initialized;
    public ArrayList<float[]> flakes;
    public int program;
    public int mvpMatrixHandle;
    public int positionHandle;
    public int scaleHandle;
    public int alphaHandle;
    public int textureId;
    private final Random random = new Random();

    public void setFlakeCount(int count) {
        if (count != flakeCount) {
            flakeCount = count;
            initialized = false;
        }
    }

    // A flake is {x, y, scale, alpha, speed}.
    private float[] newFlake(float y) {
        // Each flake gets an x in -2..2, a scale of 8..32, an alpha of 0.4..1.0 and a speed of
        // 0.002..0.008 units per draw.
        return new float[]{random.nextFloat() * 4.0f - 2.0f, y, 8.0f + random.nextFloat() * 24.0f,
                0.4f + random.nextFloat() * 0.6f, 0.002f + random.nextFloat() * 0.006f};
    }

    public void draw() {
        if (!initialized) {
            flakes.clear();
            for (int i = 0; i < flakeCount; i++) {
                // Starting heights are spread over -1..1 so the first frame is already full of
                // flakes instead of them all entering at the top.
                flakes.add(newFlake(random.nextFloat() * 2.0f - 1.0f));
            }
            Matrix.setIdentityM(viewMatrix, 0);
            initialized = true;
        }
        int count = flakes.size();
        // Two floats of 4 bytes per flake, so 50 flakes take 400 bytes.
        FloatBuffer positions = ByteBuffer.allocateDirect(count * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        FloatBuffer scales = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        FloatBuffer alphas = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < count; i++) {
            float[] flake = flakes.get(i);
            flake[1] -= flake[4];
            // A flake that falls below -1.1 is replaced by a new random flake at 1.1. That flake
            // is drawn there this frame and first moves on the next draw.
            if (flake[1] < -1.1f) {
                flake = newFlake(1.1f);
                flakes.set(i, flake);
            }
            positions.put(flake[0]).put(flake[1]);
            scales.put(flake[2]);
            alphas.put(flake[3]);
        }
        // The puts left each buffer's position at its end, so they are rewound for GL to read from
        // the first flake.
        positions.position(0);
        scales.position(0);
        alphas.position(0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(scaleHandle);
        GLES20.glVertexAttribPointer(scaleHandle, 1, GLES20.GL_FLOAT, false, 0, scales);
        GLES20.glEnableVertexAttribArray(alphaHandle);
        GLES20.glVertexAttribPointer(alphaHandle, 1, GLES20.GL_FLOAT, false, 0, alphas);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
        // The arrays point at this frame's buffers, so they are disabled rather than left enabled
        // for later draws.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(scaleHandle);
        GLES20.glDisableVertexAttribArray(alphaHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
