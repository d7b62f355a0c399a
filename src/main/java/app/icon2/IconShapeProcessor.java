/*
 * Works out an icon bitmap's silhouette (circle, squircle, rounded, square or none), its scale and
 * its center offsets, then passes them to IconShaper for rendering. computeShapeParams scans
 * inward from all four sides with EdgeScanner. It then lowers candidate scales in 0.01 steps
 * against four fit profiles: rectangular, wide, circular and square. Each search is bounded below
 * by the result of the one before it. applyIconShape checks a preference and a static WeakHashMap
 * of bitmaps it has already produced, so its own output is returned unchanged on later calls.
 */
package app.icon2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import app.iconreset.DefaultResetter;
import prefs.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public final class IconShapeProcessor {
    /**
     * Static, and overwritten by every constructor, so the most recently built instance sets the
     * level for all of them.
     */
    public static int apiLevel;
    public static final List chromePackages;
    /**
     * Weak keys let bitmaps be collected; the only value ever stored is Boolean.TRUE.
     */
    public static final WeakHashMap processedBitmaps;
    public final Context context;

    static {
        processedBitmaps = new WeakHashMap();
        
        // Only contains is ever called on this list, so the repeated entry has no effect.
        chromePackages = Arrays.asList(
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.chrome.canary"
        );
    }

    public IconShapeProcessor(Context context, int level) {
        this.context = context;
        apiLevel = level;
    }

    /**
     * Scans the visible outline of the bitmap from all four sides and stores
     * the best matching shape, scale and center offsets in shapeParamsOut[0].
     */
    public static void computeShapeParams(Bitmap bm, ShapeParams[] shapeParamsOut) {
        // The early return leaves shapeParamsOut[0] untouched. A fresh array therefore still holds
        // null, which createIconBitmap checks for.
        if (processedBitmaps.get(bm) == Boolean.TRUE) {
            return;
        }

        ColorMode iconShape = ColorMode.NONE;
        // Scanning covers only the top-left size-by-size square, so a non-square bitmap is
        // measured on its shorter side.
        int size = Math.min(bm.getWidth(), bm.getHeight());

        EdgeScanner leftEdge = new EdgeScanner(size);
        EdgeScanner topEdge = new EdgeScanner(size);
        EdgeScanner rightEdge = new EdgeScanner(size);
        EdgeScanner bottomEdge = new EdgeScanner(size);

        // These indexes feed the fill-profile comparisons; at size 192 they are 48, 96 and 144.
        int quarter = size / 4;
        int half = size / 2;
        int threeQuarters = size - quarter;

        // Rows, scanned from the left and from the right.
        for (int row = 0; row < size; row++) {
            ((float[]) leftEdge.topLeftProfile.data)[row] = 1.0F;
            ((float[]) leftEdge.topRightProfile.data)[row] = 1.0F;
            // Stops at the first pixel with alpha above 160. A row with no such pixel in this half
            // keeps the 1.0 preset in the first two profiles, and the other two profiles keep
            // their initial values.
            for (int x = 0; x < half; x++) {
                int pixel = bm.getPixel(x, row);
                if (Color.alpha(pixel) > 160) {
                    leftEdge.addSample(pixel, x, row, true);
                    break;
                }
            }
            ((float[]) rightEdge.topLeftProfile.data)[row] = 1.0F;
            ((float[]) rightEdge.topRightProfile.data)[row] = 1.0F;
            // The bound x > half excludes the center column, so the right scan stops at half + 1.
            for (int x = size - 1; x > half; x--) {
                int pixel = bm.getPixel(x, row);
                if (Color.alpha(pixel) > 160) {
                    rightEdge.addSample(pixel, x, row, true);
                    break;
                }
            }
        }

        // Columns, scanned from the top and from the bottom.
        for (int column = 0; column < size; column++) {
            ((float[]) topEdge.topLeftProfile.data)[column] = 1.3F;
            ((float[]) topEdge.topRightProfile.data)[column] = 1.3F;
            // Columns use a 1.3 preset instead of 1.0 for lines with no visible pixel.
            for (int y = 0; y < half; y++) {
                int pixel = bm.getPixel(column, y);
                if (Color.alpha(pixel) > 160) {
                    topEdge.addSample(pixel, column, y, false);
                    break;
                }
            }
            ((float[]) bottomEdge.topLeftProfile.data)[column] = 1.3F;
            ((float[]) bottomEdge.topRightProfile.data)[column] = 1.3F;
            for (int y = size - 1; y > half; y--) {
                int pixel = bm.getPixel(column, y);
                if (Color.alpha(pixel) > 160) {
                    bottomEdge.addSample(pixel, column, y, false);
                    break;
                }
            }
        }

        // Index 4 of 9 is the checkpoint at position size*5/10, the center line. The depths are
        // absolute coordinates, so with size 100, left x 10 and right x 89, offsetX = 99 - 89 - 10
        // = 0. Shifting the icon 5 pixels right gives 99 - 94 - 15 = -10. An unsampled checkpoint
        // stays 0.
        int middle = leftEdge.checkpoints.length / 2;
        int last = size - 1;
        int offsetX = last - rightEdge.checkpoints[middle] - leftEdge.checkpoints[middle];
        int offsetY = last - bottomEdge.checkpoints[middle] - topEdge.checkpoints[middle];
        // At size 192 the threshold is 121 lines; at size 96 it is 60, since 96*121/192 = 60.5
        // truncates.
        int threshold = size * 121 / 192;

        // Starting at 1.0, the scale drops by 0.01 until the left and top counts each reach
        // threshold and the right+left and bottom+top counts each reach twice the threshold. The
        // counts come from countAtLeast on each side's bottomRightProfile.
        float rectScale = 1.0F;
        while (rectScale > 0.5F) {
            int leftCount = leftEdge.bottomRightProfile.countAtLeast(rectScale);
            int topCount = topEdge.bottomRightProfile.countAtLeast(rectScale);
            int rightCount = rightEdge.bottomRightProfile.countAtLeast(rectScale);
            int bottomCount = bottomEdge.bottomRightProfile.countAtLeast(rectScale);
            if (leftCount >= threshold && topCount >= threshold && rightCount + leftCount >= threshold * 2
                    && bottomCount + topCount >= threshold * 2) {
                rectScale = Math.max(0.5F, rectScale);
                break;
            }
            rectScale -= 0.01F;
        }
        // If no step matched, the loop ends at or just below 0.5 because of float steps, and the
        // scale is clamped to 0.5.
        if (rectScale <= 0.5F) {
            rectScale = Math.max(0.5F, rectScale);
        }

        // This search stops above rectScale. Without a match wideScale becomes 0.5, so the max
        // below picks rectScale.
        float wideScale = 1.0F;
        while (wideScale > rectScale) {
            int leftCount = leftEdge.bottomLeftProfile.countAtLeast(wideScale);
            int topCount = topEdge.bottomLeftProfile.countAtLeast(wideScale);
            int rightCount = rightEdge.bottomLeftProfile.countAtLeast(wideScale);
            int bottomCount = bottomEdge.bottomLeftProfile.countAtLeast(wideScale);
            if (leftCount >= threshold && topCount >= threshold && rightCount + leftCount >= threshold * 2
                    && bottomCount + topCount >= threshold * 2) {
                wideScale = Math.max(wideScale, rectScale);
                break;
            }
            wideScale -= 0.01F;
        }
        if (wideScale <= rectScale) {
            wideScale = 0.5F;
        }

        float scale = Math.max(wideScale, rectScale);
        float circleScale = 1.0F;
        boolean circle = false;
        boolean squircle = false;
        // The symmetry and circle tests run only once, at the first scale that passes the counts,
        // and then the loop breaks with no further decrease.
        while (circleScale > scale) {
            int leftCount = leftEdge.topLeftProfile.countAtLeast(circleScale);
            int topCount = topEdge.topLeftProfile.countAtLeast(circleScale);
            int rightCount = rightEdge.topLeftProfile.countAtLeast(circleScale);
            int bottomCount = bottomEdge.topLeftProfile.countAtLeast(circleScale);
            if (!(leftCount >= threshold && topCount >= threshold && rightCount + leftCount >= threshold * 2
                    && bottomCount + topCount >= threshold * 2)) {
                circleScale -= 0.01F;
                continue;
            }
            boolean symmetric = false;
            // Left and top scanners are checked with top=true, so their depths must fall step by
            // step toward the middle checkpoint. Right and bottom use false, so theirs must rise.
            if (EdgeScanner.isSymmetric(leftEdge, true) && EdgeScanner.isSymmetric(topEdge, true)
                    && EdgeScanner.isSymmetric(rightEdge, false) && EdgeScanner.isSymmetric(bottomEdge, false)) {
                float[] leftFill = (float[]) leftEdge.topLeftProfile.data;
                float[] rightFill = (float[]) rightEdge.topLeftProfile.data;
                // Fill ratios at the quarter and three-quarter rows must agree within 0.04 on each
                // side and across sides, and the center row must fill more than the quarter row.
                if (isClose(leftFill[quarter], leftFill[threeQuarters], 0.04F)
                        && isClose(rightFill[quarter], rightFill[threeQuarters], 0.04F)
                        && isClose(leftFill[quarter], rightFill[quarter], 0.04F)
                        && isClose(leftFill[threeQuarters], rightFill[threeQuarters], 0.04F)
                        && !(leftFill[half] <= leftFill[quarter])
                        && !(rightFill[half] <= rightFill[quarter])
                        && isClose(leftFill[half], rightFill[half], 0.04F)) {
                    symmetric = true;
                }
            }
            // A circle also needs every circle profile's getRange below 0.05.
            circle = symmetric && !(leftEdge.topLeftProfile.getRange() >= 0.05F)
                    && !(rightEdge.topLeftProfile.getRange() >= 0.05F)
                    && !(topEdge.topLeftProfile.getRange() >= 0.05F)
                    && !(bottomEdge.topLeftProfile.getRange() >= 0.05F);
            // At size 144 this tolerance is 2.0.
            float tolerance = size / 72.0F;
            if (symmetric && circleScale < 0.91F) {
                int[] leftPoints = leftEdge.checkpoints;
                int[] topPoints = topEdge.checkpoints;
                // Integer halving applies here. With tolerance 2 and leftPoints[0] = 20,
                // leftPoints[1] must lie within 8..12, and each circle-profile range must lie
                // between 0.017 and 0.177.
                squircle = isClose(leftPoints[0] / 2, leftPoints[1], tolerance)
                        && isClose(leftPoints[leftPoints.length - 1] / 2, leftPoints[leftPoints.length - 2], tolerance)
                        && isClose(topPoints[0] / 2, topPoints[1], tolerance)
                        && isClose(topPoints[topPoints.length - 1] / 2, topPoints[topPoints.length - 2], tolerance)
                        && isClose(leftEdge.topLeftProfile.getRange(), 0.097F, 0.08F)
                        && isClose(topEdge.topLeftProfile.getRange(), 0.097F, 0.08F)
                        && isClose(rightEdge.topLeftProfile.getRange(), 0.097F, 0.08F)
                        && isClose(bottomEdge.topLeftProfile.getRange(), 0.097F, 0.08F);
            }
            break;
        }
        // With no matching scale, both flags are cleared and circleScale becomes 0.5.
        if (circleScale <= scale) {
            squircle = false;
            circleScale = 0.5F;
            circle = false;
        }

        ColorMode shape;
        // After a failed search, the shape stays NONE when scale is above 0.5, and becomes ROUNDED
        // at scale 0.5 when scale is exactly 0.5. After a match, circleScale exceeds scale and
        // replaces it.
        if (circleScale < scale) {
            shape = iconShape;
        } else {
            if (circle) {
                shape = ColorMode.CIRCLE;
            } else if (squircle) {
                shape = ColorMode.SQUIRCLE;
            } else {
                shape = ColorMode.ROUNDED;
            }
            scale = circleScale;
        }

        // The square search is bounded by the scale chosen so far, so it can only win with a
        // larger scale.
        float squareScale = 1.0F;
        boolean square = false;
        while (squareScale > scale) {
            int leftCount = leftEdge.topRightProfile.countAtLeast(squareScale);
            int topCount = topEdge.topRightProfile.countAtLeast(squareScale);
            int rightCount = rightEdge.topRightProfile.countAtLeast(squareScale);
            int bottomCount = bottomEdge.topRightProfile.countAtLeast(squareScale);
            if (!(leftCount >= threshold && topCount >= threshold && rightCount + leftCount >= threshold * 2
                    && bottomCount + topCount >= threshold * 2)) {
                squareScale -= 0.01F;
                continue;
            }
            if (leftEdge.topRightProfile.getRange() < 0.05F && rightEdge.topRightProfile.getRange() < 0.05F
                    && topEdge.topRightProfile.getRange() < 0.05F && bottomEdge.topRightProfile.getRange() < 0.05F
                    && EdgeScanner.isUniform(leftEdge) && EdgeScanner.isUniform(topEdge)
                    && EdgeScanner.isUniform(rightEdge) && EdgeScanner.isUniform(bottomEdge)) {
                float[] leftFill = (float[]) leftEdge.topRightProfile.data;
                float[] rightFill = (float[]) rightEdge.topRightProfile.data;
                square = isClose(leftFill[quarter], leftFill[threeQuarters], 0.04F)
                        && isClose(rightFill[quarter], rightFill[threeQuarters], 0.04F)
                        && isClose(leftFill[quarter], rightFill[quarter], 0.04F)
                        && isClose(leftFill[threeQuarters], rightFill[threeQuarters], 0.04F)
                        && isClose(leftFill[half], rightFill[half], 0.04F);
            }
            break;
        }
        // A failed search leaves squareScale at or below scale, and the else branch below then
        // sets it to scale. Setting it to 0.5 on exact equality leads to the same outcome.
        if (squareScale == scale) {
            squareScale = 0.5F;
        }
        // A square match overrides any earlier shape, including a circle, with SQUARE or ROUNDED.
        if (squareScale > scale) {
            shape = square ? ColorMode.SQUARE : ColorMode.ROUNDED;
        } else {
            squareScale = scale;
        }

        // Scales from 0.98 up are snapped to exactly 1.0.
        if (squareScale >= 0.98F) {
            squareScale = 1.0F;
        }

        // Only SQUARE records real corner colors (the left and right scanners' strongest and last
        // opaque samples); every other shape gets all-zero colors.
        shapeParamsOut[0] = shape == ColorMode.SQUARE
                ? new ShapeParams(squareScale, offsetX, offsetY, shape, new CornerColors(leftEdge.strongestColor,
                        leftEdge.opaqueColor, rightEdge.strongestColor, rightEdge.opaqueColor))
                : new ShapeParams(squareScale, offsetX, offsetY, shape);
    }

    public static boolean isClose(float first, float second, float tolerance) {
        // The tolerance is inclusive, so a difference exactly equal to it counts as close.
        return Math.abs(first - second) <= tolerance;
    }

    /**
     * Returns null when no parameters are produced, when the center pixel's alpha is below 249, or
     * when the shape is NONE. It also returns null for SQUARE (opaque center) and for CIRCLE when
     * ROUNDED is enabled. Otherwise it renders with ROUNDED.
     */
    public static Bitmap createIconBitmap(Bitmap bitmap) {
        boolean transparentCenter = true;
        ShapeParams[] shapeParamsOut = new ShapeParams[1];
        computeShapeParams(bitmap, shapeParamsOut);
        ShapeParams shapeParams = shapeParamsOut[0];
        if (shapeParams == null) {
            return null;
        }
        // The detected scale is discarded here, so rendering always uses 1.0.
        shapeParams.scale = 1.0F;

        ColorMode iconShape = ColorMode.ROUNDED;

        // The center pixel uses the full bitmap dimensions, not the scanned square.
        if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) >= 249) {
            transparentCenter = false;
        }

        boolean enabled = iconShape.isEnabled();
        ColorMode detected = shapeParams.shapeStyle;
        if (enabled && IconShaper.equalsNullSafe(detected, ColorMode.CIRCLE)
                || !transparentCenter && IconShaper.equalsNullSafe(detected, ColorMode.SQUARE)
                || transparentCenter
                || IconShaper.equalsNullSafe(detected, ColorMode.NONE)) {
            return null;
        }
        return IconShaper.renderGradientIcon(iconShape, bitmap, shapeParams);
    }

    public final Bitmap applyIconShape(Bitmap bitmap, ColorMode shapeMode, DefaultResetter params) {
        if (bitmap != null) {
            Context context = this.context;
            // The preference defaults to true when it is unset.
            if (PrefsHelper.getInstance(context).getBoolean(PrefsHelper.getPrefsName(context), "use_icon_shape", true)) {
                Object processed = processedBitmaps.get(bitmap);
                if (processed != Boolean.TRUE) {
                    ShapeParams[] shapeParamsOut = new ShapeParams[1];
                    computeShapeParams(bitmap, shapeParamsOut);
                    // The map check above passed, so computeShapeParams does not return early and
                    // slot 0 is filled.
                    shapeParamsOut[0].flags = 0;

                    // Evaluated as written, the empty string neither equals "com.android.vending"
                    // nor appears in chromePackages, so foregroundColor is 0.
                    int foregroundColor = (!TextUtils.equals("", "com.android.vending") && !chromePackages.contains("")) ? 0 : -1;

                    if (TextUtils.equals("com.whatsapp", "")) {
                        ShapeParams shapeParams = shapeParamsOut[0];
                        // The replacement keeps scale, offsets and corner colors but sets the
                        // shape to NONE.
                        shapeParamsOut[0] = new ShapeParams(shapeParams.scale, shapeParams.offsetX, shapeParams.offsetY, ColorMode.NONE, shapeParams.cornerColors);
                    }

                    ShapeParams shapeParams = shapeParamsOut[0];
                    // These writes change the same object that is passed to renderIcon;
                    // multiplying scale by 1.0 leaves it unchanged.
                    shapeParams.opacity = 1.0f;
                    shapeParams.scale *= 1.0f;
                    shapeParams.flags = 0;

                    Bitmap shaped = IconShaper.renderIcon(shapeMode, bitmap, apiLevel, shapeParams, foregroundColor, params);

                    // A null render falls back to the input bitmap.
                    if (shaped == null) {
                        shaped = bitmap;
                    }

                    // Only the returned bitmap is marked, so the input is marked only when
                    // rendering returned it unchanged.
                    processedBitmaps.put(shaped, Boolean.TRUE);
                    return shaped;
                }
            }
        }

        return bitmap;
    }
}
