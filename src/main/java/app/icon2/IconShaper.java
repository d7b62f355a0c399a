/*
 * Turns a source bitmap into a shaped launcher icon. renderIcon is the entry point and chooses
 * among three routes. renderSweepIcon samples colors along the shape outline into a sweep-gradient
 * backdrop and then masks it to the icon shape. composeIcon masks the source over corner colors.
 * The fallback measures the bitmap's opaque extent to pick a scale before calling composeIcon.
 * params.flags is used as the frame color; the value 267461462 tells the renderers to replace it
 * with a derived translucent color, which they write back into params. Paint, Canvas, Matrix,
 * Path, Rect and buffer objects come from static pools reused across calls, and one shadow bitmap
 * is cached together with the shape it was built for.
 */
package app.icon2;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.regex.Pattern;

import androidx.core.graphics.ColorUtils;
import app.launcher.util.ColorExtractor;
import app.launcher.util.LauncherUtils;
import app.launcher.util.LauncherUtils2;
import app.net.AppUtils;
import app.random.ResourcePool;
import app.iconreset.DefaultResetter;
import app.ui.layout.AppConfig;
import com.weather.widget.ShadowGenerator;

public abstract class IconShaper {
    /**
     * Shared Paint pool used by composeIcon, renderSweepIcon and drawShadow; after each tinted
     * draw the code sets the color back to -1 (opaque white) so the next user of the Paint does
     * not inherit a tint.
     */
    public static final ResourcePool paintPool;
    /**
     * Shared Canvas pool; each user points the pooled Canvas at its own target with setBitmap
     * before drawing, so no method relies on what the Canvas last drew into.
     */
    public static final ResourcePool canvasPool;
    /**
     * Shared Matrix pool; the methods call reset after each transform so the next caller starts
     * from identity.
     */
    public static final ResourcePool matrixPool;
    /**
     * Two Path pools: index 0 holds the shape outline transformed into pixel space, index 1 the
     * 0.85-scaled inner outline used by the sweep methods; both are reset once a method is done
     * with them.
     */
    public static final ResourcePool[] pathTransforms;
    /**
     * Shape the cached shadowBitmap was built for; initShadow compares it by reference with the
     * configured shape to decide whether to rebuild.
     */
    public static ColorMode currentStyle;
    /**
     * Null until initShadow runs; drawShadow triggers the build on first use.
     */
    public static Bitmap shadowBitmap;
    /**
     * Icon mask path string, fixed when the class loads.
     */
    public static final String iconMaskPath;
    /**
     * Pool of double[] buffers that the sweep methods fill with LAB triples through
     * ColorUtils.colorToLAB; this one holds the color of the last accepted edge sample.
     */
    public static final ResourcePool hsvBuffer;
    /**
     * Second LAB buffer pool; holds the color of the sample currently being compared against the
     * first.
     */
    public static final ResourcePool hsvBuffer2;
    /**
     * Pair of pools supplying the source and destination Rects that drawShadow uses to draw the
     * shadow bitmap.
     */
    public static final ResourcePool[] shadowOffsets;

    static {
        Class<Integer> intClass = Integer.TYPE;
        paintPool = new ResourcePool(6);
        hsvBuffer = new ResourcePool(2);
        canvasPool = new ResourcePool(4);
        matrixPool = new ResourcePool(5);
        hsvBuffer2 = new ResourcePool(3);
        new Pair(0, 0);
        shadowOffsets = new ResourcePool[]{new ResourcePool(8), new ResourcePool(8)};
        pathTransforms = new ResourcePool[]{new ResourcePool(7), new ResourcePool(7)};
        // Starting at DEFAULT while shadowBitmap is still null means the first initShadow call
        // always builds a shadow, whatever shape is configured.
        currentStyle = ColorMode.DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Class[] clsArr = {intClass, intClass, String.class, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass};
            try {
                AssetManager.class.getMethod("setConfiguration", clsArr);
            } catch (NoSuchMethodException e) {
            }
        } else {
            Class[] clsArr2 = {intClass, intClass, String.class, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass, intClass};
            try {
                AssetManager.class.getMethod("setConfiguration", clsArr2);
            } catch (NoSuchMethodException e2) {
            }
        }
        // On Android O and later this reads the system string resource config_icon_mask; below O
        // it is empty and is not used by the next line.
        String string = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Resources.getSystem().getString(Resources.getSystem().getIdentifier("config_icon_mask", "string", "android")) : "";
        // Runs of whitespace and line breaks collapse to single spaces, so "M50 0\n   A50" becomes
        // "M50 0 A50"; below O a fixed path string is used instead.
        iconMaskPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Pattern.compile("[\\r\\n\\s]+").matcher(string).replaceAll(" ") : "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0";
    }

    /**
     * Euclidean distance over the first three entries. Callers pass LAB triples, so (50,0,0)
     * against (50,3,4) gives 5. The sweep methods treat anything at or below 0.5 as the same color
     * and anything above 17 as a jump.
     */
    public static double colorDistance(double[] arr1, double[] arr2) {
        return Math.sqrt(Math.pow(arr1[0] - arr2[0], 2.0d) + Math.pow(arr1[1] - arr2[1], 2.0d) + Math.pow(arr1[2] - arr2[2], 2.0d));
    }

    /**
     * Tries the sweep renderer or composeIcon first, depending on params.shapeStyle and whether
     * the bitmap is opaque at its centre. When that produces nothing, it measures the bitmap to
     * choose a scale and composes it over backgroundColor. params.flags may be overwritten as a
     * side effect.
     */
    public static final Bitmap renderIcon(ColorMode colorMode, Bitmap bitmap, int displaySize, ShapeParams params, int backgroundColor, DefaultResetter defaultResetter) {
        // a translucent centre means the icon brings no background of its own
        boolean translucent = Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) < 249;
        Bitmap result = null;
        // For SWEEP_SHAPE with an adaptive mode, the sweep result is returned as is, so a null
        // from too many color jumps reaches the caller instead of the fallback.
        if (!translucent && colorMode.isAdaptive() && equalsNullSafe(params.shapeStyle, ColorMode.SWEEP_SHAPE)) {
            return renderSweepIcon(colorMode, bitmap, displaySize, params);
        }
        // Any other non-default shape style also tries the sweep renderer, but a null result here
        // falls through to the measured fallback below.
        if (!translucent && !equalsNullSafe(params.shapeStyle, ColorMode.DEFAULT)) {
            result = renderSweepIcon(colorMode, bitmap, displaySize, params);
        } else if (!translucent && (colorMode.matches(ColorMode.OUTLINE_ALIAS_SHAPE) || colorMode.matches(ColorMode.OUTLINE_SHAPE) || colorMode.matches(ColorMode.UNTINTED_SHAPE))) {
            if (!equalsNullSafe(params.shapeStyle, ColorMode.DEFAULT)) {
                result = renderSweepIcon(colorMode, bitmap, displaySize, params);
            }
        } else if (!translucent) {
            // 267461462 marks params.flags as "derive me". Here it is replaced by the icon's
            // dominant color at alpha 128, which composeIcon then uses as the frame color.
            if (267461462 == params.flags) {
                Pattern pattern = AppConfig.stripPattern;
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // The sampling step is half the geometric mean of the sides; a 192x192 icon gives
                // sqrt(9216) = 96, so only x and y in {0, 96} are read, which is four pixels.
                int step = (int) Math.sqrt(height * width / 4);
                if (step < 1) {
                    step = 1;
                }
                // find the hue carrying the most saturation * value
                float[] hsv = new float[3];
                // One bucket per whole degree of hue, accumulating saturation times value, so
                // vivid colors outweigh dull or dark ones.
                float[] hueWeights = new float[360];
                int dominantHue = -1;
                float maxHueWeight = -1.0f;
                for (int y = 0; y < height; y += step) {
                    for (int x = 0; x < width; x += step) {
                        int pixel = bitmap.getPixel(x, y);
                        // Only mostly opaque samples vote. The alpha is forced to opaque before
                        // the HSV conversion so that partial transparency does not affect the
                        // result.
                        if (Color.alpha(pixel) >= 128) {
                            Color.colorToHSV(pixel | 0xff000000, hsv);
                            int hue = (int) hsv[0];
                            if (hue >= 0 && hue < 360) {
                                float weight = hueWeights[hue] + (hsv[1] * hsv[2]);
                                hueWeights[hue] = weight;
                                // Strict comparison means the first hue to reach the top total
                                // wins ties. Gray pixels fall in hue 0 with weight 0 and still
                                // beat the initial -1.
                                if (weight > maxHueWeight) {
                                    dominantHue = hue;
                                    maxHueWeight = weight;
                                }
                            }
                        }
                    }
                }
                // then the most frequent shade of that hue
                SparseArray<Float> shadeWeights = new SparseArray<>();
                // Opaque black is kept when no sample matches dominantHue, for example when every
                // sample had alpha below 128 and dominantHue stayed -1.
                int dominantColor = -16777216;
                float maxShadeWeight = -1.0f;
                for (int y = 0; y < height; y += step) {
                    for (int x = 0; x < width; x += step) {
                        int pixel = bitmap.getPixel(x, y) | 0xff000000;
                        Color.colorToHSV(pixel, hsv);
                        // This pass ignores alpha, so transparent pixels whose hue happens to
                        // match still count.
                        if (((int) hsv[0]) == dominantHue) {
                            float saturation = hsv[1];
                            float value = hsv[2];
                            // Saturation and value are packed into one key at whole-percent
                            // precision; s = 0.5, v = 0.8 gives 50 + 8000 = 8050.
                            int shadeKey = (int) (saturation * 100.0f) + (int) (value * 10000.0f);
                            float weight = saturation * value;
                            Float previous = shadeWeights.get(shadeKey);
                            if (previous != null) {
                                weight += previous;
                            }
                            shadeWeights.put(shadeKey, weight);
                            // The chosen color is the pixel whose shade total first rose above the
                            // previous best.
                            if (weight > maxShadeWeight) {
                                dominantColor = pixel;
                                maxShadeWeight = weight;
                            }
                        }
                    }
                }
                // Writing the color back into params means a later call with the same params no
                // longer matches the marker and skips the analysis.
                params.flags = Color.argb(128, Color.red(dominantColor), Color.green(dominantColor), Color.blue(dominantColor));
            }
            // composeIcon always returns a new bitmap, so this route ends at the non-null check
            // below.
            result = composeIcon(colorMode, bitmap, params.scale, displaySize, params.cornerColors, params.flags);
        }
        if (result != null) {
            return result;
        }
        // A zero backgroundColor means derive one from the icon; any other value is used as given.
        if (backgroundColor == 0) {
            int readableColor = LauncherUtils2.pickReadableColor(ColorExtractor.fromBitmap(bitmap));
            // A gray readable color (r == g == b) gives opaque white (-1) instead of a tinted
            // backdrop.
            if (Color.red(readableColor) == Color.green(readableColor) && Color.red(readableColor) == Color.blue(readableColor)) {
                backgroundColor = -1;
            } else {
                // blend a translucent white over the readable color
                int overlay = ((int) 137.70001f << 24) | 16777215;
                float overlayAlpha = Color.alpha(overlay) / 255.0f;
                float baseAlpha = Color.alpha(readableColor) / 255.0f;
                float remaining = 1.0f - overlayAlpha;
                float red = (Color.red(readableColor) * baseAlpha * remaining) + (Color.red(overlay) * overlayAlpha);
                float green = (Color.green(readableColor) * baseAlpha * remaining) + (Color.green(overlay) * overlayAlpha);
                float blue = (baseAlpha * Color.blue(readableColor) * remaining) + (overlayAlpha * Color.blue(overlay));
                // The combined alpha is base alpha × (1 − overlay) + overlay alpha, so an opaque
                // base stays opaque. Every channel is truncated by the int cast.
                backgroundColor = Color.argb((int) (((baseAlpha * remaining) + overlayAlpha) * 255.0f), (int) red, (int) green, (int) blue);
            }
            // The marker is replaced by the chosen background at alpha 128.
            if (267461462 == params.flags) {
                params.flags = Color.argb(128, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
            }
        }
        // [0] round shape, [1] fill scale, [2] circle-like edges, [3] uniform corner color
        float[] shapeInfo = new float[4];
        // A recycled bitmap leaves every shapeInfo entry at 0, which sends the scale choice below
        // to params.scale × 0.65.
        if (!bitmap.isRecycled()) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            double topInset = 0.0d;
            double diagonalInset = 0.0d;
            int cornerColor = -1;
            int horizontalCount = 0;
            int verticalCount = 0;
            boolean topFound = false;
            boolean diagonalFound = false;
            // A single pass walks the middle row, the middle column and the main diagonal
            // together, up to the shorter side.
            for (int pos = 0; pos < width && pos < height; pos++) {
                int rowPixel = bitmap.getPixel(pos, height / 2);
                // Only pixels with alpha of at least 200 count toward the opaque width and height.
                if (rowPixel != 0 && Color.alpha(rowPixel) >= 200) {
                    horizontalCount++;
                }
                int halfWidth = width / 2;
                int columnPixel = bitmap.getPixel(halfWidth, pos);
                if (columnPixel != 0 && Color.alpha(columnPixel) >= 200) {
                    verticalCount++;
                }
                if (pos < halfWidth) {
                    // topInset counts the fully transparent run from the top of the middle column,
                    // limited to the top half; it stops growing at the first pixel with any alpha.
                    if (!topFound && Color.alpha(columnPixel) == 0) {
                        topInset += 1.0d;
                    } else {
                        topFound = true;
                    }
                }
                int diagonalPixel = bitmap.getPixel(pos, pos);
                if (diagonalPixel != 0) {
                    Color.alpha(diagonalPixel);
                }
                if (pos < halfWidth) {
                    if (!diagonalFound && Color.alpha(diagonalPixel) == 0) {
                        // The inset is stored as a distance along the diagonal: the index of the
                        // last transparent pixel times √2, so pos 21 gives about 29.7.
                        diagonalInset = pos / Math.cos(0.7853981633974483);
                    } else {
                        if (!diagonalFound) {
                            // At the first non-transparent diagonal pixel, four points 4 px
                            // further in are sampled, one in each corner, mirrored across both
                            // axes.
                            int inner = pos + 4;
                            int topLeft = bitmap.getPixel(inner, inner);
                            int right = width - pos - 4;
                            int topRight = bitmap.getPixel(right, inner);
                            int bottom = height - pos - 4;
                            int bottomLeft = bitmap.getPixel(inner, bottom);
                            int bottomRight = bitmap.getPixel(right, bottom);
                            int maxRed = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)), Math.max(Color.red(topRight), Color.red(bottomRight)));
                            int minRed = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)), Math.min(Color.red(topRight), Color.red(bottomRight)));
                            int maxBlue = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)), Math.max(Color.blue(topRight), Color.blue(bottomRight)));
                            int minBlue = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)), Math.min(Color.blue(topRight), Color.blue(bottomRight)));
                            int maxGreen = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)), Math.max(Color.green(topRight), Color.green(bottomRight)));
                            int minGreen = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)), Math.min(Color.green(topRight), Color.green(bottomRight)));
                            // The four corner samples count as one color only when every channel
                            // spreads by at most 5; the top-left sample then becomes cornerColor.
                            if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5 && Math.abs(maxGreen - minGreen) <= 5) {
                                cornerColor = topLeft;
                            }
                        }
                        diagonalFound = true;
                    }
                }
            }
            // Full diagonal length of a square of this width; 100 gives about 141.4.
            double diagonal = width / Math.cos(0.7853981633974483);
            double topDepth = width / 2 - topInset;
            double diagonalDepth = diagonal / 2.0d - diagonalInset;
            // Circle test: edge depths from the centre along the vertical and the diagonal are
            // compared. A radius-40 circle in 100x100 gives topDepth 40 and diagonalDepth 70.7 −
            // 29.7 ≈ 41, a difference of 1 and so circle-like; a full square gives 50 against
            // 70.7.
            if (Math.abs((int) topDepth - (int) diagonalDepth) < 4) {
                shapeInfo[2] = 1.0f;
            } else {
                shapeInfo[2] = -1.0f;
            }
            float horizontalRatio = (horizontalCount * 1.0f) / width;
            float heightF = height;
            float verticalRatio = (verticalCount * 1.0f) / heightF;
            // Square-like test: opaque width and height ratios agree within 0.01, both exceed
            // 0.45, and the corners reach more than 1.2 times as far as the edge midpoints (a full
            // square gives 70.7 / 50 ≈ 1.41).
            if (Math.abs(horizontalRatio - verticalRatio) < 0.01f && Math.min(horizontalRatio, verticalRatio) > 0.45f && diagonalDepth / topDepth > 1.2000000476837158d) {
                shapeInfo[0] = 1.0f;
            } else {
                shapeInfo[0] = -1.0f;
            }
            // Fill scale is 1.05 divided by the opaque fraction of the shorter axis; 90 of 100
            // pixels gives about 1.167, and a circle-like edge multiplies that by 1.3 to about
            // 1.517.
            float fValue = shapeInfo[1] = 1.05f / ((Math.min(verticalCount, horizontalCount) * 1.0f) / heightF);
            if (shapeInfo[2] == 1.0f) {
                shapeInfo[1] = fValue * 1.3f;
            }
            shapeInfo[3] = cornerColor;
        }
        float baseScale;
        float factor;
        // Only square-like icons use the measured fill scale, times the mode's iconScale and
        // params.opacity; every other icon is shrunk to 0.65 of params.scale.
        if (shapeInfo[0] != 1.0f) {
            baseScale = params.scale;
            factor = 0.65f;
        } else {
            baseScale = shapeInfo[1] * colorMode.iconScale;
            factor = params.opacity;
        }
        // The chosen background is passed as a CornerColors built from the single value.
        Bitmap composed = composeIcon(colorMode, bitmap, baseScale * factor, displaySize, new CornerColors(backgroundColor), params.flags);
        bitmap.getWidth();
        return composed;
    }

    /**
     * Produces a size × size icon in four steps: draws the mode's shape into an alpha mask, fills
     * that mask with the corner colors, then paints the source bitmap through the same mask at the
     * given scale. When borderColor is non-zero, it shrinks the result onto a shape filled with
     * that color.
     */
    public static final Bitmap composeIcon(ColorMode colorMode, Bitmap bitmap, float scale, int size, CornerColors cornerColors, int borderColor) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(size, size, config);
        // The ALPHA_8 mask stores only coverage; each later draw of it takes its color from the
        // Paint color or shader.
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
        Paint paint = paintPool.getPaint();
        Canvas canvas = canvasPool.getCanvas();
        Matrix matrix = (Matrix) matrixPool.get();
        // Matching the source density keeps the canvas from rescaling density-tagged bitmaps.
        canvas.setDensity(bitmap.getDensity());
        canvas.setBitmap(mask);
        float pathScale;
        float center;
        int save = canvas.save();
        try {
            Path path = pathTransforms[0].getPath();
            float sizeF = size;
            // Shape paths are defined in a 100-unit box, so size 192 gives a path scale of 1.92.
            pathScale = sizeF / 100.0f;
            matrix.setScale(pathScale, pathScale);
            colorMode.shape.getPath().transform(matrix, path);
            center = sizeF / 2.0f;
            // The mask is scaled by the mode's getScale() about the centre, so it shrinks or grows
            // without moving off-centre.
            canvas.scale(colorMode.getScale(), colorMode.getScale(), center, center);
            canvas.drawPath(path, paint);
            path.reset();
            matrix.reset();
        } finally {
            canvas.restoreToCount(save);
        }
        canvas.setBitmap(output);
        // Without a frame the shadow goes straight under the icon; with a frame it is drawn later
        // on the framed bitmap instead.
        boolean bordered = borderColor != 0;
        if (!bordered) {
            drawShadow(canvas);
        }
        int topLeft = cornerColors.topLeft;
        int bottomRight = cornerColors.bottomRight;
        int bottomLeft = cornerColors.bottomLeft;
        int topRight = cornerColors.topRight;
        // When all four corners share one color, a single draw tints the whole mask; a zero color
        // leaves it transparent.
        if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight) {
            if (topLeft != 0) {
                paint.setColor(topLeft);
                // Drawing an ALPHA_8 bitmap with a plain Paint paints the Paint's color wherever
                // the mask has coverage.
                canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                paint.setColor(-1);
            }
        } else {
            // Different corner colors are drawn quadrant by quadrant with clip rectangles. size /
            // 2 uses integer division, so for odd sizes the right and bottom quadrants are one
            // pixel larger. A zero corner is skipped and stays transparent.
            if (topLeft != 0) {
                int topLeftSave = canvas.save();
                try {
                    canvas.clipRect(0, 0, size / 2, size / 2);
                    paint.setColor(cornerColors.topLeft);
                    canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(topLeftSave);
                }
            }
            if (topRight != 0) {
                int topRightSave = canvas.save();
                try {
                    canvas.clipRect(size / 2, 0, size, size / 2);
                    paint.setColor(topRight);
                    canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(topRightSave);
                }
            }
            if (bottomLeft != 0) {
                int bottomLeftSave = canvas.save();
                try {
                    canvas.clipRect(0, size / 2, size / 2, size);
                    paint.setColor(bottomLeft);
                    canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(bottomLeftSave);
                }
            }
            if (bottomRight != 0) {
                int bottomRightSave = canvas.save();
                try {
                    canvas.clipRect(size / 2, size / 2, size, size);
                    paint.setColor(bottomRight);
                    canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(bottomRightSave);
                }
            }
        }
        // DECAL on newer platforms leaves pixels outside the source transparent; CLAMP repeats the
        // source's edge pixels into that area instead.
        BitmapShader bitmapShader = AppConfig.atLeastApi31 ? new BitmapShader(bitmap, Shader.TileMode.DECAL, Shader.TileMode.DECAL) : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        // A source at most half the output size is centred at its own size; a 64 px source in a
        // 192 px output is moved by (192 − 64) / 2 = 64.
        if (output.getWidth() >= bitmap.getWidth() * 2) {
            // small icons are centred instead of stretched
            float offset = (output.getWidth() - bitmap.getWidth()) / 2;
            matrix.postTranslate(offset, offset);
        } else {
            // Larger sources are stretched on each axis to exactly fill the output before the
            // scale below is applied.
            matrix.setScale((float) output.getWidth() / bitmap.getWidth(), (float) output.getHeight() / bitmap.getHeight());
        }
        // The icon scale is applied about the output centre, so 0.65 of 192 leaves equal margins
        // of 33.6 px on each side.
        matrix.postScale(scale, scale, output.getWidth() / 2.0f, output.getHeight() / 2.0f);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The clip matches the scaled square; for 192 and 0.65 that is 124.8 px wide, from 33.6 to
        // 158.4.
        float scaledWidth = output.getWidth() * scale;
        float scaledHeight = output.getHeight() * scale;
        float left = (output.getWidth() / 2.0f) - (scaledWidth / 2.0f);
        float top = (output.getHeight() / 2.0f) - (scaledHeight / 2.0f);
        float right = scaledWidth + left;
        float bottom = scaledHeight + top;
        int clipSave = canvas.save();
        try {
            canvas.clipRect(left, top, right, bottom);
            // Drawing the mask with the shader takes coverage from the mask and colors from the
            // source bitmap, so the icon is cut to the shape on top of the tinted background.
            canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        } finally {
            canvas.restoreToCount(clipSave);
        }
        // Detaching the pooled Canvas keeps it from holding the finished bitmap.
        canvas.setBitmap(null);
        matrix.reset();
        paint.setShader(null);
        if (bordered) {
            // -15584170 is a second marker value that makes the frame use the readable color
            // extracted from the source bitmap; any other non-zero value is used directly.
            int frameColor = borderColor == -15584170 ? LauncherUtils2.pickReadableColor(ColorExtractor.fromBitmap(bitmap)) : borderColor;
            Bitmap framed = Bitmap.createBitmap(size, size, config);
            try {
                // The framed bitmap gets the shadow, then the shape filled with the frame color
                // and scaled by the mode's iconScale (the mask used getScale()).
                save = canvas.save();
                canvas.setBitmap(framed);
                drawShadow(canvas);
                Path framePath = pathTransforms[0].getPath();
                matrix.setScale(pathScale, pathScale);
                colorMode.shape.getPath().transform(matrix, framePath);
                paint.setColor(frameColor);
                float iconScale = colorMode.iconScale;
                canvas.scale(iconScale, iconScale, center, center);
                canvas.drawPath(framePath, paint);
                paint.setColor(-1);
                framePath.reset();
                matrix.reset();
            } catch (Throwable th) {
                canvas.restoreToCount(save);
                throw th;
            }
            // The unframed icon is drawn into a rectangle inset 4 px per side (192 gives 4..188).
            // The iconScale transform set above is still applied to this draw.
            Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
            rect.inset(4, 4);
            canvas.drawBitmap(output, (Rect) null, rect, paint);
            return framed;
        }
        // Returned only when borderColor is 0, with the shadow already drawn under the icon.
        return output;
    }

    /**
     * Walks 360 points along the configured shape outline over the source and turns the edge
     * colors it finds into hard-edged sweep-gradient bands. It then draws the source clipped to
     * that outline on top and masks the result to the mode's shape, adding a frame unless
     * params.flags is 0. Returns null when more than 45 samples jump sharply in color.
     */
    public static Bitmap renderSweepIcon(ColorMode colorMode, Bitmap bitmap, int size, ShapeParams params) {
        // Two pooled LAB buffers: the last accepted edge color and the candidate being compared
        // against it.
        double[] lastColor = (double[]) hsvBuffer.get();
        double[] nextColor = (double[]) hsvBuffer2.get();
        SparseIntArray colorStops = new SparseIntArray(360);
        Matrix matrix = (Matrix) matrixPool.get();
        int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float minSideF = minSide;
        // The path is mapped from the 100-unit box onto the bitmap's shorter side, e.g. 0.96 for a
        // 96 px icon.
        float sampleScale = minSideF / 100.0f;
        matrix.setScale(sampleScale, sampleScale);
        // Offsets are halved and negated; a negative vertical result is moved one more pixel up.
        float offsetX = (-params.offsetX) / 2.0f;
        float offsetY = (-params.offsetY) / 2.0f;
        matrix.postTranslate(offsetX, offsetY < 0.0f ? offsetY - 1.0f : offsetY);
        float center = minSideF / 2.0f;
        ColorMode shapeStyle = params.shapeStyle;
        // Dividing by params.scale means the outline sampled on the raw bitmap covers the same
        // region that the clip covers later, once the gradient canvas is scaled by params.scale.
        matrix.postScale(shapeStyle.getScale() / params.scale, shapeStyle.getScale() / params.scale, center, center);
        matrix.postScale(shapeStyle.getPathScale(), shapeStyle.getPathScale(), center, center);
        // The alias style borrows the outline shape's path.
        Path shapePath = (shapeStyle.equals(ColorMode.OUTLINE_ALIAS_SHAPE) ? ColorMode.OUTLINE_SHAPE : shapeStyle).shape.getPath();
        Path outline = pathTransforms[0].getPath();
        shapePath.transform(matrix, outline);
        PathMeasure pathMeasure = new PathMeasure(outline, false);
        float[] position = new float[2];
        int innerThreshold = shapeStyle.equals(ColorMode.TOLERANT_SHAPE) ? 65 : 17;
        PathMeasure innerMeasure;
        Path innerPath;
        // An inner outline is prepared only for an adaptive shape style in a non-adaptive mode
        // other than NO_INSET_SHAPE. It is scaled by 0.85 about the origin, not about the centre.
        if (shapeStyle.isAdaptive() && !colorMode.isAdaptive() && !colorMode.equals(ColorMode.NO_INSET_SHAPE)) {
            innerPath = pathTransforms[1].getPath();
            matrix.reset();
            matrix.setScale(0.85f, 0.85f);
            outline.transform(matrix, innerPath);
            innerMeasure = new PathMeasure(innerPath, false);
        } else {
            innerPath = null;
            innerMeasure = null;
        }
        // walk the shape outline and record where the edge color changes
        int background = 0;
        int lastKey = 0;
        int lastPixel = 0;
        int mismatches = 0;
        int nextBackground = 0;
        boolean complete = true;
        for (int step = 0; step < 360; step++) {
            float stepF = step;
            // Dividing by 359 places step 0 at the start of the path and step 359 at its end,
            // spreading the samples evenly along the outline.
            pathMeasure.getPosTan((pathMeasure.getLength() * stepF) / 359.0f, position, null);
            int maxCoord = minSide - 1;
            // Rounded coordinates pass through clampInt with minSide − 1 before being used as
            // pixel positions.
            int x = LauncherUtils.clampInt(LauncherUtils.roundToInt(position[0]), maxCoord);
            int y = LauncherUtils.clampInt(LauncherUtils.roundToInt(position[1]), maxCoord);
            double centerD = center;
            double degrees = Math.toDegrees(Math.atan2(x - centerD, centerD - y));
            double innerDistance = 0.0d;
            // The angle is turned into SweepGradient's frame, measured clockwise from 3 o'clock.
            // The top gives 0 + 270 = 270, right 90 + 270 → 0, bottom 180 + 270 → 90, left −90 +
            // 270 = 180, and the result is never negative.
            int angle = (((int) (degrees < 0.0d ? degrees - 0.5d : degrees + 0.5d)) + 270) % 360;
            int pixel = bitmap.getPixel(x, y);
            // Samples with alpha below 249 add no color stop.
            if (Color.alpha(pixel) < 249) {
                nextBackground = background;
                lastKey = y;
            } else if (step == 0) {
                ColorUtils.colorToLAB(pixel, lastColor);
                colorStops.put(angle, pixel);
                // lastKey is still 0 here, so the first color is always also put at key 0 and the
                // gradient starts with it.
                if (angle >= lastKey) {
                    colorStops.put(0, pixel);
                }
                lastPixel = pixel;
                lastKey = y;
            } else {
                boolean accepted;
                int acceptedPixel;
                if (pixel != lastPixel) {
                    ColorUtils.colorToLAB(pixel, nextColor);
                    double distance = colorDistance(lastColor, nextColor);
                    // A LAB distance above 17 counts as a jump, for example foreground detail
                    // crossing the outline. Up to 45 jumps are skipped; the 46th ends the walk and
                    // the method returns null.
                    if (distance > 17.0d) {
                        mismatches++;
                        if (mismatches > 45) {
                            complete = false;
                            break;
                        }
                        angle = lastKey;
                        pixel = lastPixel;
                        accepted = false;
                    } else if (!(distance <= 0.5d)) {
                        colorStops.put(angle, pixel);
                        if (angle >= lastKey) {
                            colorStops.put(0, pixel);
                        } else {
                            angle = lastKey;
                        }
                        for (int k = 0; k < nextColor.length && k < lastColor.length; k++) {
                            lastColor[k] = nextColor[k];
                        }
                        accepted = true;
                    } else {
                        angle = lastKey;
                        pixel = lastPixel;
                        accepted = false;
                    }
                    acceptedPixel = pixel;
                    pixel = background;
                } else {
                    acceptedPixel = lastPixel;
                    accepted = false;
                }
                if (accepted) {
                    lastKey = angle;
                    lastPixel = acceptedPixel;
                    background = pixel;
                }
                if (accepted) {
                    if (innerPath != null && innerMeasure != null) {
                        innerMeasure.getPosTan((innerMeasure.getLength() * stepF) / 359.0f, position, null);
                        int innerPixel = bitmap.getPixel(LauncherUtils.clampInt(LauncherUtils.roundToInt(position[0]), maxCoord), LauncherUtils.clampInt(LauncherUtils.roundToInt(position[1]), maxCoord));
                        if (innerPixel != background && innerPixel != lastPixel) {
                            ColorUtils.colorToLAB(innerPixel, nextColor);
                            innerDistance = colorDistance(lastColor, nextColor);
                        }
                        double threshold = innerThreshold;
                        int comparison = innerDistance < threshold ? -1 : innerDistance == threshold ? 0 : 1;
                    }
                    nextBackground = background;
                } else {
                    lastKey = y;
                }
            }
            background = nextBackground;
        }
        if (innerPath != null) {
            innerPath.reset();
        }
        // An aborted walk resets the outline before returning null, so the shared Path is left
        // empty.
        if (!complete) {
            outline.reset();
            return null;
        }
        Paint paint = paintPool.getPaint();
        Canvas canvas = canvasPool.getCanvas();
        // The gradient canvas is at least size wide. A 128 px source with size 192 gets side 192
        // and offset 32; a 256 px source gets side 256 and offset 0.
        int offset = Math.max(0, (size - bitmap.getWidth()) / 2);
        int side = Math.max(bitmap.getWidth(), size);
        Bitmap gradientBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        gradientBitmap.eraseColor(background);
        // Each stop becomes two entries so that colors change in hard steps instead of blending.
        int stopCount = colorStops.size() * 2;
        int[] colors = new int[stopCount];
        float[] positions = new float[colorStops.size() * 2];
        int save;
        try {
            canvas.setBitmap(gradientBitmap);
            int stopTotal = colorStops.size();
            int index = 0;
            while (index < stopTotal) {
                int color = colorStops.valueAt(index);
                int even = index * 2;
                colors[even] = color;
                int odd = even + 1;
                colors[odd] = color;
                int startKey = colorStops.keyAt(index);
                index++;
                // A band runs to the next stop's key, and the last band runs to 360. Stops {0: A,
                // 90: B} give colors [A,A,B,B] at [0, 0.25, 0.25, 1].
                int endKey = index < colorStops.size() ? colorStops.keyAt(index) : 360;
                positions[even] = startKey / 360.0f;
                positions[odd] = endKey / 360.0f;
            }
            // No opaque samples means no stops, and a fixed color fills the canvas instead. Both
            // entries are the same color, so the fill is uniform.
            if (stopCount == 0) {
                int[] fallbackColors = {-15043608, -15043608};
                paint.setShader(new SweepGradient(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, fallbackColors, new float[]{0.5f, 1.0f}));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (stopCount == 4 && colors[0] == colors[1] && colors[1] == colors[2] && colors[2] == colors[3]) {
                canvas.drawColor(colors[0]);
            } else {
                paint.setShader(new SweepGradient(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, colors, positions));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            }
            save = canvas.save();
        } catch (Throwable th) {
            outline.reset();
            throw th;
        }
        float shift;
        try {
            // The source is drawn on top of the gradient, scaled by params.scale about the centre,
            // moved by the centring offset and clipped to the outline.
            canvas.scale(params.scale, params.scale, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
            shift = offset;
        } catch (Throwable th) {
            canvas.restoreToCount(save);
            throw th;
        }
        try {
            canvas.translate(shift, shift);
            canvas.clipPath(outline);
            canvas.setDensity(bitmap.getDensity());
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            canvas.restoreToCount(save);
        } catch (Throwable ignored) {
            // a failed draw leaves the plain gradient in place
        }
        canvas.setBitmap(null);
        outline.reset();
        // The marker value is replaced by the first band's color at alpha 125, or by the fixed
        // fallback color when there are no bands.
        if (267461462 == params.flags) {
            int firstColor = colors.length > 0 ? colors[0] : -15043608;
            params.flags = Color.argb(125, Color.red(firstColor), Color.green(firstColor), Color.blue(firstColor));
        }
        // From here the gradient bitmap goes through the same mask, shadow and frame steps as
        // composeIcon, at scale 1 and with the mask scaled by the mode's iconScale.
        int borderColor = params.flags;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(size, size, config);
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
        Paint maskPaint = paintPool.getPaint();
        Canvas maskCanvas = canvasPool.getCanvas();
        Matrix maskMatrix = (Matrix) matrixPool.get();
        maskCanvas.setBitmap(mask);
        maskCanvas.setDensity(gradientBitmap.getDensity());
        int maskSave = maskCanvas.save();
        boolean bordered = true;
        float pathScale;
        float maskCenter;
        float iconScale;
        try {
            Path maskPath = pathTransforms[0].getPath();
            float sizeF = size;
            pathScale = sizeF / 100.0f;
            maskMatrix.setScale(pathScale, pathScale);
            Path iconPath = colorMode.shape.getPath();
            iconScale = colorMode.iconScale;
            iconPath.transform(maskMatrix, maskPath);
            maskCenter = sizeF / 2.0f;
            maskCanvas.scale(iconScale, iconScale, maskCenter, maskCenter);
            maskCanvas.drawPath(maskPath, maskPaint);
            maskPath.reset();
            maskMatrix.reset();
            // Only a zero params.flags turns off the frame, and that is also the only case where
            // the shadow goes straight under the icon.
            if (borderColor == 0) {
                bordered = false;
            }
        } catch (Throwable th) {
            maskCanvas.restoreToCount(maskSave);
            throw th;
        }
        maskCanvas.restoreToCount(maskSave);
        maskCanvas.setBitmap(output);
        if (!bordered) {
            drawShadow(maskCanvas);
        }
        // The gradient always uses CLAMP, whatever the platform level.
        BitmapShader bitmapShader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        maskMatrix.reset();
        // The gradient bitmap, whose side may exceed size, is scaled to exactly cover the output.
        maskMatrix.setScale((float) output.getWidth() / gradientBitmap.getWidth(), (float) output.getHeight() / gradientBitmap.getHeight());
        maskMatrix.postScale(1.0f, 1.0f, output.getWidth() / 2.0f, output.getHeight() / 2.0f);
        bitmapShader.setLocalMatrix(maskMatrix);
        maskPaint.setShader(bitmapShader);
        int halfWidth = output.getWidth() / 2;
        int halfHeight = output.getHeight() / 2;
        // At scale 1 the clip covers the whole output.
        float scaledWidth = output.getWidth() * 1.0f;
        float scaledHeight = output.getHeight() * 1.0f;
        float left = halfWidth - (scaledWidth / 2.0f);
        float top = halfHeight - (scaledHeight / 2.0f);
        float right = scaledWidth + left;
        float bottom = scaledHeight + top;
        int clipSave = maskCanvas.save();
        try {
            maskCanvas.clipRect(left, top, right, bottom);
            maskCanvas.setDensity(mask.getDensity());
            maskCanvas.drawBitmap(mask, 0.0f, 0.0f, maskPaint);
        } finally {
            maskCanvas.restoreToCount(clipSave);
        }
        maskCanvas.setBitmap(null);
        maskMatrix.reset();
        maskPaint.setShader(null);
        Bitmap result;
        // Same frame as composeIcon: shadow, then the shape in borderColor, then the icon inset 4
        // px per side with the iconScale transform still applied.
        if (bordered) {
            result = Bitmap.createBitmap(size, size, config);
            try {
                maskSave = maskCanvas.save();
                maskCanvas.setBitmap(result);
                drawShadow(maskCanvas);
                Path framePath = pathTransforms[0].getPath();
                maskMatrix.setScale(pathScale, pathScale);
                colorMode.shape.getPath().transform(maskMatrix, framePath);
                maskPaint.setColor(borderColor);
                maskCanvas.scale(iconScale, iconScale, maskCenter, maskCenter);
                maskCanvas.drawPath(framePath, maskPaint);
                maskPaint.setColor(-1);
                framePath.reset();
                maskMatrix.reset();
            } catch (Throwable th) {
                maskCanvas.restoreToCount(maskSave);
                throw th;
            }
            Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
            rect.inset(4, 4);
            maskCanvas.drawBitmap(output, (Rect) null, rect, maskPaint);
        } else {
            result = output;
        }
        return result;
    }

    public static CornerSpec createShadowSpec(int radius) {
        return new CornerSpec(radius, 2);
    }

    /**
     * Runs the same outline walk as renderSweepIcon and returns just the gradient backdrop with
     * the source drawn on top. The result has the source's own size, with no mask, shadow or
     * frame, or is null after more than 45 color jumps.
     */
    public static Bitmap renderGradientIcon(ColorMode colorMode, Bitmap bitmap, ShapeParams shapeParams) {
        hsvBuffer.get();
        hsvBuffer2.get();
        double[] lastColor = (double[]) hsvBuffer.get();
        double[] nextColor = (double[]) hsvBuffer2.get();
        SparseIntArray colorStops = new SparseIntArray(360);
        Matrix matrix = (Matrix) matrixPool.get();
        int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float minSideF = minSide;
        float sampleScale = minSideF / 100.0f;
        matrix.setScale(sampleScale, sampleScale);
        float offsetX = (-shapeParams.offsetX) / 2.0f;
        float offsetY = (-shapeParams.offsetY) / 2.0f;
        matrix.postTranslate(offsetX, offsetY < 0.0f ? offsetY - 1.0f : offsetY);
        float center = minSideF / 2.0f;
        ColorMode shapeStyle = shapeParams.shapeStyle;
        matrix.postScale(shapeStyle.getScale() / shapeParams.scale, shapeStyle.getScale() / shapeParams.scale, center, center);
        matrix.postScale(shapeStyle.getPathScale(), shapeStyle.getPathScale(), center, center);
        Path shapePath = (shapeStyle.equals(ColorMode.OUTLINE_ALIAS_SHAPE) ? ColorMode.OUTLINE_SHAPE : shapeStyle).shape.getPath();
        Path outline = pathTransforms[0].getPath();
        shapePath.transform(matrix, outline);
        PathMeasure pathMeasure = new PathMeasure(outline, false);
        float[] position = new float[2];
        ColorMode defaultShape = ColorMode.DEFAULT;
        PathMeasure innerMeasure;
        Path innerPath;
        if (shapeStyle.isAdaptive() && !colorMode.isAdaptive() && !colorMode.equals(ColorMode.NO_INSET_SHAPE)) {
            innerPath = pathTransforms[1].getPath();
            matrix.reset();
            matrix.setScale(0.85f, 0.85f);
            outline.transform(matrix, innerPath);
            innerMeasure = new PathMeasure(innerPath, false);
        } else {
            innerPath = null;
            innerMeasure = null;
        }
        int lastKey = 0;
        int background = 0;
        int lastPixel = 0;
        int mismatches = 0;
        int nextBackground = 0;
        boolean complete = true;
        for (int step = 0; step < 360; step++) {
            float length = pathMeasure.getLength();
            float stepF = step;
            pathMeasure.getPosTan(length * stepF / 359.0f, position, null);
            int roundedX = LauncherUtils.roundToInt(position[0]);
            int maxCoord = minSide - 1;
            int x = LauncherUtils.clampInt(roundedX, maxCoord);
            int y = LauncherUtils.clampInt(LauncherUtils.roundToInt(position[1]), maxCoord);
            // Integer division puts the centre of a 101 px side at 50.0, where renderSweepIcon
            // would use 50.5.
            double half = minSide / 2;
            // Math.round rounds halves upward, and adding 270 keeps the result between 90 and 449
            // before the modulo, so the angle is never negative.
            int angle = (int) ((Math.round(Math.toDegrees(Math.atan2(x - half, half - y))) + 270L) % 360L);
            int pixel = bitmap.getPixel(x, y);
            if (Color.alpha(pixel) < 249) {
                lastKey = y;
                nextBackground = background;
            } else if (step == 0) {
                ColorUtils.colorToLAB(pixel, lastColor);
                colorStops.put(angle, pixel);
                // Because the angle is never negative, the first opaque color is always also put
                // at key 0.
                if (angle >= 0) {
                    colorStops.put(0, pixel);
                }
                lastKey = y;
                lastPixel = pixel;
            } else {
                int acceptedPixel;
                boolean accepted;
                if (pixel != lastPixel) {
                    ColorUtils.colorToLAB(pixel, nextColor);
                    double distance = colorDistance(lastColor, nextColor);
                    // Same thresholds as renderSweepIcon: jumps above 17 count toward the abort
                    // limit of 45, and changes of 0.5 or less are ignored.
                    if (distance > 17.0d) {
                        mismatches++;
                        if (mismatches > 45) {
                            complete = false;
                            break;
                        }
                        acceptedPixel = lastPixel;
                        pixel = background;
                        accepted = false;
                    } else if (!(distance <= 0.5d)) {
                        colorStops.put(angle, pixel);
                        if (angle >= lastKey) {
                            colorStops.put(0, pixel);
                            lastKey = angle;
                        }
                        for (int k = 0; k < nextColor.length && k < lastColor.length; k++) {
                            lastColor[k] = nextColor[k];
                        }
                        acceptedPixel = pixel;
                        pixel = background;
                        accepted = true;
                    } else {
                        acceptedPixel = lastPixel;
                        pixel = background;
                        accepted = false;
                    }
                } else {
                    lastKey = angle;
                    acceptedPixel = lastPixel;
                    accepted = false;
                }
                if (!accepted) {
                    lastKey = y;
                } else {
                    if (innerPath == null && innerMeasure != null) {
                        innerMeasure.getPosTan((innerMeasure.getLength() * stepF) / 359.0f, position, null);
                        int innerPixel = bitmap.getPixel(LauncherUtils.clampInt(LauncherUtils.roundToInt(position[0]), maxCoord), LauncherUtils.clampInt(LauncherUtils.roundToInt(position[1]), maxCoord));
                        if (innerPixel != pixel && innerPixel != acceptedPixel) {
                            ColorUtils.colorToLAB(innerPixel, nextColor);
                            colorDistance(lastColor, nextColor);
                        }
                    }
                    nextBackground = pixel;
                    lastPixel = acceptedPixel;
                }
            }
            background = nextBackground;
        }
        if (innerPath != null) {
            innerPath.reset();
        }
        if (complete) {
            Paint paint = paintPool.getPaint();
            Canvas canvas = canvasPool.getCanvas();
            // The gradient bitmap has the source's dimensions, not a target size.
            Bitmap gradientBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            gradientBitmap.eraseColor(background);
            int stopCount = colorStops.size() * 2;
            int[] colors = new int[stopCount];
            float[] positions = new float[colorStops.size() * 2];
            int save;
            try {
                canvas.setBitmap(gradientBitmap);
                int stopTotal = colorStops.size();
                int index = 0;
                while (index < stopTotal) {
                    int color = colorStops.valueAt(index);
                    int even = index * 2;
                    colors[even] = color;
                    int odd = even + 1;
                    colors[odd] = color;
                    int startKey = colorStops.keyAt(index);
                    index++;
                    int endKey = index < colorStops.size() ? colorStops.keyAt(index) : 360;
                    positions[even] = startKey / 360.0f;
                    positions[odd] = endKey / 360.0f;
                }
                if (stopCount == 0) {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, new int[]{-15043608, -15043608}, new float[]{0.5f, 1.0f}));
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                } else if (stopCount == 4 && colors[0] == colors[1] && colors[1] == colors[2] && colors[2] == colors[3]) {
                    canvas.drawColor(colors[0]);
                } else {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, colors, positions));
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                }
                save = canvas.save();
            } catch (Throwable th) {
                outline.reset();
                throw th;
            }
            try {
                // The source is scaled by params.scale about its centre with no centring offset,
                // since the canvas is the same size as the source.
                canvas.scale(shapeParams.scale, shapeParams.scale, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            } catch (Throwable th) {
                canvas.restoreToCount(save);
                throw th;
            }
            try {
                canvas.clipPath(outline);
                canvas.setDensity(bitmap.getDensity());
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                canvas.restoreToCount(save);
            } catch (Throwable ignored) {
                // a failed draw leaves the plain gradient in place
            }
            canvas.setBitmap(null);
            outline.reset();
            // The caller receives a new bitmap.
            return gradientBitmap;
        }
        outline.reset();
        return null;
    }

    /**
     * Rebuilds the shared shadow bitmap when none exists or when the icon shape from settings
     * differs from the one it was last built for. Repeated calls with the same shape do nothing.
     */
    public static void initShadow(Context context) {
        // The shape comes from the app's settings on every call, so a change of shape is picked up
        // by the reference comparison below.
        ColorMode colorModeInitIconShape = AppUtils.initIconShape(context);
        if (currentStyle != colorModeInitIconShape || shadowBitmap == null) {
            // PathShape maps the 100-unit path onto the drawable bounds. Only the alpha is
            // extracted later, so the red fill color has no effect on the shadow.
            ShapeDrawable loadingIconDrawable = new ShapeDrawable(new PathShape(colorModeInitIconShape.shape.getPath(), 100.0f, 100.0f));
            loadingIconDrawable.getPaint().setColor(-65536);
            // A non-positive IconShapeProcessor.apiLevel falls back to a 144 px canvas.
            int iconSize = IconShapeProcessor.apiLevel;
            if (iconSize <= 0) {
                iconSize = 144;
            }
            Canvas canvas = new Canvas();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap iconBitmap = Bitmap.createBitmap(iconSize, iconSize, config);
            canvas.setBitmap(iconBitmap);
            loadingIconDrawable.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            loadingIconDrawable.draw(canvas);
            iconBitmap.eraseColor(0);
            int iSave = canvas.save();
            loadingIconDrawable.draw(canvas);
            canvas.restoreToCount(iSave);
            canvas.setBitmap(null);
            ShadowGenerator shadowGenerator = new ShadowGenerator(iconSize);
            Bitmap shadow;
            synchronized (shadowGenerator) {
                // extractAlpha blurs the shape's coverage with the generator's blur paint and
                // writes the blurred bitmap's offset into the offset array used by both draws
                // below.
                Bitmap bitmapExtractAlpha = iconBitmap.extractAlpha(shadowGenerator.blurPaint, shadowGenerator.offset);
                int shadowSize = shadowGenerator.size;
                shadow = Bitmap.createBitmap(shadowSize, shadowSize, config);
                shadowGenerator.canvas.setBitmap(shadow);
                // The ambient layer is the blurred silhouette at alpha 15, drawn at the extract
                // offset.
                shadowGenerator.drawPaint.setAlpha(15);
                Canvas ambientCanvas = shadowGenerator.canvas;
                int[] ambientOffset = shadowGenerator.offset;
                ambientCanvas.drawBitmap(bitmapExtractAlpha, ambientOffset[0], ambientOffset[1], shadowGenerator.drawPaint);
                // The key layer is drawn at alpha 30, so it dominates the faint ambient layer
                // where the two overlap.
                shadowGenerator.drawPaint.setAlpha(30);
                Canvas keyCanvas = shadowGenerator.canvas;
                int[] keyOffset = shadowGenerator.offset;
                float keyX = keyOffset[0];
                // The downward shift is size × 0.015833333; a 144 px generator moves the key layer
                // about 2.28 px lower.
                float keyY = keyOffset[1];
                // the key shadow is shifted slightly downwards
                keyCanvas.drawBitmap(bitmapExtractAlpha, keyX, shadowGenerator.size * 0.015833333f + keyY, shadowGenerator.drawPaint);
                shadowGenerator.canvas.setBitmap(null);
            }
            // The bitmap and its shape are stored together only after the shadow is complete.
            shadowBitmap = shadow;
            currentStyle = colorModeInitIconShape;
        }
    }

    /**
     * Draws the cached shadow into the canvas's current target using rectangles built from the
     * shadow's size and the canvas's size. The shadow is built on first use.
     */
    public static void drawShadow(Canvas canvas) {
        // Building from the app-wide context lets callers draw a shadow without passing a Context.
        if (IconShaper.shadowBitmap == null) {
            initShadow(AppUtils.appContext);
        }
        Bitmap shadow = IconShaper.shadowBitmap;
        // Rechecked because the build may still leave no bitmap.
        if (shadow != null) {
            ResourcePool[] resourcePoolArr = shadowOffsets;
            canvas.drawBitmap(shadow, resourcePoolArr[0].getRect(shadow.getWidth(), IconShaper.shadowBitmap.getHeight()), resourcePoolArr[1].getRect(canvas.getWidth(), canvas.getHeight()), paintPool.getPaint());
        }
    }

    /**
     * Two nulls are equal. A null first argument with a non-null second is unequal, and otherwise
     * the first argument's equals decides.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        return first != null ? first.equals(second) : second == null;
    }
}
