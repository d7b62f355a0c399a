package app.ui.layout;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.midelor.ToolbarActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.regex.Pattern;

/**
 * Static helpers plus shared scratch objects (paints, rects, canvas, arrays). Only
 * drawableToBitmap locks. Every other user of the shared scratch objects must stay on one thread.
 */
public abstract class AppConfig {

    public static Path sharedPath;
	
    /**
     * stripWhitespace replaces a match with group 1, the text after the leading whitespace run.
     */
    public static final Pattern stripPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
	
    /** Whether a secondary mouse button press on an icon opens its menu, as a long press does. */
    public static boolean mouseEnabled = true;
    /** Whether the letter scrubbers draw their track background (@drawable/seek_back). */
    public static boolean useSeekBackground = true;
    public static final boolean atLeastApi34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    public static final boolean atLeastApi33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean atLeastApi31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean atLeastApi30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    public static final boolean atLeastApi29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean atLeastApi28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean atLeastApi27 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean atLeastApi26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean atLeastApi25 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean atLeastApi24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean atLeastApi23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean atLeastApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    /** Translucent system bars (FLAG_TRANSLUCENT_STATUS / NAVIGATION) exist from API 19. */
    public static final boolean supportsTransparentBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean enableAnimations = true;
    public static final boolean enableBlur = true;
    public static final boolean enableEffects = true;
    public static final boolean rtlSupported = true;
    public static final boolean enableShadows = true;
    /** Display.getRealMetrics exists from API 17. */
    public static final boolean useRealMetrics = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    /** Blur the cached wallpaper file even without a live wallpaper; nothing in the first commit sets it. */
    public static boolean forceBlur;
	 
	public static final String[] EMPTY_STRINGS = new String[0];
	
    public static boolean isInitialized = false;

    /** When set, InsettableFrameLayout leaves children added while it is detached without inset margins; nothing in the first commit sets it. */
    public static boolean skipWhenDetached;
    /** When set, the live wallpaper preview trusts LiveWallpaperService.isRunning instead of asking WallpaperManager; nothing in the first commit sets it. */
    public static boolean useServiceState;
    /** When set, Xiaomi and Redmi phones get a tip before the live wallpaper picker opens; nothing in the first commit sets it. */
    public static boolean showMiuiTip;
	
    public static long NANOS_PER_SECOND = 1000000000L;
	
    /**
     * -1 means the sizes are not loaded yet. drawableToBitmap loads them through
     * initPaintsAndSizes on first use.
     */
    public static int iconWidth = -1;
    public static int iconHeight = -1;
    public static int bitmapWidth = -1;
    public static int bitmapHeight = -1;
	
    public static final Paint blurPaint = new Paint();
    public static final Paint accentPaint = new Paint();
    public static final Paint highlightPaint = new Paint();
    public static final Paint dimPaint = new Paint();

    public static final Rect tempRect = new Rect();
    public static final Canvas sharedCanvas = new Canvas();
    static {
        // Every draw on this canvas has dithering cleared and bitmap filtering set, so scaled
        // bitmaps are smoothed.
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Scratch for mapCoordinatesToAncestor. Concurrent callers would overwrite each other's point.
     */
    public static final float[] tempPoints = new float[2];
    static {
        new Matrix();
        new Matrix();
    }

	public static final Rect hitRect = new Rect();
	
	public static final int[] tempOffset = new int[2];
	
    /**
     * Draws the drawable centered into a new bitmap of the default icon size.
     * Returns {@code null} if the bitmap could not be created.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        // Sizes, tempRect and sharedCanvas are shared, so the whole conversion runs under this
        // lock.
        synchronized (sharedCanvas) {
            if (iconWidth == -1) {
                initPaintsAndSizes(context);
            }
            
            int width = iconWidth;
            int height = iconHeight;
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable)drawable;
                // Gives the PaintDrawable the icon size as its intrinsic size, so the aspect fit
                // below keeps the full box.
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Only bitmaps with no density get the display as target. Bitmaps with a density
                // are left alone.
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            // A missing intrinsic size (0 or negative) skips the fit and fills the whole icon box.
            if (sourceWidth > 0 && sourceHeight > 0) {
                final float ratio = (float) sourceWidth / sourceHeight;

                // Fits the drawable inside the box, keeping its aspect. For example, a 96 box and
                // a 200x100 source give ratio 2, so 96x48, drawn with top (96-48)/2 = 24.
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            // the bitmap always has the default icon size
            int textureWidth = bitmapWidth;
            int textureHeight = bitmapHeight;

            Bitmap bitmap = null;
            try {
                // An Error such as OutOfMemoryError leaves the bitmap null. That null is returned
                // to the caller.
                bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            } catch (Error e) {
            }

            final Canvas canvas = sharedCanvas;
            canvas.setBitmap(bitmap);

            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            try {
                // The caller's bounds are saved here and put back after drawing, so the drawable
                // is left as it was.
                final Rect oldBounds = tempRect;
                oldBounds.set(drawable.getBounds());
                drawable.setBounds(left, top, left+width, top+height);
                canvas.save();
                canvas.scale(1f, 1f, textureWidth / 2, textureHeight / 2);
                drawable.draw(canvas);
                canvas.restore();
                drawable.setBounds(oldBounds);
                // Detaches the result so the shared canvas holds no reference to it.
                canvas.setBitmap(null);
            } catch (Exception e) {}

            return bitmap;
        }
    }

	/**
     * Map a point in the local coordinate system of any {@link View} contained in
     * the set of {@link ViewGroup}s up to the coordinate system of the {@link ViewGroup}
     * that is the parent of all views in the set.
     * @param view the view that contains the point
     * @param ancestor the view that serves as common ancestor
     * @param coord the point in the coordinates of {@code view}; overwritten with the point
     * in the coordinates of {@code ancestor}.
     * @return Returns the combined scaling factor
     */
    public static float mapCoordinatesToAncestor(final View view, ViewGroup ancestor, int[] coord) {
        // Works in floats so matrix transforms keep sub-pixel precision until the final rounding.
        tempPoints[0] = coord[0];
        tempPoints[1] = coord[1];
        float scale = 1f;
        View v = view;
        // Stops at ancestor. If ancestor is never reached, it stops at the top of the chain
        // instead.
        while (v != ancestor && v != null) {
            if (v != view) {
                // undo the scroll of every ancestor, but not of the view itself
                tempPoints[0] -= v.getScrollX();
                tempPoints[1] -= v.getScrollY();
            }
            // The view matrix (translation, rotation, scale about the pivot) is relative to the
            // view's own position. That is why it is applied before left/top are added.
            v.getMatrix().mapPoints(tempPoints);
            tempPoints[0] += v.getLeft();
            tempPoints[1] += v.getTop();
            // Only X scale is accumulated, so the returned factor is right only for uniform
            // scaling.
            scale *= v.getScaleX();
            v = (View) v.getParent();
        }
        coord[0] = Math.round(tempPoints[0]);
        coord[1] = Math.round(tempPoints[1]);
        return scale;
    }

    /**
     * Output is stored into {@code rect}
     */
    public static void getViewRectInGroup(ViewGroup viewGroup, View view, Rect rect) {
        // Starts from the view's own top-left corner, (0, 0).
        tempOffset[0] = tempOffset[1] = 0;
        final float scale = mapCoordinatesToAncestor(view, viewGroup, tempOffset);
        
        final int left = tempOffset[0], top = tempOffset[1];
        // Measured size times the combined scale. For example, left 10, width 100 and scale 0.5
        // give right 60.
        final int right = (int) (left + view.getMeasuredWidth() * scale);
        final int bottom = (int) (top + view.getMeasuredHeight() * scale);
        rect.set(left, top, right, bottom);
    }
	
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Framework dimen looked up by name. Returns 0 if it is absent or reading it fails.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	
    /**
	 * Asks a {@code Window} to be in a fullscreen mode.
	 */
	public static void setImmersiveWindow(Window w) {
		// Any exception here is swallowed, leaving the window as far as it got.
		try {
			final View rootView = w.getDecorView();
			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			final int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN;
			// ORed in, so visibility flags already set on the decor view are kept.
			rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | uiFlags);
			if (atLeastApi28) {
				final WindowManager.LayoutParams lp = w.getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
		} catch (Exception iall) {
		}
	}
	
    /**
     * Applies the display cutout layout attributes to the window on API 28 and above.
     */
    public static void setShortEdgesCutout(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changes to the returned params take effect only once they are set back on the
            // window.
            window.setAttributes(lp);
        }
    }
	
    // Initializes all paints & sizes.
    public static void initPaintsAndSizes(Context context) {
        Resources r = context.getResources();
        final float density = r.getDisplayMetrics().density;
        int size = (int) r.getDimension(R.dimen.app_icon_size);
        // All four sizes come from one dimen, so icons and their bitmaps are square.
        iconWidth = iconHeight = bitmapWidth = bitmapHeight = size;
		
        // Blur radius is 5dp. At density 2 that is 10px.
        blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * density, BlurMaskFilter.Blur.NORMAL));
		
        accentPaint.setColor(0xFFFFC300);
		
        highlightPaint.setColor(0xFFFF8E00);
		
        ColorMatrix colorM = new ColorMatrix();
        // Keeps 20% of the colour saturation. Alpha 136 of 255 is about 53% opaque.
        colorM.setSaturation(0.2f);
		
        dimPaint.setColorFilter(new ColorMatrixColorFilter(colorM));
        dimPaint.setAlpha(136);
    }

	public static boolean isTouchInsideView(View child, ViewGroup parent, MotionEvent ev) {
		final Rect childRect = hitRect;
		
		// The event's X/Y are compared with a rect in the parent's coordinates, so they must be
		// parent-relative. Uses the shared hitRect.
		AppConfig.getViewRectInGroup(parent, child, childRect);
		
		return childRect.contains((int)ev.getX(), (int)ev.getY());
	}
	
    public static boolean isRtl(Resources res) {
        return (rtlSupported) && (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }
	
    /**
     * Linearly maps in value that is in the range [rangeAMin, rangeAMax] to a value
     * in the range [rangeBMin, rangeBMax].
     */
    public static float mapToRange(float value, float rangeAMin, float rangeAMax,
						    float rangeBMin, float rangeBMax, LinearInterpolator interpolator) {
        // A zero-length range would divide by zero. It logs and returns rangeBMin instead.
        if ((rangeAMin == rangeAMax) || (rangeBMin == rangeBMax)) {
            Log.e("Launcher.Utilities", "mapToRange: range has 0 length");
            return rangeBMin;
        }
        // Absolute distances, so progress is never negative and is not capped at 1. For example,
        // 15 in [10, 20] gives 0.5.
        float progress = Math.abs(value - rangeAMin) / Math.abs(rangeAMax - rangeAMin);
        return (rangeBMax - rangeBMin) * interpolator.getInterpolation(progress) + rangeBMin;
    }

    /**
     * Finds whether a {@link MotionEvent} within bounds with an additional slop.
     * @param view View to check bounds and offset against, cannot be {@code null}.
     * @param x Raw X of the {@link MotionEvent}.
     * @param y Raw Y of the {@link MotionEvent}.
     * @param slop Additional extra space to allow when the {@link MotionEvent} is not exactly
     * within the bounds of the {@link View} anymore. May be negative.
     */
    public static boolean isPointWithinViewBounds(View view, float x, float y, float slop) {
        // Compared against 0 and the view's size, so x/y act as view-local. Left/top are
        // inclusive, right/bottom exclusive. For example, width 100 with slop 8 accepts x from -8
        // up to but not including 108.
        return x >= -slop && y >= -slop
				&& x < view.getWidth()  + slop
				&& y < view.getHeight() + slop;
    }
	
	public static int dpToPx(float dps, DisplayMetrics dm) {
        // Rounded to nearest. For example, 10dp at density 2.625 is 26.25, which gives 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, dm));
    }
	
	/**
	 * @see WindowInsetsListener
	 */
	public static void installInsetsListener(final View any) {
        // A null view is ignored.
        if (any == null) return;
		ViewCompat.setOnApplyWindowInsetsListener(any, new WindowInsetsListener());
    }
	
	public static void startActivityForResultSafely(
							Activity activity,
							Intent intent,
							int requestCode) {
        // Pins the resolved component on the caller's intent, which stays changed. If nothing
        // resolves or the launch throws, it falls back to a chooser. Chooser failures are dropped
        // silently.
        ComponentName cn = intent.resolveActivity(activity.getPackageManager());

        if (cn != null) {
            intent.setComponent(cn);
            try {
				activity.startActivityForResult(intent, requestCode);
				return;
            } catch (Exception e) {
                // Try again using the chooser.
            }
        }

        Intent chooser = Intent.createChooser(intent, "");
        try {
            activity.startActivityForResult(chooser, requestCode);
        } catch (Exception e1) {
            // Can not activate activity ?!
        }
    }
	
	public static void startActivitySafely(Context context, Intent intent) {
		// Same resolve, launch and chooser fallback as startActivityForResultSafely, without a
		// result code.
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn != null) {
		    intent.setComponent(cn);
		    try {
				context.startActivity(intent);
				return;
		    } catch (Exception e) {
				// Try again using the chooser.
			}
		}
		
		Intent chooser = Intent.createChooser(intent, "");
		try {
		    context.startActivity(chooser);
		} catch (Exception e) {
		    // Can not activate activity ?!
		}
	}
	
	
	/**
     * Sets the status bar dark icons to be light or dark.
     */
    public static void setLightStatusBar(ToolbarActivity act, boolean lightStatusBar) {
        if (act.getWindow() != null) {
            Window window = act.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // On API 30+ with no insets controller, this falls through to the flag branch
                // below. Below API 23 nothing changes.
                if (atLeastApi30 && window.getInsetsController() != null) {
                    WindowInsetsController controller = window.getInsetsController();
                    if (controller != null) {
                        if (lightStatusBar) {
                            controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        } else {
                            controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        }
                        return;
                    }
                } else if (atLeastApi23) {
                    if (lightStatusBar) {
                        // Replaces all visibility flags rather than adding to them. Here true
                        // leaves SYSTEM_UI_FLAG_LIGHT_STATUS_BAR out, and false adds it.
                        window.getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        }
    }
	
    /**
     * Transparent status bar with dark icons, for the light edge-to-edge screens.
     */
    public static void applyStatusBarStyle(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Transparent navigation bar with dark buttons; flags already set on the decor view are kept.
     */
    public static void applyNavigationBarStyle(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * Lays the content out under the system bars.
     */
    public static void applyDecorViewStyle(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static String stripWhitespace(CharSequence s) {
        // Null in gives null out.
        if (s == null) {
            return null;
        }
        return stripPattern.matcher(s).replaceAll("$1");
    }
	
}
