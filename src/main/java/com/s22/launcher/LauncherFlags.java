/*
 * Static feature flags and helpers for the launcher. Static initializers set SDK-level booleans
 * and build-variant flags once, at class load. The other methods process icon bitmaps, draw count
 * badges, map points between views, read screen metrics and open preferences. Most drawing methods
 * share one Canvas, sharedCanvas: each locks it, points it at a new bitmap with setBitmap, then
 * draws. The icon sizes canvasWidth, canvasHeight, iconWidth and iconHeight start at -1 until
 * initIconSizes fills them. analyzeIconShape measures an icon's shape, and applyIconBase and
 * renderShapedIcon use that result to either shrink the icon onto a backdrop or enlarge it and
 * clip it to a mask.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.s22launcher.galaxy.launcher.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.icon2.ColorMode;
import app.icon2.IconShapeProcessor;
import app.icon2.IconShaper;
import app.icon2.ShapeParams;
import app.iconpack.IconBoundsFinder;
import app.loadingicon.FastBitmapDrawable;
import app.prefs.PrefHelper;

public abstract class LauncherFlags {
  /**
   * The atLeastSdk flags are blank finals. The static block below sets each one to whether SDK_INT
   * is at least the named level.
   */
  public static final boolean atLeastSdk34;
  public static final boolean atLeastSdk33;
  public static final boolean atLeastSdk31;
  public static final boolean atLeastSdk30;
  public static final boolean atLeastSdk29;
  public static final boolean atLeastSdk28;
  public static final boolean atLeastSdk26;
  public static final boolean atLeastSdk25;
  public static final boolean atLeastSdk24;
  public static final boolean atLeastSdk23;
  /** Drawer swipe variant: a quarter-range travel with the workspace following further. */
  public static final boolean alternateTransition = false;
  public static final boolean atLeastSdk22;
  /**
   * featureL, featureM and featureN are set to true in the static block whatever the SDK level.
   */
  public static final boolean featureL;
  public static final boolean featureM;
  public static final boolean featureN;
  public static final boolean useGlobalAnimatorScale;
  public static boolean freeStylePart2Enabled = true;
  public static boolean isGalaxyWeatherStyle;
  public static boolean isDigitalClockStyle;
  public static boolean weatherWidget;
  public static boolean weatherDateClock;
  public static final boolean useSqliteMaster = true;
  public static final boolean useThemeStore = true;
  public static boolean applyAndroidLShapes = true;
  public static boolean useLegacyCompose;
  public static boolean fontScaleFix;
  public static boolean layerTypeFixed;
  public static boolean useHardwareLayers;
  public static boolean markProFeatures;
  public static boolean disableDrawerGroup;
  public static boolean removeDrawerGroup;
  public static boolean primeIconScale;
  public static boolean useUpgradeDialog;
  /**
   * True only when SDK_INT equals 29 (Q), not on later levels.
   */
  public static final boolean huaweiBlocked = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q;
  public static boolean showDefaultLauncherHint;
  public static boolean forceDefaultLauncherHint;
  public static boolean debugMode;
  public static boolean adsEnabled = true;
  public static final boolean supportsWallpaperColors = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
  public static final boolean canCheckDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  public static final boolean notificationAccessSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

  static {
    // The block only writes the blank finals declared further down, which Java allows. Reading
    // them here by simple name before their declaration would not compile.
    atLeastSdk34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    atLeastSdk33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    atLeastSdk31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    atLeastSdk30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    atLeastSdk29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    atLeastSdk28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    atLeastSdk26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    atLeastSdk25 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    atLeastSdk24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    atLeastSdk23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    atLeastSdk22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    featureL = true;
    featureM = true;
    featureN = true;

    useGlobalAnimatorScale = true;
    featureP = true;
    // Each check compares the same constant package string with one variant id. Only isS22Build's
    // pair is identical, so it alone is true and the other variant flags are false.
    isS9Build = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.s9launcher.galaxy.launcher");
    isSuperPBuild = TextUtils.equals("com.s22launcher.galaxy.launcher", "launcher.super.p.launcher");
    isNote8Build = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.note8launcher.galaxy.launcher");
    isS10Build = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.s10launcher.galaxy.launcher");
    isS22Build = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.s22launcher.galaxy.launcher");
    isSuper13Build = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.super13.launcher");
    isFoldBuild = TextUtils.equals("com.s22launcher.galaxy.launcher", "com.foldlauncher.launcher");

  }

  public static final boolean featureP;
  public static final boolean isS9Build;
  public static final boolean isSuperPBuild;
  public static final boolean isNote8Build;
  public static final boolean isS10Build;
  public static final boolean isS22Build;
  public static final boolean isSuper13Build;
  public static final boolean isFoldBuild;
  public static final boolean isSuperS22 = false;
  /**
   * These three flags start false and are not set anywhere in this class.
   */
  public static boolean primaryFlavor, secondaryFlavor, thirdFlavor;
  public static final boolean SHOW_DATE_DEBUG = false;

  /**
   * Scales the rect in place about its own center. It moves the center to the origin, multiplies
   * each edge with a +0.5 round, then moves it back. Example: (0,0,100,100) with f=0.5 is centered
   * at 50,50, becomes (-50,-50,50,50), then (-25,-25,25,25), then (25,25,75,75). The cast
   * truncates toward zero, so a negative edge such as -24.5+0.5 gives -24.
   */
  public static void scaleRect(Rect rect, float f) {
    int centerX = rect.centerX();
    int centerY = rect.centerY();
    rect.offset(-centerX, -centerY);
    // With f of exactly 1 the two offsets cancel, so the edges are left as they are.
    if (f != 1.0f) {
      rect.left = (int) ((rect.left * f) + 0.5f);
      rect.top = (int) ((rect.top * f) + 0.5f);
      rect.right = (int) ((rect.right * f) + 0.5f);
      rect.bottom = (int) ((rect.bottom * f) + 0.5f);
    }
    rect.offset(centerX, centerY);
  }

  /**
   * Starts the activity. A missing target or a SecurityException shows a short toast instead of
   * crashing, and the security case also logs the intent. Any other exception reaches the caller.
   */
  public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
    try {
      activity.startActivityForResult(intent, requestCode);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
    } catch (SecurityException e) {
      Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
      Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.", e);
    }
  }

  /**
   * Returns null for null input. Otherwise the whole match is replaced by capture group 1, which
   * drops the leading characters matched by the class: whitespace, Unicode space characters and
   * the literal '|'.
   */
  public static String trimSpaces(CharSequence charSequence) {
    if (charSequence == null) {
      return null;
    }
    return trimPattern.matcher(charSequence).replaceAll("$1");
  }

  /**
   * Counts calls to checkPackageOrFinish. It is reset to 0 once the check has run.
   */
  public static int activityCounter = 0;

  /**
   * Increments the counter and, from the third call on while activityCheckPending is true, checks
   * the package. The dot-free package name is reversed and compared with a set of fixed prefixes,
   * and the activity is finished if none match. The counter and the flag are then reset, so the
   * check runs once until activityCheckPending is set true again.
   */
  public static void checkPackageOrFinish(Activity activity) {
    activityCounter++;
    if (activityCounter > 2 && activityCheckPending) {
      String packageName = activity.getPackageName();
      // Dots are removed before reversing, so the prefixes are compared against a reversed name
      // with no separators.
      packageName = packageName.replace(".", "");
      String str = new StringBuffer(packageName).reverse().toString();
      if (!str.startsWith("rehcnualecin")
          && !str.startsWith("rehcnualyxalagrehc")
          && !str.startsWith("rehcnualpre")
          && !str.startsWith("rehcnual31re")
          && !str.startsWith("rehcnualre")) {
        // This last prefix is tested on its own. The activity finishes only when every prefix test
        // fails.
        if (!str.startsWith("rehcnualkk")) {
          activity.finish();
        }
      }
      activityCounter = 0;
      activityCheckPending = false;
    }
  }



  /**
   * Decides from sampled pixels whether the icon already fills its square. It counts pixels with
   * alpha >= 200 along the center row, the center column and the top halves of both diagonals.
   * Icons judged not to fill are shrunk to 75% with the round mask drawn behind them. Others are
   * enlarged by width / min(row, column) and clipped to the mask. Both paths return a new
   * ARGB_8888 bitmap the size of the input.
   */
  public static Bitmap applyRoundMask(Context context, Bitmap bitmap) {
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    int height = bitmap.getHeight();
    int width = bitmap.getWidth();
    int diagonalCount = 0;
    int antiDiagonalCount = 0;
    int horizontalCount = 0;
    int verticalCount = 0;
    // index runs to width for both the row and the column, and the column read uses index as y.
    // The column read therefore needs height >= width, or getPixel throws.
    for (int index = 0; index < width; index++) {
      int pixelHorizontalCenterCount = bitmap.getPixel(index, height / 2);
      if (pixelHorizontalCenterCount != 0 && Color.alpha(pixelHorizontalCenterCount) >= 200) {
        horizontalCount++;
      }
      int pixelVerticalCenterCount = bitmap.getPixel(width / 2, index);
      if (pixelVerticalCenterCount != 0 && Color.alpha(pixelVerticalCenterCount) >= 200) {
        verticalCount++;
      }
      // Only the top half of each diagonal is sampled, which is why the counts are doubled below.
      if (index < width / 2) {
        int pixelLeftDiagonalCount = bitmap.getPixel(index, index);
        if (pixelLeftDiagonalCount != 0 && Color.alpha(pixelLeftDiagonalCount) >= 200) {
          diagonalCount++;
        }
        // The anti-diagonal read starts at the bottom-left corner (index, width-1-index) and moves
        // toward the center.
        int pixelRightDiagonalCount = bitmap.getPixel(index, (width - 1) - index);
        if (pixelRightDiagonalCount != 0 && Color.alpha(pixelRightDiagonalCount) >= 200) {
          antiDiagonalCount++;
        }
      }
    }
    // Doubling makes the half-diagonal counts comparable with the full row and column counts.
    diagonalCount *= 2;
    antiDiagonalCount *= 2;
    // Ratio of the shorter to the longer center span, for example 90 and 100 give 0.9. 0.819 is
    // then used as the marker for the shrink branch. With both counts 0 this is NaN, but the
    // coverage test below still forces the marker.
    float min = Math.min(horizontalCount, verticalCount) * 1.0f / Math.max(horizontalCount, verticalCount);
    // Smaller of the row and column fill fractions. Example: 70 opaque of 100 gives 0.70, which is
    // under 0.782, so the shrink branch is forced.
    double coverage = Math.min(horizontalCount * 1.0f / width, verticalCount * 1.0f / height);

    if (coverage < 0.782) {
      min = 0.819f;
    }
    // A difference of more than 20 between the doubled diagonal counts forces the shrink branch.
    if (min != 0.819f && Math.abs(diagonalCount - antiDiagonalCount) > 20) {
      min = 0.819f;
    }
    // A filled circle of diameter d gives about d/1.414 doubled diagonal pixels, so the product
    // with 1.414 is about d and the difference is near 0. This test fires only when, on a roughly
    // symmetric icon, the diagonals fall more than 10 pixels short of that.
    if (min != 0.819f
        && (Math.abs(horizontalCount - verticalCount) <= 10 || Math.abs(diagonalCount - antiDiagonalCount) <= 12)
        && Math.min(horizontalCount, verticalCount) - (Math.min(diagonalCount, antiDiagonalCount) * 1.414d) > 10.0d) {
      min = 0.819f;
    }

    // Element 0 selects the branch. Element 1 is the enlarge factor, for example width 100 with a
    // smaller count of 80 gives 1.25.
    float[] preScale = { min, width * 1.0f / Math.min(horizontalCount, verticalCount) };

    Bitmap bitmap2;
    // This holds the sharedCanvas lock, like the other methods that draw on it.
    Canvas canvas = sharedCanvas;
    synchronized (canvas) {
    // Anything under 0.9 takes this branch, both the 0.819 marker and a natural span ratio below
    // 0.9.
    if(preScale[0] < 0.9f) {
      BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
      bitmapDrawable.setBounds(rect);
      bitmap2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
      canvas.setBitmap(bitmap2);
      canvas.save();
      // Shrinking to 75% about the center leaves room for the mask drawn behind the icon to show
      // around it.
      canvas.scale(0.75f, 0.75f, (float) (rect.width() / 2), (float) (rect.height() / 2));
      bitmapDrawable.draw(canvas);
      canvas.restore();
      // The mask is loaded once and cached on Launcher.themeRoundMask. Each branch sets its own
      // Xfermode on the shared paint because the mode set by the last use stays on it.
      if (Launcher.themeRoundMask == null) {
        Launcher.themeRoundMask = (BitmapDrawable) context.getResources().getDrawable(R.drawable.theme_round_mask);
      }
      if (Launcher.themeRoundMask != null) {
        Launcher.themeRoundMask.setBounds(rect);
        // DST_OVER paints the mask only where the icon is transparent, so it appears behind the
        // icon.
        Launcher.themeRoundMask.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        Launcher.themeRoundMask.draw(canvas);
      }
    }
    else {
      float scaleBitmap = preScale[1];
      BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
      bitmapDrawable.setBounds(rect);
      bitmap2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
      canvas.setBitmap(bitmap2);
      canvas.save();
      canvas.scale(scaleBitmap, scaleBitmap, (float) (rect.width() / 2), (float) (rect.height() / 2));
      bitmapDrawable.draw(canvas);
      canvas.restore();
      if (Launcher.themeRoundMask == null) {
        Launcher.themeRoundMask = (BitmapDrawable) context.getResources().getDrawable(R.drawable.theme_round_mask);
      }
      if (Launcher.themeRoundMask != null) {
        Launcher.themeRoundMask.setBounds(rect);
        // DST_IN keeps icon pixels only where the mask is opaque, clipping the enlarged icon to
        // the mask shape.
        Launcher.themeRoundMask.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Launcher.themeRoundMask.draw(canvas);
      }
    }
    }
    return bitmap2;
  }

  public static boolean activityCheckPending = true;


  /**
   * Uses analyzeIconShape to choose how to place the icon on the icon_base drawable. A negative
   * element 0 shrinks the icon to 85% with the base drawn behind it. Otherwise the icon is scaled
   * by element 1 and clipped to the base with DST_IN. Both paths return a new bitmap the size of
   * the input.
   */
  public static Bitmap applyIconBase(Context context, Bitmap bitmap) {
    float[] preDeg = analyzeIconShape(bitmap);
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    if (preDeg[0] < 0) {
      synchronized (sharedCanvas) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(rect);

        Bitmap bitmap_temp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        sharedCanvas.setBitmap(bitmap_temp);
        sharedCanvas.save();
        sharedCanvas.scale(0.85f, 0.85f, (float) (rect.width() / 2), (float) (rect.height() / 2));
        bitmapDrawable.draw(sharedCanvas);
        sharedCanvas.restore();

        BitmapDrawable bitmapDrawableBase = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_base);
        bitmapDrawableBase.setBounds(rect);
        bitmapDrawableBase.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        bitmapDrawableBase.draw(sharedCanvas);
        return bitmap_temp;
      }
    }
    else {
      synchronized (sharedCanvas) {
        // Element 1 is height over the smaller opaque count, plus 0.2 for round icons. Example: a
        // count of 80 in 100 gives 1.25.
        float scale = preDeg[1];
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(rect);

        Bitmap bitmap_temp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        sharedCanvas.setBitmap(bitmap_temp);
        sharedCanvas.save();
        sharedCanvas.scale(scale, scale, (float) (rect.width() / 2), (float) (rect.height() / 2));
        bitmapDrawable.draw(sharedCanvas);
        sharedCanvas.restore();

        BitmapDrawable bitmapDrawableBase = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_base);
        bitmapDrawableBase.setBounds(rect);
        bitmapDrawableBase.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bitmapDrawableBase.draw(sharedCanvas);
        return bitmap_temp;
      }
    }
  }

  /**
   * A scale of 0 means animations are switched off. When the key is unset the default of 1.0
   * counts as enabled. useGlobalAnimatorScale selects the Settings.Global key over the older
   * Settings.System one.
   */
  public static boolean isAnimationEnabled(Context context) {

    float scale;
    if(useGlobalAnimatorScale) {
      scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
    else {
      scale = Settings.System.getFloat(context.getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
    }
    return scale > 0.0f;
  }


  /**
   * Returns the input itself when it already matches the canvas size. Before initIconSizes the
   * sizes are -1, so no bitmap matches, and drawToBitmap then initializes them.
   */
  public static Bitmap scaleToCanvas(Context context, Bitmap bitmap) {
    int canvasWidth = LauncherFlags.canvasWidth;
    int canvasHeight = LauncherFlags.canvasHeight;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (width == canvasWidth && height == canvasHeight) {
      return bitmap;
    }
    Resources resources = context.getResources();
    return drawToBitmap(new BitmapDrawable(resources, bitmap), context);
  }

  /**
   * Set to app_icon_size in pixels by initIconSizes. -1 means not yet initialized.
   */
  public static int canvasHeight = -1;
  public static int canvasWidth = -1;

  /**
   * Draws the drawable centered on a new canvas-sized bitmap, fitted to the icon box with its
   * aspect ratio kept. It is scaled about the center by IconBoundsFinder's scale, and the
   * drawable's own bounds are restored afterwards. If bitmap allocation throws an Error, the
   * result is null.
   */
  public static Bitmap drawToBitmap(Drawable baseImage, Context context) {

    Bitmap bitmap = null;

    synchronized (sharedCanvas) {
      // Sizes are initialized on first use while the canvas lock is held.
      if (iconWidth == -1) {
        initIconSizes(context);
      }

      PaintDrawable paintDrawable = null;
      float factor = IconBoundsFinder.getInstance(context).getScale(baseImage);
      int width = iconWidth;
      int height = iconHeight;
      // The icon size is given to the PaintDrawable as its intrinsic size, which the aspect-fit
      // step below reads.
      if (baseImage instanceof PaintDrawable) {
        paintDrawable = (PaintDrawable) baseImage;
        paintDrawable.setIntrinsicWidth(width);
        paintDrawable.setIntrinsicHeight(height);
      } else if (baseImage instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) baseImage;
        // A bitmap with no density gets the display's density, so its intrinsic size is in screen
        // pixels.
        if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
          bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
      }
      int sourceWidth = baseImage.getIntrinsicWidth();
      int sourceHeight = baseImage.getIntrinsicHeight();
      // Fits the longer side to the icon box. Example: a 200x100 source in a 96 box has ratio 2,
      // so height becomes 48 and width stays 96. A non-positive intrinsic size keeps the full box.
      if (sourceWidth > 0 && sourceHeight > 0) {
        float ratio = sourceWidth / ((float) sourceHeight);
        if (sourceWidth > sourceHeight) {
          height = (int) (width / ratio);
        } else if (sourceHeight > sourceWidth) {
          width = (int) (height * ratio);
        }
      }

      int canvasHeight = LauncherFlags.canvasHeight;
      int canvasWidth = LauncherFlags.canvasWidth;

      int left, top;

      try {
        bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
      } catch (Error e) {
        bitmap = null;
      }

      sharedCanvas.setBitmap(bitmap);
      // Centering offsets. With a 96 canvas and a height of 48, top becomes 24.
      left = (canvasWidth - width) / 2;
      top = (canvasHeight - height) / 2;
      try {
        // tempRect is shared static scratch. It holds the caller's bounds so they can be restored
        // after drawing, and is used only under this lock.
        tempRect.set(baseImage.getBounds());
        baseImage.setBounds(left, top, left + width, top + height);
        sharedCanvas.save();
        // Scaling about the canvas center keeps the drawn icon centered when the factor shrinks or
        // grows it.
        sharedCanvas.scale(factor, factor, canvasWidth / 2, canvasHeight / 2);
        baseImage.draw(sharedCanvas);
        sharedCanvas.restore();
        baseImage.setBounds(tempRect);
        // Detaching leaves the shared canvas without a target until the next setBitmap, so later
        // draws cannot land in the returned bitmap.
        sharedCanvas.setBitmap(null);
      } catch (Exception e) {
      }

      return bitmap;
    }
  }

  /**
   * Draws a red count badge in the top-right corner and returns the same bitmap, or a mutable copy
   * if the input was immutable. A count of 0 or less, or a null bitmap, returns the input
   * unchanged. Counts up to 99 get a circle with large text. Larger counts get a rectangle with
   * small text, capped at "999+". Each shape gets a white outline drawn with the text paint.
   */
  public static Bitmap drawBadge(Context context, Bitmap bitmap, int count, float scale) {
    int bitmapWidth;
    if (count > 0 && bitmap != null) {
      if (!bitmap.isMutable()) {
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      }
      bitmapWidth = bitmap.getWidth();
      Canvas canvas = sharedCanvas;
      synchronized (canvas) {
      Paint paintBg = new Paint();
      canvas.setBitmap(bitmap);
      Resources resources = context.getResources();
      DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
      // Text sizes come from integer resources in sp, converted with the system display metrics
      // and multiplied by the caller's scale.
      int textLargeSizePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) resources.getInteger(R.integer.config_text_size_large), displayMetrics) * scale);
      int textSmallSizePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) resources.getInteger(R.integer.config_text_size_small), displayMetrics) * scale);
      int textPaddingScale = context.getResources().getInteger(R.integer.config_text_padding_scale);

      // strokePad is the density truncated to an int, for example 2.75 gives 2. padding then
      // equals 1 x textPaddingScale x scale.
      int strokePad = (int) (strokeScale * Resources.getSystem()
              .getDisplayMetrics().density);
      float padding = (float) ((strokePad / 2.0) * textPaddingScale * scale);
      paintBg.setColor(Color.RED);

      Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
      paintText.setColor(Color.WHITE);
      paintText.setTextSize(textLargeSizePx);
      String sText = "";
      paintText.setTypeface(Typeface.DEFAULT_BOLD);
      // large is decided before the cap below, so any count over 99 uses the rectangle.
      boolean large = (count > 99 ? true : false);

      // Example: 1500 becomes the text "999+".
      if (count > 999) {
        sText = "+";
        count = 999;
      }

      if (large) {
        paintText.setTextSize(textSmallSizePx);
        float width = LauncherFlags.measureTextWidth(paintText, count + sText);
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
        // Absolute sum of the negative ascent and the descent, used as the text's height.
        int len = (int) (Math.abs(fontMetrics.ascent + fontMetrics.descent));

        Rect r = new Rect();
        // The rectangle hugs the top-right corner and is 6 paddings wider than the text. The text
        // baseline sits len + 5 paddings from the top.
        r.left = (int) (bitmapWidth - width - 7 * padding);
        r.top = (int) padding;
        r.right = (int) (bitmapWidth - padding);
        r.bottom = (int) (len + (7) * padding);
        canvas.drawRect(r, paintBg);
        canvas.drawText(count + sText, bitmapWidth - width - 4 * padding, len + 5 * padding, paintText);
        // The text paint becomes a stroke only after the text is drawn, and is then reused for the
        // white outline.
        paintText.setStyle(Paint.Style.STROKE);
        paintText.setStrokeWidth(2.0f * padding);
        canvas.drawRect(r, paintText);

      } else {
        float width = LauncherFlags.measureTextWidth(paintText, count + sText);
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
        int len = (int) (Math.abs(fontMetrics.ascent + fontMetrics.descent));

        // cy is 1.2 x text height, used both as the center's distance from the top and from the
        // right edge, with radius cy - padding. Example: len 20, padding 2 and width 96 give cy
        // 24, cx 72 and radius 22.
        float cy = len * badgeRadiusScale, cx = bitmapWidth - cy, rx = cy - padding;

        canvas.drawCircle(cx, cy, rx, paintBg);
        // The text is centered on cx with its baseline half the text height below cy. sText is
        // empty here because the count is at most 99.
        canvas.drawText(sText + count, (float) (bitmapWidth - (width / 2.0) - cy), (float) (len / 2.0 + cy), paintText);

        paintText.setStyle(Paint.Style.STROKE);
        paintText.setStrokeWidth(2.0f * padding);

        canvas.drawCircle(cx, cy, rx, paintText);
      }
      }
    }

    return bitmap;
  }

  /**
   * Wraps the bitmap with filtering on and sizes its bounds by setBoundsForScale for the given
   * scale type.
   */
  public static FastBitmapDrawable createIconDrawable(Context context, Bitmap bitmap, int scaleType) {

    FastBitmapDrawable fastBitmapDrawable = new FastBitmapDrawable(bitmap, 0, false);
    fastBitmapDrawable.setFilterBitmap(true);
    setBoundsForScale(context, scaleType, fastBitmapDrawable);
    return fastBitmapDrawable;
  }

  /**
   * strokeScale multiplies the density to give the badge padding. badgeRadiusScale multiplies the
   * text height to give the circle's center offset.
   */
  public static final float strokeScale = 1.0f;
  public static final float badgeRadiusScale = 1.2f;
  public static final boolean cancelOnDetach = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  public static int iconWidth = -1;
  public static int iconHeight = -1;
  /**
   * These paints keep their defaults until initIconSizes configures them.
   */
  public static final Paint blurPaint = new Paint();
  public static final Paint accentPaint = new Paint();
  public static final Paint dimPaint = new Paint();
  public static final Paint desaturatePaint = new Paint();
  /**
   * Shared scratch objects. Draw on them or change them only while holding the sharedCanvas lock.
   */
  public static final Rect tempRect = new Rect();
  public static final Canvas sharedCanvas = new Canvas();
  public static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

  static {
    // Every draw on the shared canvas clears dithering and turns on bitmap filtering.
    sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
  }

  /**
   * Scratch arrays for getRelativeCenterOffset, overwritten on each call.
   */
  public static final int[] firstLocation = new int[2];
  public static final int[] secondLocation = new int[2];
  public static BitmapDrawable cachedMask = null;

  /**
   * Fits an icon into a shape given as a path in 0..100 coordinates. Per-shape data is cached in
   * shapeCache: field alpha holds the shape's IconBoundsFinder scale, icon holds the filled shape
   * and hoverIcon a copy 5% smaller. With custom null the input bitmap is shrunk onto the shape or
   * scaled and clipped to it. With custom set, the custom bitmap, optionally tinted, is drawn over
   * the filled shape.
   */
  public static Bitmap renderShapedIcon(Bitmap bitmap, Bitmap custom, boolean tint, Context context, int fillColor, int tintColor, Path shapePath) {
    float[] preDeg;
    BitmapDrawable bitmapDrawable;
    Bitmap bitmap2;
    Canvas canvas;
    Matrix matrix;
    Path path;
    Paint paint;
    IconBoundsFinder scaler = IconBoundsFinder.getInstance(context);
    IconDrawables iconDrawables = (IconDrawables) shapeCache.get(shapePath);
    if (iconDrawables == null) {
      iconDrawables = new IconDrawables();
      iconDrawables.hoverIcon = null;
      iconDrawables.alpha = -1.0f;
      shapeCache.put(shapePath, iconDrawables);
    }
    // A negative alpha marks a scale not yet measured. It is measured by drawing the path into a
    // 100x100 bitmap.
    if (iconDrawables.alpha < 0.0f) {
      canvas = sharedCanvas;
      synchronized (canvas) {
        bitmap2 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap2);
        canvas.drawPath(shapePath, new Paint(1));
        iconDrawables.alpha = scaler.getScale(new BitmapDrawable(bitmap2));
      }
    }
    Rect rect;
    if (custom == null) {
      rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      preDeg = analyzeIconShape(bitmap);
      Bitmap convertedBitmap = null;
      // On SDK 22 and above the icon may be replaced by a gradient rendering. Setting element 0 to
      // 1 then sends it to the scale-and-clip path.
      if (atLeastSdk22) {
        ShapeParams[] paramsArray = new ShapeParams[1];
        IconShapeProcessor.computeShapeParams(bitmap, paramsArray);
        ShapeParams shapeParams = paramsArray[0];
        ColorMode mode = ColorMode.ACTIVE;
        // A center pixel with alpha under 249 counts as transparent, which blocks conversion.
        int middlePixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        boolean hasTransparency = false;
        if (Color.alpha(middlePixel) < 249) {
          hasTransparency = true;
        }

        // Skipped only when the mode is enabled and the style is SKIPPED_STYLE. Otherwise an icon
        // with an opaque center is converted if its style is CONVERTED_STYLE or is not
        // EXEMPT_STYLE.
        if((!mode.isEnabled() || !IconShaper.equalsNullSafe(shapeParams.shapeStyle, ColorMode.SKIPPED_STYLE)))
        {
          if(!hasTransparency && IconShaper.equalsNullSafe(shapeParams.shapeStyle, ColorMode.CONVERTED_STYLE)) {
            convertedBitmap = IconShaper.renderGradientIcon(mode, bitmap, shapeParams);
          }
          else if(!hasTransparency && !IconShaper.equalsNullSafe(shapeParams.shapeStyle, ColorMode.EXEMPT_STYLE)) {
            convertedBitmap = IconShaper.renderGradientIcon(mode, bitmap, shapeParams);
          }
        }

        if (convertedBitmap != null) {
          bitmap = convertedBitmap;
          preDeg[0] = 1.0f;
        }
      }
      Bitmap finalBitmap = bitmap;
      canvas = sharedCanvas;
      synchronized (canvas) {
        bitmapDrawable = new BitmapDrawable(finalBitmap);
        bitmapDrawable.setBounds(rect);

        // The shape bitmaps are built once per cache entry at the first rect size. Later calls
        // reuse them, stretched by setBounds to the current rect.
        if (iconDrawables.icon == null) {
          bitmap2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
          canvas.setBitmap(bitmap2);
          matrix = new Matrix();
          // Maps the 100-unit path onto the rect, then scales it by the measured shape scale about
          // the center.
          matrix.setScale(((float) rect.width()) / 100.0f, ((float) rect.height()) / 100.0f);
          matrix.postScale(iconDrawables.alpha, iconDrawables.alpha, (float) (rect.width() / 2), (float) (rect.height() / 2));
          Path path2 = new Path();
          shapePath.transform(matrix, path2);
          paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          paint.setColor(fillColor);
          canvas.drawPath(path2, paint);
          iconDrawables.icon = new BitmapDrawable(bitmap2);

          Bitmap bitmap3 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
          canvas.setBitmap(bitmap3);
          // The extra 0.95 scale makes hoverIcon 5% smaller than icon. path2 is overwritten with
          // it.
          matrix.postScale(0.95f, 0.95f, (float) (rect.width() / 2), (float) (rect.height() / 2));
          shapePath.transform(matrix, path2);
          canvas.drawPath(path2, paint);
          iconDrawables.hoverIcon = new BitmapDrawable(bitmap3);
        }

        // Element 0 is -1 or 1, or 1 after conversion, so this branch means the icon does not fill
        // its shape. It is shrunk to 75% with the filled shape behind it.
        if (preDeg[0] < 0.83f) {
          Bitmap bitmap5 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
          canvas.setBitmap(bitmap5);
          canvas.save();
          canvas.scale(0.75f, 0.75f, (float) (rect.width() / 2), (float) (rect.height() / 2));
          bitmapDrawable.draw(canvas);
          canvas.restore();
          Drawable mask = iconDrawables.icon;
          if (mask != null) {
            mask.setBounds(rect);
            // The Xfermode stays on the cached drawable's paint, so each use sets the mode it
            // needs.
            iconDrawables.icon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            iconDrawables.icon.draw(canvas);
          }

          return bitmap5;
        }


        float scale = preDeg[1];
        Bitmap bitmap5 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap5);
        canvas.save();
        // A scale of exactly 1 skips both the shape scale and the canvas scaling.
        if (scale != 1.0f) {
          scale *= iconDrawables.alpha;
          canvas.scale(scale, scale, (float) (rect.width() / 2), (float) (rect.height() / 2));
        }
        bitmapDrawable.draw(canvas);
        canvas.restore();
        // The icon is clipped to the 5% smaller shape, then the full shape is drawn behind it at
        // half alpha, leaving a translucent rim. Alpha goes back to 255 because the drawable is
        // cached.
        iconDrawables.hoverIcon.setBounds(rect);
        iconDrawables.hoverIcon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        iconDrawables.hoverIcon.draw(canvas);
        iconDrawables.icon.setBounds(rect);
        iconDrawables.icon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        iconDrawables.icon.getPaint().setAlpha(128);
        iconDrawables.icon.draw(canvas);
        iconDrawables.icon.getPaint().setAlpha(255);
        return bitmap5;
      }
    }


    // The result takes its size from the custom bitmap. The filled shape is drawn first, and the
    // custom bitmap is stretched over it.
    rect = new Rect(0, 0, custom.getWidth(), custom.getHeight());
    bitmap2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
    canvas = sharedCanvas;
    synchronized (canvas) {
      canvas.setBitmap(bitmap2);
      matrix = new Matrix();
      Matrix matrix2 = matrix;
      matrix2.setScale(((float) rect.width()) / 100.0f, ((float) rect.height()) / 100.0f);
      matrix2.postScale(iconDrawables.alpha, iconDrawables.alpha, (float) (rect.width() / 2), (float) (rect.height() / 2));
      path = new Path();
      shapePath.transform(matrix, path);
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(fillColor);
      canvas.drawPath(path, paint);
      if (tint) {
        Integer.toHexString(tintColor);
        int nPixels = custom.getWidth() * custom.getHeight();
        final int[] pixels = new int[nPixels];
        IntBuffer rawBuffer = IntBuffer.wrap(pixels);
        rawBuffer.rewind();
        // The tint's RGB with its alpha byte removed.
        int colorNoOpacity = (((tintColor >> 16) & 0xFF) << 16) | (((tintColor >> 8) & 0xFF) << 8) | (tintColor & 0xFF);
        custom.copyPixelsToBuffer(rawBuffer);
        // Every pixel with nonzero alpha takes the tint's RGB and keeps its own alpha. Fully
        // transparent pixels stay as they are.
        for (int index = 0; index < nPixels; index++) {
          int currentColor = ((pixels[index] >> 24) & 0xFF);
          if (currentColor > 0) {
            pixels[index] = (pixels[index] & 0xFF000000) | colorNoOpacity;
          }
        }
        custom = Bitmap.createBitmap(pixels, custom.getWidth(), custom.getHeight(), Bitmap.Config.ARGB_8888);
      }
      // The fill paint is reused here. Its color does not affect the bitmap, but its anti-aliasing
      // does.
      sharedCanvas.drawBitmap(custom, null, rect, paint);
    }
    return bitmap2;
  }

  /**
   * Encodes the bitmap as PNG, a lossless format for which the quality value has no effect. The
   * stream is presized to the raw pixel byte count. Returns null on IOException.
   */
  public static byte[] bitmapToPng(Bitmap bitmap) {
    byte[] buffer;
    ByteArrayOutputStream bs = null;
    int pixelTotal = bitmap.getWidth() * bitmap.getHeight() * 4;
    bs = new ByteArrayOutputStream(pixelTotal);
    try {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
      bs.flush();
      bs.close();
      buffer = bs.toByteArray();
    } catch (IOException e) {
      buffer = null;
    }

    return buffer;
  }

  /**
   * Uses the activity theme's own dialog theme when materialAlertDialogTheme resolves. Otherwise
   * falls back to the library's rounded light style.
   */
  public static MaterialAlertDialogBuilder createDialogBuilder(Activity activity) {
    TypedValue value = new TypedValue();
    if (activity.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, value, true)) {
      return new MaterialAlertDialogBuilder(activity);
    } else {
      return new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog_Light_Round);
    }
  }

  /**
   * Each view's center in window coordinates is its location plus half its scaled measured size.
   * Returns view2's center minus view1's center. Example: centers (100,200) and (150,260) give
   * {50,60}.
   */
  public static int[] getRelativeCenterOffset(View view1, View view2) {
    int[] iArr = firstLocation;
    view1.getLocationInWindow(iArr);
    iArr[0] = (int) (view1.getScaleX() * view1.getMeasuredWidth() / 2.0f + iArr[0]);
    iArr[1] = (int) (view1.getScaleY() * view1.getMeasuredHeight() / 2.0f + iArr[1]);
    iArr = secondLocation;
    view2.getLocationInWindow(iArr);
    iArr[0] = (int) (view2.getScaleX() * view2.getMeasuredWidth() / 2.0f + iArr[0]);
    iArr[1] = (int) (view2.getScaleY() * view2.getMeasuredHeight() / 2.0f + iArr[1]);
    return new int[]{secondLocation[0] - firstLocation[0], secondLocation[1] - firstLocation[1]};
  }

  /**
   * Collects the parent chain from the descendant up, then appends the ancestor. For each view it
   * removes scroll, applies the view's matrix and adds its left and top, giving the point in the
   * ancestor's parent space. coords are rounded in place, and the product of every scaleX is
   * returned. A non-View parent makes the cast throw, which ends the walk.
   */
  public static float mapPointToAncestor(View descendant, View ancestor, int[] coords,
                                         boolean includeAncestorTransform) {
    View v;
    float[] pts;
    ArrayList arr;
    arr = new ArrayList<View>();
    pts = new float[]{(float) coords[0], (float) coords[1]};
    float scale = 1.0f;

    v = descendant;
    while ((v != ancestor) && (v != null)) {
      arr.add(v);
      try {
        v = (View) v.getParent();

      } catch (Exception e) {
        v = null;
      }
    }
    arr.add(ancestor);
    int visitCount = arr.size();
    for (int i = 0; i < visitCount; i++) {
      View parentView = (View) arr.get(i);
      // The descendant's own scroll is only applied when requested
      if(parentView != descendant || includeAncestorTransform) {
        pts[0] -= parentView.getScrollX();
        pts[1] -= parentView.getScrollY();
      }
      // Map points back into parent coordinates
      parentView.getMatrix().mapPoints(pts);
      // Offset by the view's position inside its parent
      pts[0] += parentView.getLeft();
      pts[1] += parentView.getTop();

      scale *= parentView.getScaleX();
    }
    coords[0] = Math.round(pts[0]);
    coords[1] = Math.round(pts[1]);
    return scale;
  }

  /**
   * Returns 0 for one brand. Otherwise it returns the framework navigation_bar_height dimension
   * when that exists and hasNavigationBar is true. Any Throwable is printed and gives 0.
   */
  public static int getNavigationBarHeight(Resources resources) {
    try {
      if (TextUtils.equals("Meizu", Build.BRAND)) {
        return 0;
      } else {
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && LauncherFlags.hasNavigationBar(resources)) {
          return resources.getDimensionPixelSize(resourceId);
        } else {
          return 0;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Uses a private preferences file named after the package plus ".prefs".
   */
  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(context.getPackageName() + ".prefs",
        Context.MODE_PRIVATE);
  }

  /**
   * A null context leaves outSize untouched. The current window bounds are written into the
   * Resources' DisplayMetrics when available. The shorter side goes to x in portrait and to y
   * otherwise.
   */
  public static void readScreenSize(Context context, Point outSize) {
    if (context != null) {
      Resources res = context.getResources();
      DisplayMetrics dm = res.getDisplayMetrics();
      try {
        final WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context);
        dm.widthPixels = metrics.getBounds().width();
        dm.heightPixels = metrics.getBounds().height();
      } catch (Exception e) {

      }

      if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        outSize.x = Math.min(dm.widthPixels, dm.heightPixels);
        outSize.y = Math.max(dm.widthPixels, dm.heightPixels);
      } else {
        outSize.x = Math.max(dm.widthPixels, dm.heightPixels);
        outSize.y = Math.min(dm.widthPixels, dm.heightPixels);
      }

    }
  }

  /**
   * Sums each character's width rounded up, so the result is at least the float total. Example:
   * widths 5.2 and 5.2 give 12. Null or empty text gives 0.
   */
  public static int measureTextWidth(Paint paint, String text) {
    float[] widths;
    int len, width;

    if (text != null && text.length() > 0) {
      len = text.length();
      width = 0;

      widths = new float[len];
      paint.getTextWidths(text, widths);

      for (int index = 0; index < len; index++) {
        width += (int) Math.ceil(widths[index]);
      }
    } else {
      width = 0;
    }

    return width;
  }


  /**
   * Returns [fill flag, scale, round flag]. A null or recycled bitmap gives all zeros. It counts
   * opaque pixels on the center row and column and measures transparent gaps from the top and from
   * the two left corners along the diagonals. Comparing those gaps decides roundness, and the fill
   * fractions decide the fill flag.
   */
  public static float[] analyzeIconShape(Bitmap bitmap) {
    float[] scaleAndShape = new float[3];

    if (bitmap != null && !bitmap.isRecycled()) {
      int height = bitmap.getHeight();
      int width = bitmap.getWidth();
      double topTransparentCount = 0.0;
      double leftDiagonalGap = 0.0;
      double rightDiagonalGap = 0.0;
      int verticalOpaqueCount = 0;
      int horizontalOpaqueCount = 0;

      boolean notFlattenTop = false;
      boolean notFlattenLeft = false;
      boolean notFlattenRight = false;

      for (int index = 0; index < width; index++) {
        int centerPixel = bitmap.getPixel(index, height / 2);
        if (centerPixel != 0 && Color.alpha(centerPixel) >= 200) {
          horizontalOpaqueCount++;
        }
        int leftPixel = bitmap.getPixel(width / 2, index);
        if (leftPixel != 0 && Color.alpha(leftPixel) >= 200) {
          verticalOpaqueCount++;
        }
        if (index < width / 2) {
          // Counts transparent center-column pixels from the top until the first visible one,
          // giving the top gap.
          if (!notFlattenTop && Color.alpha(leftPixel) == 0) {
            topTransparentCount += 1.0;
          } else {
            notFlattenTop = true;
          }
        }
        int diagonalPixel = bitmap.getPixel(index, index);
        if (index < width / 2) {
          // Distances along the diagonals (divided by cos 45 degrees)
          if (!notFlattenLeft && Color.alpha(diagonalPixel) == 0) {
            // Keeps the last transparent index, so the gap ends at the first visible pixel from
            // the top-left corner.
            leftDiagonalGap = index / Math.cos(0.7853981633974483d);
          } else {
            notFlattenLeft = true;
          }
          // The anti-diagonal starts at the bottom-left corner, using height.
          int pixelValue = bitmap.getPixel(index, (height - index) - 1);
          if (!notFlattenRight && Color.alpha(pixelValue) == 0) {
            rightDiagonalGap = index / Math.cos(0.7853981633974483d);
          } else {
            notFlattenRight = true;
          }
        }
      }

      // Diagonal of a width-sized square. halfDiagonal is the corner-to-center distance.
      double diagonal = width / Math.cos(0.7853981633974483d);
      int topInset = (int) (width / 2 - topTransparentCount);
      double halfDiagonal = diagonal / 2.0d;
      double leftDiagonalInset = halfDiagonal - leftDiagonalGap;
      // Round when the center-to-edge inset along the top is within 5 of the inset along both
      // diagonals. Example: a 100px circle gives a top inset of 50 and a last transparent diagonal
      // index of 14, gap 19.8, so the inset is 70.7 - 19.8 = 50.9, truncated to 50, and it
      // matches.
      if (Math.abs(topInset - (int) leftDiagonalInset) < 5
          && Math.abs(topInset - (int) (halfDiagonal - rightDiagonalGap)) < 5) {
        scaleAndShape[2] = 1.0f;
      } else {
        scaleAndShape[2] = -1.0f;
      }
      float flatPixDiff = horizontalOpaqueCount * 1.0f / width;
      float flatLeftRightDivideTotalCount = verticalOpaqueCount * 1.0f / height;
      float ratioDiff = flatPixDiff - flatLeftRightDivideTotalCount;
      // Fill flag 1 in two cases. First, the row and column fractions differ by under 0.01, the
      // diagonal inset exceeds the top inset by more than 4, and both fractions exceed 0.66.
      // Second, the icon is round, the fractions are equally close and both exceed 0.45.
      if (Math.abs(ratioDiff) < 0.01f && (int) (leftDiagonalInset - topInset) > 4
          && Math.min(flatPixDiff, flatLeftRightDivideTotalCount) > 0.66f) {
        scaleAndShape[0] = 1.0f;
      } else if (scaleAndShape[2] > 0.0f && Math.abs(ratioDiff) < 0.01f
          && Math.min(flatPixDiff, flatLeftRightDivideTotalCount) > 0.45f) {
        scaleAndShape[0] = 1.0f;
      } else {
        scaleAndShape[0] = -1.0f;
      }
      // height / smaller opaque count, plus 0.2 when round. Example: 80 of 100 gives 1.25, or 1.45
      // if round. A zero count gives Infinity.
      scaleAndShape[1] = 1.0f / (Math.min(verticalOpaqueCount, horizontalOpaqueCount) * 1.0f / height);
      if (scaleAndShape[2] == 1.0f) {
        scaleAndShape[1] = scaleAndShape[1] + 0.2f;
      }
    }

    return scaleAndShape;
  }

  /**
   * Inverse of mapPointToAncestor. The chain from child up to limitTo is walked from the top down.
   * At each step the parent's scroll is added, the child's left and top are subtracted, and the
   * child's inverted matrix is applied. coords are rounded in place, and the product of the
   * children's scaleX is returned. If limitTo is never reached, the walk stops at a null parent
   * and limitTo is not added.
   */
  public static float mapPointToDescendant(View child, View limitTo, int[] coords) {
    View v;
    View pv;
    float[] pts;

    ArrayList arr;
    Matrix m;
    int len;
    int i;
    float scale = 1.0f;
    arr = new ArrayList<View>();
    pts = new float[]{(float) coords[0], (float) coords[1]};
    v = child;
    while (v != limitTo) {
      if (v == null) {
        break;
      }
      arr.add(v);
      v = (View) v.getParent();
    }
    if (v == limitTo) {
      arr.add(limitTo);
    }

    m = new Matrix();
    len = arr.size();
    for (i = len - 1; i >= 0; i--) {
      v = (View) arr.get(i);
      if (i > 0) {
        pv = (View) arr.get(i - 1);
      } else {
        pv = null;
      }
      pts[0] += v.getScrollX();
      pts[1] += v.getScrollY();
      if(pv != null)
      {
        pts[0] -= pv.getLeft();
        pts[1] -= pv.getTop();
        pv.getMatrix().invert(m);
        m.mapPoints(pts);

        // Accumulate the scale of pv
        scale *= pv.getScaleX();
      }
    }
    coords[0] = Math.round(pts[0]);
    coords[1] = Math.round(pts[1]);
    return scale;
  }

  /**
   * Starts from the framework config_showNavigationBar bool, false when absent, and one brand
   * always gets false. The qemu.hw.mainkeys system property, read through reflection, overrides
   * it: "1" means none, "0" means present. A failed lookup keeps the resource value.
   */
  public static boolean hasNavigationBar(Resources resources) {
    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    boolean hasNavigationBar;
    if (id > 0) {
      hasNavigationBar = resources.getBoolean(id);
    } else {
      hasNavigationBar = false;
    }

    if (TextUtils.equals("Meizu", Build.BRAND)) {
      return false;
    } else {
      try {
        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Method m = systemPropertiesClass.getMethod("get", String.class);
        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
        if ("1".equals(navBarOverride)) {
          hasNavigationBar = false;
        } else if ("0".equals(navBarOverride)) {
          hasNavigationBar = true;
        }
      } catch (Throwable e) {
      }
      return hasNavigationBar;
    }
  }

  /**
   * Converts dp to pixels and rounds to the nearest int.
   */
  public static int dpToPx(float f, DisplayMetrics displayMetrics) {
    return Math.round(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        f,
        displayMetrics));
  }

  /**
   * Redraws the source at icon size when either side differs. The nested lock in drawToBitmap is
   * harmless because monitors are reentrant.
   */
  public static Bitmap ensureIconSize(Context context, Bitmap source) {
    synchronized (sharedCanvas) {
      if (iconWidth == -1) {
        initIconSizes(context);
      }

      if (source.getWidth() != iconWidth || source.getHeight() != iconHeight) {
        Resources res = context.getResources();
        return drawToBitmap(new BitmapDrawable(res, source), context);
      }
    }

    return source;
  }

  /**
   * Sets all four size fields to app_icon_size in pixels, truncated. It also configures the shared
   * paints: a 5dp blur, two fixed colors and a 0.2-saturation filter.
   */
  public static void initIconSizes(Context context) {
    Resources res = context.getResources();
    float density = res.getDisplayMetrics().density;

    iconHeight = iconWidth = canvasHeight = canvasWidth = (int) res.getDimension(R.dimen.app_icon_size);

    blurPaint.setMaskFilter(new BlurMaskFilter(density * 5, BlurMaskFilter.Blur.NORMAL));
    accentPaint.setColor(0xffffc300);
    dimPaint.setColor(0xffff8e00);

    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0.2f);
    desaturatePaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    // 0x88 is 136 of 255, about 53% opacity.
    desaturatePaint.setAlpha(0x88);
  }

  /**
   * isLargeScreen computes its answer on the first call and returns the cached value after that.
   */
  public static volatile boolean largeScreenChecked = false;
  public static volatile boolean largeScreenResult = false;

  public static boolean isLargeScreen(Context context) {
    if (largeScreenChecked) {
      return largeScreenResult;
    } else {
      largeScreenChecked = true;
      largeScreenResult = false;
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      if (wm != null) {
        Display d = wm.getDefaultDisplay();

        Point size = new Point();
        d.getRealSize(size);
        int h, w;
        if (size.x < size.y) {
          w = size.x;
          h = size.y;
        } else {
          w = size.y;
          h = size.x;
        }
        // The ratio of the long side to the short side. Example: 1080x2400 gives 2.22, which is
        // large, and 1080x1920 gives 1.78, which is not.
        float ratio = ((float) h) / w;
        if (ratio >= 1.97f) {
          largeScreenResult = true;
        }
      }

      return largeScreenResult;
    }
  }

  /**
   * Sizes the bounds from the canvas size times the type's factor. initIconSizes must have run
   * first, or the sizes are -1.
   */
  public static void setBoundsForScale(Context context, int scaleType, Drawable drawable) {
    float factor = getScaleForType(scaleType, context);
    drawable.setBounds(0, 0, (int) (canvasWidth * factor), (int) (canvasHeight * factor));
  }

  /**
   * Types 1, 2 and 4 read the dock, desktop and folder scales from preferences. Type 5 is fixed at
   * 0.9, and any other value gives 1.0.
   */
  public static float getScaleForType(int scaleType, Context context) {
    switch (scaleType) {
      case 1:
        return PrefHelper.getDockIconSize(context);
      case 2:
        return PrefHelper.getDesktopIconScale(context) * 1.0f;
      case 4:
        return PrefHelper.getFolderIconScale(context);
      case 5:
        return 0.9f;
      default:
        return 1.0f;
    }
  }

  /**
   * Raw map from a shape Path to its IconDrawables, filled by renderShapedIcon.
   */
  public static final HashMap shapeCache = new HashMap<Path, IconDrawables>();


}
