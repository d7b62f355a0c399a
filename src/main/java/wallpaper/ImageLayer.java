/*
 * Prepares an image for OpenGL drawing. The constructor uploads the bitmap as a texture and builds
 * a flat quad sized by aspect ratio and spread. buildGrid uploads a second bitmap and builds a 7x7
 * mesh whose depth comes from pixel brightness, reusing width, height and aspectRatio from the
 * constructor. Every buffer is direct and in native byte order, rewound to position 0 for GL. Each
 * bitmap is recycled after upload, so callers must not use it again.
 */
package wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.common.AppUtils;

public final class ImageLayer {
   public static int basicProgram;
   public static int maskProgram;
   /**
    * Texture coordinates in the same corner order as quadVertices: top-left, bottom-left,
    * top-right, bottom-right, with v growing downward.
    */
   public static final float[] UNIT_SQUARE = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
   public boolean animating;
   public float aspectRatio;
   public float angleX;
   public float angleY;
   public float amplitude;
   public float midpoint;
   public float spread;
   public float scaleX;
   public float scaleY;
   public float sizeX;
   public float sizeY;
   public float progress;
   public boolean ready;
   public int width;
   public int height;
   public long startTime;
   public String label;
   public boolean gridBuilt;
   public FloatBuffer vertexBuffer;
   public ShortBuffer indexBuffer;
   public FloatBuffer quadBuffer;
   public FloatBuffer quadVertexBuffer;
   public FloatBuffer uvBuffer;
   public final float[] offset;
   public final float[] quadVertices;
   public float[] gridUv;
   public float[] gridVertices;
   public short[] gridIndices;
   public int[] quadTexture;
   public int[] gridTexture;
   public final AccelerateDecelerateInterpolator interpolator;

   // Builds a 7x7 vertex grid; each vertex's z is the brightness of the sampled pixel.
   public final void buildGrid(Bitmap bitmap) {
      // Resets the angles and sets spread to 0.2 before any vertex is computed, so the grid uses
      // 0.2 rather than the constructor's 0.3.
      this.angleX = 0.0F;
      this.angleY = 0.0F;
      this.spread = 0.2F;
      this.gridBuilt = true;
      int[] texId = new int[1];
      this.gridTexture = texId;
      texId[0] = AppUtils.loadTexture(bitmap);
      // 49 vertices give 98 uv floats and 147 xyz floats; 36 cells times 2 triangles times 3 give
      // 216 indices.
      this.gridUv = new float[98];
      this.gridVertices = new float[147];
      this.gridIndices = new short[216];
      // The integer step comes from the constructor's bitmap size: a width of 1080 gives 180, and
      // samples beyond this bitmap clamp to its last pixel.
      int stepX = this.width / 6;
      int stepY = this.height / 6;
      int uvIndex = 0;
      int vi = 0;

      // col is the outer loop, so vertex k equals col*7+row: k+1 steps along v and k+7 steps along
      // u.
      for(int col = 0; col <= 6; ++col) {
         for(int row = 0; row <= 6; ++row) {
            float u = (float)col * 1.0F / 6.0F;
            float v = (float)row * 1.0F / 6.0F;
            this.gridUv[uvIndex++] = u;
            this.gridUv[uvIndex++] = v;
            // u from 0 to 1 maps to -1 to 1, scaled by aspect and 1+spread; aspect 0.5, spread 0.2
            // and u 0 give -0.6. v 0 gives y 1.2, so the top row is first.
            float ndcX = (1.0F + this.spread) * this.aspectRatio * (u * 2.0F - 1.0F);
            float ndcY = (1.0F - v * 2.0F) * (1.0F + this.spread);
            this.gridVertices[vi++] = ndcX;
            this.gridVertices[vi++] = ndcY;
            int px = Math.min(col * stepX, bitmap.getWidth() - 1);
            int py = Math.min(row * stepY, bitmap.getHeight() - 1);
            int c = bitmap.getPixel(px, py);
            // Mean of red, green and blue in 0..1, ignoring alpha: white gives 1 and black gives
            // 0.
            float brightness = (float)(Color.red(c) + Color.green(c) + Color.blue(c)) / 255.0F / 3.0F;
            this.gridVertices[vi++] = brightness;
         }
      }

      int ii = 0;

      // Two triangles per grid cell
      for(int row = 0; row < 6; ++row) {
         for(int col = 0; col < 6; ++col) {
            // Both loops run 0 to 5, so every cell gets two triangles; base 0 yields (0,1,7) and
            // (7,1,8).
            int base = row * 7 + col;
            this.gridIndices[ii++] = (short)base;
            this.gridIndices[ii++] = (short)(base + 1);
            this.gridIndices[ii++] = (short)(base + 7);
            this.gridIndices[ii++] = (short)(base + 7);
            this.gridIndices[ii++] = (short)(base + 1);
            this.gridIndices[ii++] = (short)(base + 8);
         }
      }

      // Four bytes per float. The position is reset after put so that reads start at the first
      // element.
      FloatBuffer vb = ByteBuffer.allocateDirect(this.gridVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer)vb).position(0);
      vb.put(this.gridVertices);
      ((Buffer)vb).position(0);
      this.vertexBuffer = vb;
      FloatBuffer ub = ByteBuffer.allocateDirect(this.gridUv.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer)ub).position(0);
      ub.put(this.gridUv);
      ((Buffer)ub).position(0);
      this.uvBuffer = ub;
      ShortBuffer ib = ByteBuffer.allocateDirect(this.gridIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
      ((Buffer)ib).position(0);
      ib.put(this.gridIndices);
      ((Buffer)ib).position(0);
      this.indexBuffer = ib;
      // Recycling must come after getPixel and loadTexture, which still read the bitmap.
      bitmap.recycle();
   }

   public ImageLayer(Bitmap bitmap) {
      this.ready = false;
      this.width = 0;
      this.height = 0;
      this.spread = 0.3F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.midpoint = 0.5F;
      this.amplitude = 0.2F;
      this.angleX = -20.0F;
      this.angleY = 15.0F;
      this.quadVertices = new float[12];
      this.offset = new float[2];
      this.sizeX = 1.0F;
      this.sizeY = 1.0F;
      this.interpolator = new AccelerateDecelerateInterpolator();
      // A null bitmap leaves ready false, the size and aspectRatio 0, and every buffer and texture
      // null.
      if (bitmap == null) {
         return;
      }

      this.width = bitmap.getWidth();
      this.height = bitmap.getHeight();
      // For example, a 1080x1920 bitmap gives 0.5625.
      this.aspectRatio = (float)this.width / (float)this.height;
      this.ready = true;
      // 32 bytes hold the 8 floats of UNIT_SQUARE; the 48 bytes below hold the 12 quad floats.
      FloatBuffer fb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer)fb).position(0);
      fb.put(UNIT_SQUARE);
      ((Buffer)fb).position(0);
      this.quadBuffer = fb;
      FloatBuffer vb = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer)vb).position(0);
      this.quadVertexBuffer = vb;
      // The quad extends past -1..1 by spread: aspect 0.5625 and spread 0.3 give a half-width of
      // 0.73125 and a half-height of 1.3.
      float halfW = this.aspectRatio * (1.0F + this.spread);
      float halfH = 1.0F + this.spread;
      this.quadVertices[0] = -halfW;
      this.quadVertices[1] = halfH;
      this.quadVertices[2] = 0.0F;
      this.quadVertices[3] = -halfW;
      this.quadVertices[4] = -halfH;
      this.quadVertices[5] = 0.0F;
      this.quadVertices[6] = halfW;
      this.quadVertices[7] = halfH;
      this.quadVertices[8] = 0.0F;
      this.quadVertices[9] = halfW;
      this.quadVertices[10] = -halfH;
      this.quadVertices[11] = 0.0F;
      // The buffer is filled and then rewound, as with the other buffers.
      this.quadVertexBuffer.put(this.quadVertices);
      ((Buffer)this.quadVertexBuffer).position(0);
      this.quadTexture = new int[1];
      this.quadTexture[0] = AppUtils.loadTexture(bitmap);
      // Recycled only after the texture upload has read it.
      bitmap.recycle();
   }
}
