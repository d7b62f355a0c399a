/*
 * Loads an icon theme's configuration and builds themed app icons from it. load() clears all
 * per-theme state, builds a package context and calls loadAppFilter, which fills maps from
 * component names to drawable names along with the lists and maps of backgrounds, overlays and
 * masks and the scale. loadAppFilter reads them with a pull parser in parseAppFilterXml and, only
 * if that call throws, from an appfilter.xml asset through DOM. composeIcon is static: it draws a
 * background, the app bitmap scaled and cut by a mask, and an overlay into a new bitmap. It shares
 * the static mask bounds and offset ratios, which are measured once from the first mask it
 * receives.
 */
package app.iconpack;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.launcher.util.LauncherUtils2;
import app.net.AppUtils;

import com.welrovan.theme.store.ThemePreviewActivity;
import com.s22.launcher.ItemComparator2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Per-theme fields are reset by load() whenever the theme name changes. The static mask
 * measurements are shared by every instance, and load() never resets them.
 */
public final class IconPackLoader implements IconProvider {
    /**
     * The transparent area of the first mask composeIcon measures, widened by one pixel on each
     * side. A width of 0 means it has not been measured yet.
     */
    public static Rect maskBounds = new Rect();
    /**
     * How far the centre of maskBounds lies from the mask's centre, as a fraction of mask width.
     * With a 100 px wide mask and bounds left 10, width 90, this is (45 + 10) / 100 - 0.5 = 0.05.
     */
    public static float offsetXRatio = 0.f;
    /**
     * The vertical counterpart of offsetXRatio, measured with the mask's height.
     */
    public static float offsetYRatio = 0.f;
    /**
     * Null if the factory could not build a parser. It is used only on the DOM fallback path in
     * loadAppFilter.
     */
    public final DocumentBuilder documentBuilder;
    /**
     * Set to true in the constructor. Filter maps are then keyed by component name, and load()
     * goes straight to loadAppFilter.
     */
    public final boolean componentFirst;
    /**
     * getDefaultIcon returns this when the system default icon can't be loaded. It starts as null.
     */
    public static BitmapDrawable defaultBitmapDrawable = null;
    public final float baseScale;
    public final SparseArray sparseBacks = new SparseArray();
    public final ArrayList backList = new ArrayList();
    /**
     * Filled the first time findMatchingUpon runs; maps a hue key in degrees to an overlay
     * drawable. load() clears it.
     */
    public final SparseArray hueUpons = new SparseArray();
    /**
     * The hue keys of hueUpons. findMatchingUpon sorts this list in place on every call, so the
     * order carries over between calls.
     */
    public final ArrayList hueKeys = new ArrayList();
    public Context context;
    public Context packageContext;
    public Random random;
    /**
     * Component name to drawable name while componentFirst is true, the reverse otherwise. Filled
     * by both appfilter parsers.
     */
    public HashMap componentToDrawable;
    /**
     * Component name to the calendar drawable prefix given on its calendar tag.
     */
    public HashMap calendarPrefixes;
    /**
     * The first mask a theme declares. Once set, later iconmask tags are ignored until load()
     * clears it.
     */
    public Drawable iconMask;
    /**
     * Set to the first background only when none of the backgrounds has a dominant colour other
     * than -1.
     */
    public Drawable defaultIcon;
    /**
     * Background drawables keyed by the attribute value (the drawable name) they were loaded from.
     * Used to assemble entries.
     */
    public final HashMap iconBackMap = new HashMap();
    /**
     * Mask drawables keyed by drawable name; a size above one is what lets entries be built.
     */
    public final HashMap maskMap = new HashMap();
    /**
     * Overlay drawables keyed by drawable name, used for each entry's icon slot.
     */
    public final HashMap uponMap = new HashMap();
    /**
     * Up to four background/mask/overlay sets, assembled at the end of parseAppFilterXml.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * Null until the first iconback tag is read, and the null check lets only that first tag fill
     * it.
     */
    public ArrayList iconBacks;
    /**
     * Null until the first iconupon tag is read; only that first tag fills it.
     */
    public ArrayList iconUpons;
    /**
     * The first element of entries after a load, otherwise null.
     */
    public IconEntry defaultEntry;
    /**
     * Drawable names from the drawable XML, with category titles mixed in and prefixed by "<>".
     */
    public ArrayList drawableNames;
    /**
     * Background chosen per first letter of a package name, so apps sharing a first letter get the
     * same random background.
     */
    public HashMap backCache;
    /**
     * Overlay chosen per first letter of a package name, in the same way as backCache.
     */
    public HashMap uponCache;
    /**
     * Icon scale from the theme's scale tag. load() resets it to 1.
     */
    public float scale = 1.f;
    /**
     * Background drawables from the iconbackcolor tag, keyed by drawable name.
     */
    public HashMap iconBackColors;
    /**
     * Overlay drawables from the iconuponcolor tag, keyed by drawable name. findMatchingUpon looks
     * its colour-named entries up here.
     */
    public HashMap iconUponColors;
    /**
     * Components whose item tag names the clock drawable, each mapped to the marker "exist".
     */
    public HashMap clockComponents;
    /**
     * Set in load() from the package name of the passed context, not from the theme name.
     * Resources are looked up in this package.
     */
    public String packageName;
    /**
     * The last theme key passed to load(). A repeat call with it returns at once, and it is passed
     * to BitmapUtils.loadThemeIcon.
     */
    public String themeName;

    /**
     * Only builds the XML parser and fixes componentFirst. No theme is read until load() is
     * called.
     */
    public IconPackLoader(@NonNull ThemePreviewActivity activity) {
        baseScale = 1.f;
        DocumentBuilder dBuilder = null;
        try {
            DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
            dBuilder = dbFactoty.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
        }
        // Stays null if the parser configuration failed.
        documentBuilder = dBuilder;
        componentFirst = true;

        activity.getResources().getDisplayMetrics();
    }

    /**
     * Returns null instead of throwing for any failure, such as a resource id of 0 from a failed
     * getIdentifier lookup.
     */
    @Nullable
    public static Drawable loadDrawable(Resources resources, int i) {
        try {
            return ResourcesCompat.getDrawable(resources, i, null);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Tries the platform's default app icon. It catches Errors as well as Exceptions and falls
     * back to the static defaultBitmapDrawable, which may be null.
     */
    public static Drawable getDefaultIcon() {
        Drawable drawable = null;
        Resources resources = Resources.getSystem();
        try {
            drawable = resources.getDrawable(android.R.mipmap.sym_def_app_icon);
        } catch (Exception | Error e) {
        }
        if (drawable == null) {
            drawable = defaultBitmapDrawable;
        }
        return drawable;
    }

    /**
     * Returns upon unchanged when back is null or recycled, and null when bitmap is missing or
     * recycled or upon is recycled. Otherwise the result is a new ARGB bitmap the size of bitmap:
     * back stretched to fill it, then the app image, then upon stretched on top. The caller's
     * bitmap is recycled on every path that builds a result.
     */
    public static Bitmap composeIcon(Context context, Bitmap back, Bitmap bitmap, Bitmap upon, Bitmap mask, float orgScale, float padding, boolean mono) {
        Bitmap fore = bitmap;
        if (back != null && !back.isRecycled()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                // A null overlay is allowed; only a recycled one aborts.
                if (upon != null && upon.isRecycled()) {
                    return null;
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The output takes the app bitmap's size, so back and upon are scaled to it rather
                // than the reverse.
                Bitmap backlayerDestBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                float scale;
                boolean cut = false;
                // Runs only while the static bounds are still empty, so the first mask seen fixes
                // the bounds and offsets for all later calls, whatever their mask.
                if (maskBounds.width() == 0 && mask != null) {
                    Bitmap maskbmp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas can = new Canvas(maskbmp);
                    can.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // The canvas starts all white, and the mask is then drawn over it with
                    // DST_OUT. White survives only where the mask is transparent, and measureBounds
                    // measures that region.
                    can.drawColor(Color.WHITE);
                    Paint ep = new Paint();
                    ep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    can.drawBitmap(mask, 0.f, 0.f, ep);
                    // Only the first rectangle of the measurement is used as the mask's open
                    // region.
                    maskBounds = IconBoundsFinder.getInstance(context).measureBounds(maskbmp)[0];
                    // Widen the measured region by one pixel on every side before deriving the
                    // offsets.
                    --maskBounds.top;
                    --maskBounds.left;
                    ++maskBounds.right;
                    ++maskBounds.bottom;
                    offsetYRatio =
                            (((float) (maskBounds.height() / 2 + maskBounds.top)) / mask.getHeight()) - 0.5f;
                    offsetXRatio =
                            (((float) (maskBounds.width() / 2 + maskBounds.left)) / mask.getWidth()) - 0.5f;
                }
                // Picks the scale at which the icon's measured content fills the mask's open area,
                // taking the larger of the width and height ratios. Example: a 100 px mask with
                // bounds 80 wide gives f = 0.8. Content 90 px wide in a 100 px reference gives
                // 0.9, so the width ratio is 0.8 / 0.9 ≈ 0.89.
                if (maskBounds.width() != 0 && mask != null) {
                    IconBoundsFinder b = IconBoundsFinder.getInstance(context);
                    Rect[] coordinates = b.measureBounds(bitmap);
                    float f = maskBounds.width() * 1.0f / mask.getWidth();
                    float f2 = coordinates[0].width() * 1.0f;
                    // The reference dimension is the smaller of the bitmap size and the finder's
                    // size field.
                    int maxSize = b.size;
                    scale = Math.max(f / (f2 / Math.min(maxSize, bitmap.getWidth())),
                            maskBounds.height() * 1.0f / mask.getHeight()
                                    / (coordinates[0].height() * 1.0f / Math.min(maxSize, bitmap.getHeight())));
                    Canvas sharedCanvas = BitmapUtils.scratchCanvas;
                    // shape metrics of the icon: [0] full square, [1] fill scale, [2] round outline, [3] uniform corner color
                    float[] hsv = new float[4];
                    if (!bitmap.isRecycled()) {
                        int bitmapHeight = bitmap.getHeight();
                        int bitmapWidth = bitmap.getWidth();
                        double topGap = 0.0;
                        double diagonalGap = 0.0;
                        int cornerColor = -1;
                        int rowOpaque = 0;
                        int columnOpaque = 0;
                        boolean topReached = false;
                        boolean diagonalReached = false;
                        // Walks the middle row, the middle column and the main diagonal together,
                        // stopping at the smaller of width and height.
                        for (int i = 0; i < bitmapWidth && i < bitmapHeight; i++) {
                            int pixel = bitmap.getPixel(i, bitmapHeight / 2);
                            // Only pixels with alpha of at least 200 count as opaque for the row
                            // and column totals.
                            if (pixel != 0 && Color.alpha(pixel) >= 200) {
                                rowOpaque++;
                            }
                            int centerX = bitmapWidth / 2;
                            int columnPixel = bitmap.getPixel(centerX, i);
                            if (columnPixel != 0 && Color.alpha(columnPixel) >= 200) {
                                columnOpaque++;
                            }
                            // In the upper half, topGap counts fully transparent pixels down the
                            // middle column until the first visible one.
                            if (i < centerX) {
                                if (!topReached && Color.alpha(columnPixel) == 0) {
                                    topGap += 1.0;
                                } else {
                                    topReached = true;
                                }
                            }
                            int diagonalPixel = bitmap.getPixel(i, i);
                            if (diagonalPixel != 0) {
                                Color.alpha(diagonalPixel);
                            }
                            if (i < centerX) {
                                // Records the distance along the diagonal to the last transparent
                                // pixel, i / cos 45° = i × √2, while still outside the outline.
                                if (!diagonalReached && Color.alpha(diagonalPixel) == 0) {
                                    diagonalGap = i / Math.cos(Math.PI / 4);
                                } else {
                                    if (!diagonalReached) {
                                        // compare the four corners just inside the outline
                                        int step = i + 4 > bitmapWidth ? 0 : 4;
                                        int near = i + step;
                                        int topLeft = bitmap.getPixel(near, near);
                                        int far = bitmapWidth - i - step;
                                        int topRight = bitmap.getPixel(far, near);
                                        int bottom = bitmapHeight - i - step;
                                        int bottomLeft = bitmap.getPixel(near, bottom);
                                        int bottomRight = bitmap.getPixel(far, bottom);
                                        int maxRed = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)),
                                                Math.max(Color.red(topRight), Color.red(bottomRight)));
                                        int minRed = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)),
                                                Math.min(Color.red(topRight), Color.red(bottomRight)));
                                        int maxBlue = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)),
                                                Math.max(Color.blue(topRight), Color.blue(bottomRight)));
                                        int minBlue = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)),
                                                Math.min(Color.blue(topRight), Color.blue(bottomRight)));
                                        int maxGreen = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)),
                                                Math.max(Color.green(topRight), Color.green(bottomRight)));
                                        int minGreen = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)),
                                                Math.min(Color.green(topRight), Color.green(bottomRight)));
                                        // The corners count as one colour when each channel
                                        // differs by at most 5 among the four samples. Otherwise
                                        // cornerColor stays -1.
                                        if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5
                                                && Math.abs(maxGreen - minGreen) <= 5) {
                                            cornerColor = topLeft;
                                        }
                                    }
                                    diagonalReached = true;
                                }
                            }
                        }
                        // Length of the full diagonal of the square, width × √2.
                        double diagonal = bitmapWidth / Math.cos(Math.PI / 4);
                        // Compares the distance from centre to edge measured up the column with
                        // the one measured along the diagonal; within 4 px the outline is treated
                        // as round. For a 100 px circle both are about 50. A filled square gives
                        // 50 against about 70.
                        if (Math.abs((int) (bitmapWidth / 2 - topGap) - (int) (diagonal / 2.0 - diagonalGap)) < 4) {
                            hsv[2] = 1.0f;
                        } else {
                            hsv[2] = -1.0f;
                        }
                        // Marks the icon as a full square when the opaque shares of the middle row
                        // and column agree within 0.01 and both exceed 0.45. For example, 90 of
                        // 100 pixels in each gives 0.9 and 0.9.
                        float rowRatio = rowOpaque * 1.0f / bitmapWidth;
                        float heightF = bitmapHeight;
                        float columnRatio = columnOpaque * 1.0f / heightF;
                        if (Math.abs(rowRatio - columnRatio) < 0.01f && Math.min(rowRatio, columnRatio) > 0.45f) {
                            hsv[0] = 1.0f;
                        } else {
                            hsv[0] = -1.0f;
                        }
                        // Fill scale is height over the smaller opaque count, raised by 1.3 for
                        // round outlines. For 80 opaque pixels in 100 it is 1.25, or 1.625 when
                        // round.
                        float fillScale = hsv[1] = 1.0f / (Math.min(columnOpaque, rowOpaque) * 1.0f / heightF);
                        if (hsv[2] == 1.0f) {
                            hsv[1] = fillScale * 1.3f;
                        }
                        hsv[3] = cornerColor;
                    }
                    // Any icon that is not a full square is cut: its scale shrinks by 0.8, and
                    // later the mask is neither applied to it nor used for placement.
                    cut = (hsv[0] != 1.0f);
                    if (cut) {
                        scale = scale * 0.8f;
                    }
                } else {
                    // Without a mask, or without measured bounds, the caller's scale is used as it
                    // is.
                    scale = orgScale;
                }
                Canvas bitmap2RootC = new Canvas(backlayerDestBitmap);
                bitmap2RootC.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG |
                                Paint.FILTER_BITMAP_FLAG));
                Paint p2 = new Paint();
                int widthBack = back.getWidth();
                int heightBack = back.getHeight();
                // Size of the scaled icon inside the output. With a 100 px bitmap and scale 0.89
                // this is ceil(89) = 89.
                int widthBitmapRootDest = (int) Math.ceil(bitmap.getWidth() * scale);
                int heightBitmapRootDest = (int) Math.ceil(bitmap.getHeight() * scale);
                Rect r = new Rect(0, 0, widthBack, heightBack);
                Rect bitmap2Root = new Rect(0, 0, width, height);
                // Inset that the padding leaves on each side. Padding 0.9 on 100 px gives (0.1 ×
                // 100 / 2) = 5, so the target is 5..95.
                int maskedSourceBitmapPadding = (int) ((1.f - padding) * bitmap.getWidth() / 2.f);
                Rect bitmap2RootDest = new Rect(maskedSourceBitmapPadding, maskedSourceBitmapPadding, bitmap.getWidth() - maskedSourceBitmapPadding, bitmap.getHeight() - maskedSourceBitmapPadding);

                // Rectangle centred in the output at the caller's scale. orgScale 0.8 on 100 px
                // gives 10..90.
                int scaledWidth = (int) (bitmap.getWidth() * orgScale);
                int scaledHeight = (int) (bitmap.getHeight() * orgScale);
                Rect bitmap2RootDestResult = new Rect((width - scaledWidth) / 2, (height - scaledHeight) / 2, (width + scaledWidth) / 2, (height + scaledHeight) / 2);

                int offsetX = 0, offsetY = 0;
                if (mask != null) {
                    // Shifts the icon towards the centre of the mask's open region, using the
                    // static ratios. A ratio of 0.05 on 100 px moves it 5 px.
                    offsetY = (int) Math.ceil(height * offsetYRatio);
                    offsetX = (int) Math.ceil(width * offsetXRatio);
                }
                Rect bitmap2RootNewDest = new Rect((width - widthBitmapRootDest) / 2 + offsetX,
                        (height - heightBitmapRootDest) / 2 + offsetY,
                        (width + widthBitmapRootDest) / 2 + offsetX,
                        (height + heightBitmapRootDest) / 2 + offsetY);

                // In mono mode the background is recoloured with SRC_IN, keeping its alpha but
                // taking the icon's corner colour. The dominant colour is used when getCornerColor
                // returns -15584170.
                if (mono) {
                    int color = LauncherUtils2.getCornerColor(bitmap);
                    if (color == -15584170) {
                        int color1 = LauncherUtils2.findDominantColor(bitmap);
                        p2.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_IN));
                    } else {
                        p2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    }
                }
                bitmap2RootC.drawBitmap(back, r, bitmap2Root, p2);
                // The same paint draws the icon and overlay next, so clearing the filter limits
                // the tint to the background.
                p2.setColorFilter(null);
                if (mask != null && !mask.isRecycled()) {
                    // place the icon and cut it by the mask
                    int maskedForeRootWidth = bitmap.getWidth();
                    int maskedforeRootHeight = bitmap.getHeight();
                    // A fresh bitmap receives the icon at its scaled, offset rectangle. Later
                    // steps draw from this copy, because the caller's bitmap is recycled below.
                    fore = Bitmap.createBitmap(maskedForeRootWidth, maskedforeRootHeight, Bitmap.Config.ARGB_8888);
                    Canvas foreUpperC = new Canvas(fore);
                    foreUpperC.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG |
                                    Paint.FILTER_BITMAP_FLAG));
                    Paint foreUpperP = new Paint();
                    int maskWidth = mask.getWidth();
                    int maskHeight = mask.getHeight();
                    foreUpperC.drawBitmap(bitmap, new Rect(0, 0, maskedForeRootWidth, maskedforeRootHeight), bitmap2RootNewDest, foreUpperP);
                    // DST_OUT removes the icon wherever the mask is opaque; the mask is stretched
                    // to the full icon size first. Cut icons skip this step.
                    if (!cut) {
                        Rect copyedMaskRect = new Rect(0, 0, maskWidth, maskHeight);
                        fore.setHasAlpha(true);
                        foreUpperP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        foreUpperC.drawBitmap(mask, copyedMaskRect, new Rect(0, 0, maskedForeRootWidth, maskedforeRootHeight), foreUpperP);
                    }
                    // From here only fore is drawn. The later recycle check stops this bitmap from
                    // being recycled a second time.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                // A masked icon is drawn whole into the padded rectangle. Otherwise the padded
                // region of fore is drawn into the rectangle sized by orgScale.
                if (mask != null && !cut) {
                    bitmap2RootC.drawBitmap(fore, null, bitmap2RootDest, p2);
                } else {
                    bitmap2RootC.drawBitmap(fore, bitmap2RootDest, bitmap2RootDestResult, p2);
                }
                // The overlay is stretched over the whole output, above everything else.
                if (upon != null) {
                    int u_w = upon.getWidth();
                    int u_h = upon.getHeight();
                    Rect ur = new Rect(0, 0, u_w, u_h);
                    bitmap2RootC.drawBitmap(upon, ur, bitmap2Root, p2);
                }
                // Runs on every path that builds a result, so callers must not use their bitmap
                // after this call.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return backlayerDestBitmap;
            }
            return null;
        }

        // Reached only when back is null or recycled. The app bitmap is neither used nor recycled
        // on this path.
        return upon;
    }

    /**
     * Null or empty names share the key 'a'. A single background is returned uncached, and no
     * backgrounds gives null. With several, one is drawn at random and remembered for that first
     * letter until load() clears backCache.
     */
    public final Drawable getBackDrawable(String packageName) {
        char prefix = 'a';
        if (!TextUtils.isEmpty(packageName)) {
            prefix = packageName.charAt(0);
        }
        if (backCache == null) {
            backCache = new HashMap();
        }
        Drawable backDrawable = (Drawable) backCache.get(prefix + "");
        if (backDrawable != null) {
            return backDrawable;
        }
        if (iconBacks == null) {
            return null;
        }
        int count = iconBacks.size();
        if (count == 0)
            return null;
        if (count == 1) {
            return (Drawable) this.iconBacks.get(0);
        }
        if (this.random == null)
            this.random = new Random();
        int id = this.random.nextInt(count);
        backDrawable = (Drawable) this.iconBacks.get(id);
        // Null names are not cached, so each call for one may draw a different background. An
        // empty name is cached under 'a'.
        if (packageName != null)
            backCache.put(prefix + "", backDrawable);
        return backDrawable;
    }

    /**
     * Chooses an overlay from iconUponColors by the icon's colour, so it expects that map to have
     * been filled from an iconuponcolor tag. The colour is the corner colour, or the dominant
     * colour when getCornerColor returns -15584170.
     */
    public final Drawable findMatchingUpon(Bitmap bitmap) {
        Drawable upon = null;
        int uponColor = LauncherUtils2.getCornerColor(bitmap);
        if (uponColor == -15584170) {
            uponColor = LauncherUtils2.findDominantColor(bitmap);
        }
        // Forces full alpha so the HSV conversion reflects only the colour.
        uponColor = (uponColor | 0xff000000);

        float[] hsv = new float[3];
        Color.colorToHSV(uponColor, hsv);

        // Dark colours (value ≤ 0.25) take the black overlay, pale bright ones (saturation < 0.2,
        // value > 0.75) the white one, and everything else goes by hue.
        if (hsv[2] <= 0.25) {
            upon = (Drawable) this.iconUponColors.get("iconupon_black_type_var_shape");
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            upon = (Drawable) this.iconUponColors.get("iconupon_white_type_var_shape");
        } else {

            int hue = (int) hsv[0];
            SparseArray array = this.hueUpons;
            ArrayList keys = this.hueKeys;
            // Built once per theme: six hue keys at 0, 60, 120, 180, 240 and 320 degrees, each
            // holding the matching colour overlay or null.
            if (array.size() == 0) {
                array.put(0, (Drawable) this.iconUponColors.get("iconupon_red_type_var_shape"));
                array.put(60, (Drawable) this.iconUponColors.get("iconupon_yellow_type_var_shape"));
                array.put(120, (Drawable) this.iconUponColors.get("iconupon_green_type_var_shape"));
                array.put(180, (Drawable) this.iconUponColors.get("iconupon_cyan_type_var_shape"));
                array.put(240, (Drawable) this.iconUponColors.get("iconupon_blue_type_var_shape"));
                array.put(320, (Drawable) this.iconUponColors.get("iconupon_purple_type_var_shape"));

                keys.add(0);
                keys.add(60);
                keys.add(120);
                keys.add(180);
                keys.add(240);
                keys.add(320);

            }
            // Reorders the shared key list with ItemComparator2 around the icon's hue, then takes
            // the first key whose overlay is loaded.
            Collections.sort(keys, new ItemComparator2(hue, 2));

            for (int i = 0; i < keys.size(); i++) {
                upon = (Drawable) array.get((int) keys.get(i));
                if (upon != null)
                    break;
            }
        }
        // If nothing matched, tries the background-named white and black entries of the same map,
        // then a random or cached overlay under key 'a'.
        if (upon == null) {
            upon = (Drawable) this.iconUponColors.get("iconback_white_type_var_shape");
        }
        if (upon == null) {
            upon = (Drawable) this.iconUponColors.get("iconback_black_type_var_shape");
        }
        if (upon == null)
            upon = getUponDrawable("");
        return upon;
    }

    /**
     * Same selection as getBackDrawable, but the result is cached for every name, with null and
     * empty names stored under 'a'.
     */
    public final Drawable getUponDrawable(String packageName) {
        char prefix = 'a';
        if (!TextUtils.isEmpty(packageName)) {
            prefix = packageName.charAt(0);
        }
        if (uponCache == null) {
            uponCache = new HashMap();
        }
        Drawable uponDrawable = (Drawable) uponCache.get(prefix + "");
        if (uponDrawable != null) {
            return uponDrawable;
        }
        if (iconUpons == null) {
            return null;
        }
        int count = iconUpons.size();
        if (count == 0)
            return null;

        if (count == 1) {
            return (Drawable) this.iconUpons.get(0);
        }
        if (this.random == null)
            this.random = new Random();
        int id = this.random.nextInt(count);
        uponDrawable = (Drawable) this.iconUpons.get(id);
        uponCache.put(prefix + "", uponDrawable);
        return uponDrawable;
    }

    /**
     * Clears the component, calendar and clock maps, then reads the pull-parser config. Only when
     * parseAppFilterXml throws does it read appfilter.xml through DOM, filling the same fields.
     */
    public final void loadAppFilter() throws IOException, SAXException {
        if (componentToDrawable == null) {
            componentToDrawable = new HashMap<>(20);
        } else {
            componentToDrawable.clear();
        }
        if (calendarPrefixes == null) {
            calendarPrefixes = new HashMap<>(20);
        } else {
            calendarPrefixes.clear();
        }
        if (clockComponents == null) {
            clockComponents = new HashMap<>(20);
        } else {
            clockComponents.clear();
        }
        try {
            parseAppFilterXml();
        } catch (Exception ignored) {
            Element rootElement;

            InputStream inputStream = null;
            // An IOException leaves inputStream null. Any other exception tries a raw resource
            // with the same name in the theme package instead.
            try {
                inputStream = packageContext.getAssets().open("appfilter.xml");
            } catch (IOException ignored1) {

            } catch (Exception ignored1) {
                try {
                    int id = packageContext.getResources().getIdentifier("appfilter.xml", "raw", packageName);
                    inputStream = packageContext.getResources().openRawResource(id);
                } catch (Exception ignored2) {
                }
            }
            // Every item element gives one component-to-drawable pair; later duplicates overwrite
            // earlier ones.
            rootElement = documentBuilder.parse(inputStream).getDocumentElement();
            NodeList elements = rootElement.getElementsByTagName("item");

            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                String componentName = element.getAttribute("component");
                String drawableName = element.getAttribute("drawable");
                if (componentFirst) {
                    componentToDrawable.put(componentName, drawableName);
                } else {
                    componentToDrawable.put(drawableName, componentName);
                }
            }

            NodeList calendars = rootElement.getElementsByTagName("calendar");
            for (int i = 0; i < calendars.getLength(); i++) {
                Element item = (Element) calendars.item(i);
                String componentName = item.getAttribute("component");
                String prefix = item.getAttribute("prefix");
                calendarPrefixes.put(componentName, prefix);
                // Writes days 1 to 31. With componentFirst the same key is overwritten each time,
                // so with prefix "cal_" the component ends mapped to "cal_31".
                for (int day = 1; day <= 31; ++day) {
                    if (componentFirst) {
                        componentToDrawable.put(componentName, prefix + day);
                    } else {
                        componentToDrawable.put(prefix + day, componentName);
                    }
                }
            }

            NodeList iconBackNodes = rootElement.getElementsByTagName("iconback");
            // Only the first iconback element is read, and only if no backgrounds were loaded yet.
            // Each of its attribute values is a drawable name, and names that fail to load are
            // skipped.
            if (iconBackNodes != null && iconBackNodes.getLength() > 0) {
                if (this.iconBacks == null) {
                    iconBacks = new ArrayList(4);
                    Element e = (Element) iconBackNodes.item(0);
                    NamedNodeMap items = e.getAttributes();
                    PackageManager pm = packageContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(packageName);
                    } catch (PackageManager.NameNotFoundException ignored1) {
                    }

                    for (int i = 0; i < items.getLength(); ++i) {
                        String drawableName = e.getAttribute(items.item(i).getNodeName());
                        int resourceId = res.getIdentifier(drawableName, "drawable", packageName);
                        Drawable iconback = loadDrawable(res, resourceId);
                        if (iconback != null)
                            iconBacks.add(iconback);
                    }
                }
            }
            NodeList iconUponNodes = rootElement.getElementsByTagName("iconupon");

            // Overlays are read the same way, from the first iconupon element only.
            if (iconUponNodes != null && iconUponNodes.getLength() > 0 && this.iconUpons == null) {
                iconUpons = new ArrayList(4);
                PackageManager pm = packageContext.getPackageManager();
                Resources res = null;
                try {
                    res = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException ignored1) {
                }
                Element itemUpon = (Element) iconUponNodes.item(0);
                NamedNodeMap items = itemUpon.getAttributes();
                for (int i = 0; i < items.getLength(); ++i) {
                    String drawableName = itemUpon.getAttribute(items.item(i).getNodeName());
                    int resourceId = res.getIdentifier(drawableName, "drawable", packageName);
                    Drawable iconback = loadDrawable(res, resourceId);
                    if (iconback != null)
                        iconUpons.add(iconback);
                }
            }
            NodeList iconMaskNodes = rootElement.getElementsByTagName("iconmask");
            // Only the first attribute of the first iconmask element is used.
            if (iconMaskNodes != null && iconMaskNodes.getLength() > 0 && this.iconMask == null) {
                PackageManager pm = packageContext.getPackageManager();
                Resources res = null;
                try {
                    res = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException ignored1) {
                }
                Element itemMask = (Element) iconMaskNodes.item(0);
                NamedNodeMap items = itemMask.getAttributes();
                String drawableName = itemMask.getAttribute(items.item(0).getNodeName());
                int resourceId = res.getIdentifier(drawableName, "drawable", packageName);
                iconMask = loadDrawable(res, resourceId);
            }
            NodeList nlIconScale = rootElement.getElementsByTagName("scale");
            // Takes the first attribute of the first scale element. If the element is missing or
            // the value isn't a number, the exception is swallowed and scale keeps its value.
            if (nlIconScale != null) {
                try {
                    Element iconScale = (Element) nlIconScale.item(0);
                    NamedNodeMap items = iconScale.getAttributes();
                    scale = Float.parseFloat(iconScale.getAttribute(items.item(0).getNodeName()));
                } catch (Exception ignored1) {
                }
            }
        }
    }

    /**
     * Reads res/xml/appfilter_android_l from the theme package. If that resource is missing,
     * getXml throws before any parsing, and loadAppFilter switches to its fallback.
     */
    public final void parseAppFilterXml() {


        HashMap maskDrawables = this.maskMap;
        HashMap uponDrawables = this.uponMap;
        HashMap backDrawables = this.iconBackMap;
        Context mLauncherTheme = packageContext;

        Resources res = mLauncherTheme.getResources();
        // getIdentifier returns 0 when the name is absent, and the getXml call below then fails.
        int resId = res.getIdentifier("appfilter_android_l", "xml", packageName);
        XmlPullParser parser = mLauncherTheme.getResources().getXml(resId);
        Drawable drawable = null;
        int event;
        String date = null;

        event = 0;
        String theme = themeName;
        // The first next() moves off the start of the document. A read error here is treated as an
        // empty document.
        try {
            parser.next();
            event = parser.getEventType();
        } catch (XmlPullParserException exc) {
            exc.printStackTrace();
            event = XmlPullParser.END_DOCUMENT;
        } catch (IOException ex) {
            ex.printStackTrace();
            event = XmlPullParser.END_DOCUMENT;
        }
        // Each pass handles one event and then advances. If handling fails, the catch advances
        // once, and a second failure ends the loop.
        for (; event != XmlPullParser.END_DOCUMENT; ) {
            try {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        // A start tag without a name skips the break below and goes straight to
                        // the next event.
                        if (tag == null) {
                            event = parser.next();
                            continue;
                        }
                        if (tag.equals("item")) {
                            String componentName = parser.getAttributeValue(null, "component");
                            String drawableName = parser.getAttributeValue(null, "drawable");
                            if (TextUtils.equals(drawableName, "ios_theme_clock")) {
                                clockComponents.put(componentName, "exist");
                            }
                            if (componentFirst) {
                                componentToDrawable.put(componentName, drawableName);
                            } else {
                                componentToDrawable.put(drawableName, componentName);
                            }
                        } else if (tag.equals("iconback")) {
                            // Only the first iconback tag fills the list. Each name is looked up
                            // as a package drawable first, and names with no resource id are
                            // loaded through BitmapUtils.loadThemeIcon for this theme.
                            if (this.iconBacks == null) {
                                int count = parser.getAttributeCount();
                                iconBacks = new ArrayList(count);
                                for (int i = 0; i < count; ++i) {
                                    String drawableName = parser.getAttributeValue(i);
                                    int id = res.getIdentifier(drawableName, "drawable", packageName);
                                    if (id == 0)
                                        drawable = BitmapUtils.loadThemeIcon(drawableName, theme);
                                    else
                                        drawable = loadDrawable(res, id);
                                    if (drawable != null) {
                                        backDrawables.put(drawableName, drawable);
                                        iconBacks.add(drawable);
                                    }
                                }
                                // Casts each background to BitmapDrawable to read its bitmap. If
                                // every dominant colour is -1, the first background becomes
                                // defaultIcon.
                                if (AppUtils.isCollectionNotEmpty(iconBacks)) {
                                    //check empty back
                                    int i = 0;
                                    for (; i < iconBacks.size(); ++i) {
                                        int color;
                                        Bitmap b = ((BitmapDrawable) iconBacks.get(i)).getBitmap();
                                        color = LauncherUtils2.findDominantColor(b);
                                        if (color != -1) {
                                            break;
                                        }
                                    }
                                    if (i >= iconBacks.size()) {
                                        defaultIcon = (Drawable) iconBacks.get(0);
                                    }
                                }
                            }
                        } else if (tag.equals("iconback_match")) {
                            // Unlike iconback, this can repeat, and it only adds to the name map,
                            // not the background list.
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; ++i) {
                                String drawableName = parser.getAttributeValue(i);
                                int id = res.getIdentifier(drawableName, "drawable", packageName);
                                if (id == 0)
                                    drawable = BitmapUtils.loadThemeIcon(drawableName, theme);
                                else
                                    drawable = loadDrawable(res, id);
                                if (drawable != null) {
                                    backDrawables.put(drawableName, drawable);
                                }
                            }
                        } else if (tag.equals("iconbackcolor")) {
                            // Filled only from the first iconbackcolor tag, by name, with the same
                            // lookup order as iconback.
                            if (iconBackColors == null) {
                                int count = parser.getAttributeCount();
                                iconBackColors = new HashMap();
                                for (int i = 0; i < count; ++i) {
                                    String drawableName = parser.getAttributeValue(i);
                                    int id = res.getIdentifier(drawableName, "drawable", packageName);
                                    if (id == 0)
                                        drawable = BitmapUtils.loadThemeIcon(drawableName, theme);
                                    else
                                        drawable = loadDrawable(res, id);
                                    if (drawable != null) {
                                        iconBackColors.put(drawableName, drawable);
                                    }
                                }
                            }
                        } else if (tag.equals("iconupon")) {
                            // Overlays go to both the list and the name map, and only the first
                            // iconupon tag is used.
                            if (this.iconUpons == null) {
                                int count = parser.getAttributeCount();
                                iconUpons = new ArrayList(count);
                                for (int i = 0; i < count; ++i) {
                                    String drawableName = parser.getAttributeValue(i);
                                    int id = res.getIdentifier(drawableName, "drawable", packageName);
                                    if (id == 0)
                                        drawable = BitmapUtils.loadThemeIcon(drawableName, theme);
                                    else
                                        drawable = loadDrawable(res, id);
                                    if (drawable != null) {
                                        iconUpons.add(drawable);
                                        uponDrawables.put(drawableName, drawable);
                                    }
                                }
                            }
                        } else if (tag.equals("iconuponcolor")) {
                            // Only names without a package resource are loaded, through
                            // loadThemeIcon. A name that resolves to a package drawable gets null
                            // and is skipped.
                            if (iconUponColors == null) {
                                int count = parser.getAttributeCount();
                                iconUponColors = new HashMap();
                                for (int i = 0; i < count; ++i) {
                                    String drawableName = parser.getAttributeValue(i);
                                    int id = res.getIdentifier(drawableName, "drawable", packageName);
                                    if (id == 0)
                                        drawable = BitmapUtils.loadThemeIcon(drawableName, theme);
                                    else
                                        drawable = null;
                                    if (drawable != null) {
                                        iconUponColors.put(drawableName, drawable);
                                    }
                                }
                            }
                        } else if (tag.equals("iconmask")) {
                            // Theme icons take priority here, and the package resource is tried
                            // only when that returns null. The first attribute becomes iconMask if
                            // it loaded, and every loaded mask is kept by name.
                            if (this.iconMask == null) {
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; ++i) {
                                    String picPackage = parser.getAttributeValue(i);
                                    int id = res.getIdentifier(picPackage, "drawable", packageName);
                                    drawable = BitmapUtils.loadThemeIcon(picPackage, theme);
                                    if (drawable == null && id != 0) {
                                        drawable = loadDrawable(res, id);
                                    }
                                    if (drawable != null) {
                                        if (i == 0)
                                            iconMask = drawable;
                                        maskDrawables.put(picPackage, drawable);
                                    }
                                }
                            }
                        } else if (tag.equals("scale")) {
                            // The first attribute is taken as the scale. A value that isn't a
                            // number leaves scale as it was.
                            date = parser.getAttributeValue(0);
                            try {
                                scale = Float.parseFloat(date);
                            } catch (Exception ignored) {
                            }
                        } else if (tag.equals("calendar")) {
                            // Same as the DOM path: the component keeps its prefix, and with
                            // componentFirst its drawable ends as prefix + "31".
                            String componentName = parser.getAttributeValue(null, "component");
                            String prefix = parser.getAttributeValue(null, "prefix");
                            calendarPrefixes.put(componentName, prefix);
                            for (int day = 1; day <= 31; ++day) {
                                if (componentFirst) {
                                    componentToDrawable.put(componentName, prefix + day);
                                } else {
                                    componentToDrawable.put(prefix + day, componentName);
                                }
                            }
                        }

                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                }
                event = parser.next();
            } catch (Exception ignored) {
                try {
                    event = parser.next();
                } catch (Exception e) {
                    event = XmlPullParser.END_DOCUMENT;
                }
            }
        }
        // Entries are built only when more than one mask and at least one background loaded. The
        // first needs the background named "iconback". Entries 1–3 accept "iconbackN" or
        // "iconbackNmatch" and exist if either their background or "iconmaskN" is present. Masks
        // {iconmask, iconmask1} with backs {iconback, iconback1match} give two entries.
        if (maskDrawables.size() > 1 && backDrawables.size() > 0) {
            drawable = (Drawable) backDrawables.get("iconback");
            if (drawable != null) {
                IconEntry entry = new IconEntry();
                entry.background = drawable;
                entry.mask = (Drawable) maskDrawables.get("iconmask");
                entry.icon = (Drawable) uponDrawables.get("iconupon");
                entries.add(entry);
            }
            drawable = (Drawable) backDrawables.get("iconback1");
            if (drawable == null)
                drawable = (Drawable) backDrawables.get("iconback1match");
            if (drawable != null || maskDrawables.get("iconmask1") != null) {
                IconEntry entry = new IconEntry();
                entry.background = drawable;
                entry.mask = (Drawable) maskDrawables.get("iconmask1");
                entry.icon = (Drawable) uponDrawables.get("iconupon1");
                entries.add(entry);
            }
            drawable = (Drawable) backDrawables.get("iconback2");
            if (drawable == null)
                drawable = (Drawable) backDrawables.get("iconback2match");
            if (drawable != null || maskDrawables.get("iconmask2") != null) {
                IconEntry entry = new IconEntry();
                entry.background = drawable;
                entry.mask = (Drawable) maskDrawables.get("iconmask2");
                entry.icon = (Drawable) uponDrawables.get("iconupon2");
                entries.add(entry);
            }
            drawable = (Drawable) backDrawables.get("iconback3");
            if (drawable == null)
                drawable = (Drawable) backDrawables.get("iconback3match");
            if (drawable != null || maskDrawables.get("iconmask3") != null) {
                IconEntry entry = new IconEntry();
                entry.background = drawable;
                entry.mask = (Drawable) maskDrawables.get("iconmask3");
                entry.icon = (Drawable) uponDrawables.get("iconupon3");
                entries.add(entry);
            }
        }
    }

    /**
     * Lists the theme's drawable names from res/xml/drawable in document order, and expects
     * drawableNames to be non-null beforehand. An error reading the first event returns with the
     * list untouched.
     */
    public final void loadDrawableXml() {
        int resId = packageContext.getResources().getIdentifier("drawable", "xml", packageName);
        XmlPullParser parser = packageContext.getResources().getXml(resId);

        int event = 0;
        try {
            parser.next();
            event = parser.getEventType();
        } catch (XmlPullParserException exc) {
            exc.printStackTrace();
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        for (; event != XmlPullParser.END_DOCUMENT; ) {
            try {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        if (tag == null) {
                            event = parser.next();
                            continue;
                        }
                        if (tag.equals("item")) {
                            String drawableName = parser.getAttributeValue(null, "drawable");
                            drawableNames.add(drawableName);
                        } else if (tag.equals("category")) {
                            String title = parser.getAttributeValue(null, "title");
                            // The "<>" prefix marks a category title in the same list as drawable
                            // names.
                            drawableNames.add("<>" + title);
                        }

                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                }
                event = parser.next();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns at once if the theme name is unchanged; otherwise it clears all per-theme state and
     * reloads. Any exception is swallowed after themeName has been updated, so calling again with
     * the same name does nothing.
     */
    public final void load(Context context, @NonNull String themePackageName) {
        try {
            this.context = context;

            if (TextUtils.equals(this.themeName, themePackageName)) {
                return;
            }
            this.themeName = themePackageName;
            iconBacks = null;
            iconUpons = null;
            iconMask = null;
            iconBackColors = null;
            iconUponColors = null;
            backCache = null;
            uponCache = null;
            defaultEntry = null;
            defaultIcon = null;
            scale = 1.f;
            entries.clear();
            iconBackMap.clear();
            maskMap.clear();
            uponMap.clear();
            hueUpons.clear();
            hueKeys.clear();
            this.packageName = context.getPackageName();
            // The package context is made for the passed context's own package, ignoring security
            // restrictions.
            packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

            if (packageContext == null)
                packageContext = context;


            // The drawable-list path falls back to the appfilter only when the list comes out
            // empty. With componentFirst true, the else branch is taken.
            if (!componentFirst) {
                if (drawableNames == null) {
                    drawableNames = new ArrayList();
                } else {
                    drawableNames.clear();
                }
                try {
                    loadDrawableXml();
                } catch (Exception ignored) {

                }
                if (AppUtils.isCollectionEmpty(drawableNames)) {
                    loadAppFilter();
                }
            } else {
                loadAppFilter();
            }
            // The local variable shadows the field but refers to the same list. defaultEntry
            // becomes its first element.
            ArrayList entries = this.entries;
            if (AppUtils.isCollectionNotEmpty(entries))
                defaultEntry = (IconEntry) entries.get(Math.max(0, 0));
        } catch (Exception ignored) {

        }
    }

}
