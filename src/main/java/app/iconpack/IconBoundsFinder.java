/*
 * Finds where a bitmap's visible pixels lie and derives a scale that fits a drawable's visible
 * shape to a standard icon area. A lazily created single instance owns a square ALPHA_8 mask twice
 * 48dp on a side, a byte copy of it and per-row left and right edge arrays. measureBounds redraws
 * the mask, scans it and leaves the edges in those arrays; getScale then reads them to sum the
 * shape's area. These buffers are reused by every call without locking, so each measurement
 * overwrites the previous one.
 */
package app.iconpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

public final class IconBoundsFinder {
    public final Canvas maskCanvas;
    public final Bitmap maskBitmap;
    public final byte[] maskPixels;
    public final int size;
    public final float[] leftEdges;
    public final float[] rightEdges;
    /**
     * Guards only the creation of the single instance.
     */
    public static final Object lock = new Object();
    public static IconBoundsFinder instance;

    public IconBoundsFinder(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Twice the pixel size of 48dp, so at density 3 the mask is 2·144 = 288 pixels on a side.
        this.size =  (Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics))) * 2;
        this.maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
        this.maskCanvas = new Canvas(this.maskBitmap);
        // One byte per mask pixel, filled from the ALPHA_8 bitmap in measureBounds.
        this.maskPixels = new byte[size * size];
        int[] bitmapPixels = new int[size * size];
        // First and last visible column of each row, or -1 where a row has none.
        this.leftEdges = new float[size];
        this.rightEdges = new float[size];
        Rect sTmpRect0 = new Rect();
        Rect sTmpRect1 = new Rect();
        Bitmap scratch =Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas scratchCanvas = new Canvas(scratch);
        Paint sMaskPaint = new Paint();
        sMaskPaint.setColor(0xFFFFFFFF);
        Paint sErrorPaint = new Paint();
        sErrorPaint.setColor(0xFFFF0000);
        sErrorPaint.setStyle(Paint.Style.FILL);
        sErrorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        Paint sDrawBlurPaint = new Paint();
        sDrawBlurPaint.setStrokeWidth(2
                *context.getResources().getDisplayMetrics().density);
        sDrawBlurPaint.setStyle(Paint.Style.STROKE);
        sDrawBlurPaint.setColor(0xFF000000);
        sDrawBlurPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Matrix sMatrix = new Matrix();
        int[] sPixels = new int[size * size];
        Random sRandom = new Random();
    }

    // Turns the edge coordinates between firstIndex and lastIndex into a convex outline,
    // linearly filling the rows in between; sign picks the side (1 left, -1 right).
    public static void interpolateEdges(int sign, int firstIndex, int lastIndex, float[] edges) {
        // slopes[j] records the slope of the segment currently covering row j, which backtracking
        // compares against.
        float[] slopes = new float[edges.length - 1];
        float prevSlope = Float.MAX_VALUE;
        // Last row kept as an outline vertex.
        int pendingCount = -1;
        for (int i = firstIndex + 1; i <= lastIndex; i++) {
            // Rows holding -1 are skipped here and later overwritten by the line between their
            // neighbours.
            if (edges[i] > -1f) {
                // The first row with an edge draws its line from firstIndex.
                if (prevSlope == Float.MAX_VALUE) {
                    pendingCount = firstIndex;
                } else {
                    float slopeChange = (edges[i] - edges[pendingCount]) / (i - pendingCount) - prevSlope;

                    // A wrong turn for this side makes the previous vertex a dent, so earlier
                    // vertices are dropped until the line no longer bends inward. With sign 1 and
                    // edges 3, 5, 3, row 2 turns by -4, backtracking returns to row 0, and rows 0
                    // and 1 are refilled flat to give 3, 3, 3.
                    if (slopeChange * sign < 0) {
                        while (pendingCount > firstIndex) {
                            pendingCount--;
                            if (sign * ((edges[i] - edges[pendingCount]) / (i - pendingCount) - slopes[pendingCount])
                                    >= 0) {
                                break;
                            }
                        }
                    }
                }

                prevSlope = (edges[i] - edges[pendingCount]) / (i - pendingCount);
                for (int j = pendingCount; j < i; j++) {
                    slopes[j] = prevSlope;
                    edges[j] = edges[pendingCount] + ((j - pendingCount) * prevSlope);
                }
                pendingCount = i;
            }
        }
    }

    /**
     * Built from the first caller's context; later calls return it whatever context they pass.
     */
    public static IconBoundsFinder getInstance(Context context) {

        synchronized (lock) {
            if (instance == null) {
                instance = new IconBoundsFinder(context);
            }
        }
        return instance;
    }


    /**
     * Returns the visible bounds and an inner square, both with inclusive right and bottom.
     */
    public  Rect[] measureBounds(Bitmap iconMask) {
        Rect outBounds = new Rect();
        Rect outIconBounds = new Rect();
        Rect[] boundsList = {outBounds, outIconBounds};

        final int width = iconMask.getWidth();
        final int height = iconMask.getHeight();

        int drawWidth;
        int drawHeight;
        if (width > 0 && height > 0) {
            // Larger images shrink to fit the mask with their aspect ratio kept, so 400×200 on a
            // 288 mask draws at 288×144. Smaller ones are drawn at their own size in the top-left
            // corner.
            if (width > size || height > size) {
                int max = Math.max(width, height);
                drawWidth = width * size / max;
                drawHeight = height * size / max;
            } else {
                drawWidth = width;
                drawHeight =  height;
            }
        } else {
            drawWidth = width > 0 && width <= size
                    ?  width : size;
            drawHeight =
                    height > 0 && height <= size ? height : size;
        }
        Bitmap mask = this.maskBitmap;
        // Clearing removes the previous drawing, which a smaller one would not cover.
        mask.eraseColor(0);
        Rect src = new Rect(0, 0, iconMask.getWidth(), iconMask.getHeight());
        maskCanvas.drawBitmap(iconMask, src, new Rect(0, 0, drawWidth, drawHeight), null);

        byte[] pixels =this.maskPixels;
        Buffer buffer = ByteBuffer.wrap(pixels);
        buffer.rewind();
        mask.copyPixelsToBuffer(buffer);

        int i = 0;
        // Skips the rest of each mask row beyond the drawWidth columns holding the drawing.
        int offset = size -drawWidth ;
        int left = size + 1;
        int right = -1;
        int top = -1;
        int bottom = -1;
        float[] leftEdges =this.leftEdges;
        float[] rightEdges =this.rightEdges;
        for (int y = 0; y < drawHeight; y++) {
            int leftBorder = -1;
            int rightBorder = -1;
            for (int x = 0; x < drawWidth; x++) {
                int pixel = pixels[i] & 0xFF;
                // Alpha above 40 out of 255 counts as visible.
                if (pixel > 40) {
                    if (leftBorder == -1) {
                        leftBorder = x;
                    }
                    rightBorder = x;
                }
                i++;
            }
            i += offset;
            leftEdges[y] = leftBorder;
            rightEdges[y] = rightBorder;
            if (leftBorder != -1) {
                if (top == -1) {
                    top = y;
                }
                left = Math.min(left, leftBorder);
                right = Math.max(right, rightBorder);
                bottom = y;
            }
        }
        // With nothing visible, both rects stay empty and every scanned edge stays -1.
        if (top == -1 || right == -1) {
            return boundsList;
        }


        // Rows from top to bottom become a convex outline on each side, which getScale sums as
        // area.
        interpolateEdges(1, top, bottom,leftEdges);
        interpolateEdges(-1, top, bottom, rightEdges);

        outBounds.left = left;
        outBounds.right = right;
        outBounds.top = top;
        outBounds.bottom =bottom;

        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        // Starts as a 3×3 square around the centre of the bounds.
        outIconBounds.left = centerX - 1;
        outIconBounds.right = centerX + 1;
        outIconBounds.top = centerY - 1;
        outIconBounds.bottom = centerY + 1;

        // Grows one pixel per side while all four corners stay visible and left and top stay above
        // 0; it stops at the first size where a corner is not visible.
        while (outIconBounds.left > 0 && outIconBounds.top > 0 &&
                (pixels[outIconBounds.top * size + outIconBounds.left] & 0xFF) > 40
                && (pixels[outIconBounds.top * size + outIconBounds.right] & 0xFF) > 40
                && (pixels[outIconBounds.bottom * size + outIconBounds.left] & 0xFF) > 40
                && (pixels[outIconBounds.bottom * size + outIconBounds.right] & 0xFF) > 40) {
            outIconBounds.left--;
            outIconBounds.right++;
            outIconBounds.top--;
            outIconBounds.bottom++;
        }
        return boundsList;
    }

    /**
     * The scale that brings the drawable's visible outline to the standard icon area: the full
     * area for a shape covering under about 79.7% of its bounding box, 91.84% for a square one.
     * A drawable with no visible pixel keeps scale 1.
     */
    public float getScale(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size are drawn at the mask size.
        if (width <= 0 || height <= 0) {
            width = size;
            height = size;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bounds change only for drawing and are restored, so the caller's drawable keeps its
        // layout.
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        // Repeats measureBounds' size reduction, so the row loop covers exactly the rows that call
        // just wrote.
        if (width > size || height > size) {
            int max = Math.max(width, height);
            width = width * size / max;
            height = height * size / max;
        }
        Rect bounds = measureBounds(bitmap)[0];
        float area = 0.0f;
        // Sums the convex row widths; rows holding -1 add nothing.
        for (int y = 0; y < height; y++) {
            if (leftEdges[y] > -1.0f) {
                area += rightEdges[y] - leftEdges[y] + 1.0f;
            }
        }
        if (area <= 0.0f) {
            return 1.0f;
        }
        int boundsHeight = bounds.bottom + 1 - bounds.top;
        int boundsWidth = bounds.right + 1 - bounds.left;
        float targetArea = area / (boundsHeight * boundsWidth) < 0.7973981852531433 ? 1.0f : 0.9184028f;
        // A 100×100 drawable filled edge to edge has coverage 1, takes 0.9184 and scales by
        // √0.9184 ≈ 0.958. A disc of that diameter covers about 0.785 and scales by √1 = 1.
        return (float) Math.sqrt(targetArea
                / ((float) Math.pow(Math.max(boundsHeight, boundsWidth), 2.0) / (width * height)));
    }
}
