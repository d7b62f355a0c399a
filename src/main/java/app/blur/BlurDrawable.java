/*
 * Paints the shared blurred wallpaper behind one UI element: the bitmap from BlurHelper is shifted
 * by scrollX and scrollY, masked to the bounds or a rounded rectangle, and topped with a tint
 * chosen per mode. mode picks the element, its preference toggle and its default colors; 6 and 7
 * blur whenever a bitmap is available. Toggles are read from the default SharedPreferences at
 * construction and refreshed through the change listener, each change repainting via
 * invalidateSelf. When there is no usable bitmap, blur is off for the mode, or a live wallpaper
 * has no cached bitmap, a flat color is drawn instead.
 */
package app.blur;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.ui.layout.AppConfig;

public final class BlurDrawable extends Drawable implements SharedPreferences.OnSharedPreferenceChangeListener, BlurProvider {
    public final int mode;
    public final int alpha;
    public final float cornerRadius;
    /**
     * Created per instance on the process-wide RenderScript; left null when blur is disabled in
     * AppConfig or creation fails, which draw tolerates because it never reads it.
     */
    public ScriptIntrinsicBlur blurScript;
    public final BlurHelper source;
    public final SharedPreferences prefs;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cleared by setAlpha with any value other than 255, which makes draw paint nothing.
     */
    public boolean enabled;
    public boolean dockBlur;
    public boolean widgetBlur;
    public boolean searchBlur;
    public boolean folderBlur;
    public boolean darkMode;
    /**
     * Holds the last dark_mode value seen; while it differs from darkMode, a dark_mode change only
     * updates this cache.
     */
    public boolean darkModeCache;
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    /**
     * Set from outside, e.g. by BlurScrollListener, to shift the bitmap left and up in draw.
     */
    public float scrollX;
    public float scrollY;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Mask shape the bitmap is drawn into
    /**
     * This class never writes it; while left and right stay zero the path built by buildPath spans
     * the full width.
     */
    public final Rect padding = new Rect();

    /**
     * One RenderScript context shared by all instances, created lazily under the class lock.
     */
    private static RenderScript sharedRenderScript;

    /**
     * Tint colors used by the flat-color path and by dark-mode handling; several modes overwrite
     * them in applyPreferences.
     */
    public int colorNormal = 0x33FFFFFF;
    public int colorDark = 0x50000000;
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlurDrawable(BlurHelper source, float cornerRadius, int mode) {
        super();
        new Paint(Paint.ANTI_ALIAS_FLAG);
        enabled = true;
        new Canvas();
        this.alpha = 255;

        this.source = source;
        // prefs must be assigned before applyPreferences runs below, or its null check would take
        // the fallback color.
        prefs = PreferenceManager.getDefaultSharedPreferences(source.context);
        try {
            prefs.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception ignored) {}
        this.mode = mode;
        applyPreferences();
        this.cornerRadius = cornerRadius;

        int blurRadiusDownscaled = source.downSampleFactor;

        try {
            if (AppConfig.enableBlur) {
                RenderScript rs;
                // The class lock ensures concurrent constructors create only one shared
                // RenderScript.
                synchronized (BlurDrawable.class) {
                    if (sharedRenderScript == null) {
                        sharedRenderScript = RenderScript.create(source.context);
                    }
                    rs = sharedRenderScript;
                }
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blurScript.setRadius(source.blurRadius);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets every toggle to its default, then applies the mode's preference and tint, so it can
     * be re-run after preferences are cleared. Modes 5, 6 and 7 have no toggle, and a mode outside
     * 1 to 7 keeps the defaults with fillPaint's color left unchanged.
     */
    public final void applyPreferences() {


        dockBlur = false;
        widgetBlur = true;
        searchBlur = false;
        folderBlur = false;

        if (prefs != null) {
            darkMode = false;
            darkModeCache = false;
            switch (mode) {
                case 1:
                    darkMode = false;
                    dockBlur = prefs.getBoolean("preference_blur_dock", true);
                    break;
                case 2:
                    colorNormal = 0x33FFFFFF;
                    fillPaint.setColor(colorNormal);

                    folderBlur = prefs.getBoolean("preference_blur_folder", false);
                    break;
                case 3:
                    darkMode = false;
                    colorNormal = 0x5AFFFFFF;
                    fillPaint.setColor(colorNormal);
                    widgetBlur = prefs.getBoolean("preference_blur_widget", true);
                    break;
                case 4:
                    // Search bar
                    darkMode = false;

                    // Mode 4 tests for a live wallpaper with no cached bitmap, the same condition
                    // draw uses to fall back to a flat color.
                    if (source.wallpaperManager != null &&
                            source.wallpaperManager.getWallpaperInfo() != null &&
                            source.cachedBitmap == null) {
                        fillPaint.setColor(darkMode? colorDark: 0x55EEEEEE);
                    } else {
                        fillPaint.setColor(darkMode? 0xBB222222: 0x55EEEEEE);
                    }
                    searchBlur = prefs.getBoolean("preference_blur_search", true);
                    break;
                case 5:
                    darkMode = false;
                    colorNormal = 0x59FFFFFF;
                    fillPaint.setColor(colorNormal);
                    break;
                case 6:
                    colorDark = 0x00000000;
                    colorNormal = 0x2EFFFFFF;

                    darkMode = true;
                    fillPaint.setColor(colorNormal);
                    break;
                case 7:
                    colorDark = 0x60000000;
                    colorNormal = 0x2EFFFFFF;

                    fillPaint.setColor(0x40000000);
                    break;
            }
        } else {
            fillPaint.setColor(0x3EFFFFFF);
        }

        // SCREEN lightens what lies under the tint, SRC_IN draws the bitmap only where the canvas
        // already has pixels, and SRC_ATOP goes on overlayPaint, which draw does not use.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Builds a rectangle with quadratic-curve corners of size corner, narrowed by the horizontal
     * padding and centered on the original rect. For example, a rect 200 wide at left 0 with
     * padding 10 left and 20 right gives width 170 and x = 0 - (170 - 200) / 2 = 15, so the path
     * spans 15 to 185.
     */
    public final void buildPath(RectF rectF, float corner) {
        path.reset();
        float width = (rectF.width() - padding.left - padding.right);
        float height = rectF.height();
        float x = rectF.left - (width - rectF.width()) / 2f;

        float y = rectF.top;
        float top = rectF.top + corner;
        float right = x + width;
        // Starting below the top-left corner lets the first curve bend from the left edge to the
        // top edge, with each control point at the rect's true corner.
        path.moveTo(x, top);
        path.quadTo(x, y, x + corner, y);
        path.lineTo(right - corner, y);
        path.quadTo(right, y, right, y + corner);
        path.lineTo(right, y + height - corner);
        path.quadTo(right, y + height, right - corner, y + height);
        path.lineTo(x + corner, y + height);
        path.quadTo(x, y + height, x, y + height - corner);
        path.close();
    }

    @Override
    public final void draw(Canvas canvas) {
            if (enabled) {
            // A cached wallpaper bitmap is preferred over cachedBlur when both exist.
            Bitmap bitmap = source.cachedBitmap != null ? source.cachedBitmap : source.cachedBlur;
            // A live wallpaper without a cached bitmap falls back to a plain color
            boolean fallback = source.wallpaperManager != null &&
                    source.wallpaperManager.getWallpaperInfo() != null &&
                    source.cachedBitmap == null;

            Path path = this.path;

            float cornerRadius = this.cornerRadius;
            RectF bounds = this.bounds;

                if (!fallback && bitmap != null) {
                    // Each of modes 1 to 4 blurs only when its toggle is on, 6 and 7 always do,
                    // and any other mode takes the flat-color path.
                    if (mode == 1 && dockBlur || mode == 2 && folderBlur || mode == 3 && widgetBlur
                            || mode == 4 && searchBlur || mode == 6 || mode == 7) {
                        // Calculate scrolled offset
                        float sX = scrollX;
                        float sY = scrollY;

                        float dx = -sX;
                        float dy = -sY;

                        bounds.isEmpty();
                        // Bounds are rebuilt from getBounds on every draw, with the origin at 0,0
                        // in the drawable's own coordinates.
                        bounds.set(
                            0,
                            0,
                            getBounds().width(),
                            getBounds().height()
                        );

                        // Mask shape for the bitmap, except for the search bar
                        if (mode != 4) {
                            // Painting the mask first gives SRC_IN pixels to keep; for mode 4 the
                            // bitmap is instead limited by whatever the canvas already holds.
                            if (cornerRadius > 0) {
                                buildPath(bounds, cornerRadius);
                                canvas.drawPath(path, backgroundPaint);
                            } else {
                                canvas.drawRect(bounds, backgroundPaint);
                            }
                        }

                        // The offset is -scrollX across and min(0, -scrollY) down, so the bitmap
                        // never moves downward: scrollY 300 draws it at y -300, while scrollY -50
                        // pins it at 0.
                        canvas.drawBitmap(bitmap, dx, Math.min(0, dy), bitmapPaint);

                        // Overlay fill
                        if (fillPaint.getColor() != 0) {
                            // A fully transparent fillPaint color skips the tint. Mode 6 tints
                            // with colorPaint instead, which has no transfer mode set, so its
                            // color is blended normally rather than screened.
                            Paint p = fillPaint;
                            if (mode == 6) {
                                colorPaint.setColor(darkMode? colorDark: colorNormal);
                                p = colorPaint;
                            }

                            if (cornerRadius > 0) {
                                buildPath(bounds, cornerRadius);
                                canvas.drawPath(path, p);
                                // Returning here skips the rectangle drawn for the square-corner
                                // case.
                                return;
                            }
                            canvas.drawRect(bounds, p);
                        }
                        return;
                    }
                }

                // The flat-color path draws colorDark or colorNormal through colorPaint and
                // ignores fillPaint.
                bounds.isEmpty();
                bounds.set(0, 0, getBounds().width(), getBounds().height());

                colorPaint.setColor(darkMode? colorDark: colorNormal);

                if (cornerRadius > 0) {
                    buildPath(bounds, cornerRadius);
                    canvas.drawPath(path, colorPaint);
                    return;
                }
                canvas.drawRect(bounds, colorPaint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Any alpha except 255 turns drawing off entirely rather than fading it, and getAlpha
        // keeps reporting 255.
        enabled = alpha == 255;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        try {
            // Any Throwable from the superclass call is swallowed.
            super.setBounds(left, top, right, bottom);
        } catch (Throwable e2) {
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
            // A null key, sent when preferences are cleared, re-reads every setting.
            if (str == null) {
                applyPreferences();
                invalidateSelf();
                return;
            }

            switch (str) {
                case "dark_mode":
                    // When darkMode and darkModeCache already disagree, a dark_mode change only
                    // records the new value in the cache and skips repainting.
                    if (darkMode != darkModeCache) {
                        darkModeCache = prefs.getBoolean(str, false);
                        return;
                    }

                    darkModeCache = darkMode = prefs.getBoolean(str, false);

                    int fillColor;
                    // The search bar uses a nearly transparent tint with alpha 0x0D, while other
                    // modes use colorDark or colorNormal.
                    if (mode == 4) {
                        // Search bar
                        fillColor = darkMode? 0x0D000000: 0x0DFFFFFF;
                    } else {
                        fillColor = darkMode? colorDark: colorNormal;
                    }

                    // Overlay in dark mode, screen otherwise
                    fillPaint.setXfermode(new PorterDuffXfermode(darkMode? PorterDuff.Mode.OVERLAY: PorterDuff.Mode.SCREEN));
                    fillPaint.setColor(fillColor);
                    invalidateSelf();
                    return;
                // Toggle keys only update their flag and rely on the invalidateSelf below; keys
                // not listed here also reach that repaint.
                case "preference_blur_dock":
                    dockBlur = prefs.getBoolean(str, true);
                    break;
                case "preference_blur_widget":
                    widgetBlur = prefs.getBoolean(str, true);
                    break;
                case "preference_blur_search":
                    searchBlur = prefs.getBoolean(str, true);
                    break;
                case "preference_blur_folder":
                    folderBlur = prefs.getBoolean(str, false);
                    break;
            }

            invalidateSelf();

    }
}
