package corner.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;

import com.s22launcher.galaxy.launcher.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rounded.corners.roundcorner.Views.RoundCornerView;
import app.proxy.AdRequestBuilder;

/**
 * Singleton class for displaying round corners.
 */

public final class CornerOverlay {

    /**
     * The context used for overlay. Has a long life span.
     */
    public Context context;

    /**
     * The window manager handling the overlay.
     */
    public WindowManager windowManager;

    /**
     * The view that draws round corners.
     */
    public RoundCornerView cornerView;

    /**
     * The layout parameters of the overlay window.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Whether round corners are currently visible or not.
     */
    public boolean shown;

    /**
     * Whether Toasts are used for displaying round corners or not.
     */
    public boolean useToast;

    /**
     * The Toast used for displaying round corners.
     */
    public Toast toast;

    /**
     * The TN object wrapped by the Toast.
     */
    public Object toastTn;

    /**
     * The 'show' method of the TN class.
     */
    public Method showMethod;

    /**
     * The 'hide' method of the TN class.
     */
    public Method hideMethod;

    /**
     * The singleton instance.
     */
    public static CornerOverlay instance;

    /**
     * Gets the singleton instance.
     *
     * @param activity the activity creating the singleton
     * @return the singleton instance
     */
    public static CornerOverlay getInstance(AppCompatActivity activity) {
        // The instance is created lazily and not synchronized; calls are expected from one thread.
        if (instance == null) {
            Context appContext = activity.getApplicationContext();
            CornerOverlay overlay = new CornerOverlay();
            // The application context is kept rather than the activity, so the singleton does not
            // hold on to an activity.
            overlay.context = appContext;
            // Toasts are used on MIUI 8 below Android 7.1
            overlay.useToast = TextUtils.equals("Xiaomi", Build.BRAND) && AppUtils.getMiuiVersion() == 8
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
            instance = overlay;
        }

        return instance;
    }

    /**
     * @return whether hardware keys are present or not
     */
    public static boolean hasHardwareKeys(Context context) {
        boolean hardwareMenuKey;
        boolean hardwareBackKey;
        boolean hardwareHomeKey;

        boolean hardwareKeysPresent;

        // get existence of menu key
        hardwareMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        // get existence of back key
        hardwareBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // get existence of home key
        hardwareHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // Any one of the menu, back or home keys counts as hardware keys being present.
        hardwareKeysPresent = hardwareMenuKey || hardwareBackKey || hardwareHomeKey;

        return hardwareKeysPresent;
    }

    /**
     * Calculates the height of the navigation bar on the specified device.
     *
     * @param res the resources of the specified device
     * @return the height of the navigation bar (0 if there is not any)
     */
    public final int getNavigationBarHeight(Resources res) {
        int result = 0;

        int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                "android");

        boolean hasNavBar = false;

        if (resourceId > 0) {
            int id = res.getIdentifier(
                    "config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavBar = res.getBoolean(id);
            }

            try {
                Class<?> systemPropertiesClass = Class
                        .forName("android.os.SystemProperties");
                Method method = systemPropertiesClass.getMethod("get",
                        String.class);
                String navBarOverride = (String) method.invoke(
                        systemPropertiesClass, "qemu.hw.mainkeys");
                // qemu.hw.mainkeys set to 1 means hardware keys are present, so there is no bar; 0
                // forces one. Any other value, or a failed reflective lookup, keeps the config
                // value.
                if ("1".equals(navBarOverride)) {
                    hasNavBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavBar = true;
                }
            } catch (Exception e) {
                // Do nothing
            }

            if (TextUtils.equals("Xiaomi", Build.BRAND) && isTallDisplay(context)) {
                // navigation bar is invisible on tall displays if Full Screen Gestures
                // is enabled
                int hasFullScreenGestures = Settings.Global.getInt(context.getContentResolver(),
                        "force_fsg_nav_bar", 0);
                // Any non-zero force_fsg_nav_bar value hides the bar; this overrides both the
                // config resource and the qemu property checked above.
                hasNavBar = !(hasFullScreenGestures != 0);
            }

            if (hasNavBar) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        // on tall Xiaomi displays, the navigation bar height is
        // the window's real height minus the window's visible height
        if (TextUtils.equals("Xiaomi", Build.BRAND) && isTallDisplay(context)) {
            // The resource-based height is discarded here, because the difference between the real
            // and usable display heights is what counts on these devices.
            result = 0;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Uses the windowManager field, so it must already be set by initLayoutParams or
            // prepareToast before this method runs on a tall Xiaomi display.
            WindowManager wm = windowManager;
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int usableHeight = displayMetrics.heightPixels;
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            int realHeight = displayMetrics.heightPixels;

            // Example: a real height of 2340 and a usable height of 2210 give 130; if the usable
            // height is not smaller, the result stays 0.
            if (realHeight > usableHeight) {
                result = realHeight - usableHeight;
            }
        }

        return result;
    }

    /**
     * Prepares the Toast for use by getting access to its TN class, its show method, its hide
     * method and its layout parameters.
     */
    public final void prepareToast() {
        Context c = context;

        try {
            // Reads the toast's private mTN field by reflection; if the field is absent, the
            // NoSuchFieldException is only logged and showMethod stays null, which showCorners
            // treats as "cannot show".
            Field mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);

            toastTn = mTN.get(toast);

            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");

            Field mParams = toastTn.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);

            // This is the TN's own params object, not a copy made here, so the flag and size
            // changes below take effect on the toast window itself.
            layoutParams = (LayoutParams) mParams.get(toastTn);

            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_FULLSCREEN
                    | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

            layoutParams.format = PixelFormat.TRANSLUCENT;

            windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            int rotation = c.getResources().getConfiguration().orientation;
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = metrics.widthPixels;

                if (!hasHardwareKeys(c)) {
                    layoutParams.width += getNavigationBarHeight(c.getResources());
                }

                // the cached portrait height is used as landscape width when available
                if (cachedHeight != 0) {
                    layoutParams.width = cachedHeight;
                }
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = metrics.heightPixels;

                if (!hasHardwareKeys(c)) {
                    layoutParams.height += getNavigationBarHeight(c.getResources());
                }

                // Stores the full portrait height, measured before any status bar inset is
                // subtracted, for later landscape layouts.
                cachedHeight = layoutParams.height;
                int offset = 0;
                layoutParams.y = offset;
                layoutParams.gravity = Gravity.TOP;

                // with force_black enabled on tall Xiaomi displays,
                // the overlay starts below the status bar
                if (TextUtils.equals("Xiaomi", Build.BRAND) && isTallDisplay(c)) {
                    int hasIncognitoMode = Settings.Global.getInt(c.getContentResolver(),
                            "force_black", 0);
                    boolean enabled = hasIncognitoMode == 1;
                    if (enabled) {
                        int result = 0;

                        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            result = c.getResources().getDimensionPixelSize(resourceId);
                        }

                        // Example: a 2340 px height with an 80 px status bar gives a 2260 px
                        // window placed at y = 80, so it begins just under the status bar.
                        layoutParams.height -= result;
                        layoutParams.y = result;
                    }
                }
            }

            Field mNextView = toastTn.getClass().getDeclaredField("mNextView");
            mNextView.setAccessible(true);
            // The TN shows whatever mNextView holds, so the corner view is injected directly in
            // case setView alone is not picked up before show is invoked.
            mNextView.set(toastTn, toast.getView());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the round corners view in terms of radius, style and theme.
     */
    public final void initCornerView() {
        cornerView = new RoundCornerView(context, null);

        int theme = AdRequestBuilder.getCornerColor(context);

        int cornerRadius = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_corner_radius", 30);

        // get style
        int drawableId = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_style_selected", R.drawable.default_style);

        // set color
        cornerView.setColor(theme);

        // set corner radius
        cornerView.setRadius(cornerRadius * 2.0F);

        // set corner masks
        String mask = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_corner_selected", "true,true,true,true,");
        String[] contents = mask.split(",");
        boolean[] masks = new boolean[contents.length];
        for (int i = 0; i < contents.length; i++) {
            masks[i] = Boolean.parseBoolean(contents[i]);
        }
        cornerView.setMasks(masks);

        // the default style draws a plain color
        if (drawableId == R.drawable.default_style) {
            cornerView.setBitmap(null);
            return;
        }

        // other styles draw a bitmap pattern
        Resources res = context.getResources();
        Drawable patternDrawable = res.getDrawable(drawableId);
        // A style drawable that is not a bitmap falls back to the plain color.
        if (patternDrawable != null && patternDrawable instanceof BitmapDrawable) {
            cornerView.setBitmap(((BitmapDrawable) patternDrawable).getBitmap());
        } else {
            cornerView.setBitmap(null);
        }
    }

    /**
     * The last cached height used by the round corners overlay.
     */
    public static int cachedHeight;

    /**
     * Updates the round corners overlay layout.
     */
    public final void updateLayout() {
        int landscapeWidth = 0;

        int orientation;

        int navBarHeight = getNavigationBarHeight(context.getResources());

        DisplayMetrics metrics;

        boolean normalDisplay = true;

        Point screenDimensions;

        WindowManager.LayoutParams layoutParams;

        // normalDisplay decides whether navBarHeight is added to the fallback size: devices with
        // hardware keys and a non-zero bar height add it only on the listed models, and devices
        // with hardware keys and no bar never add it.
        if (hasHardwareKeys(context) && navBarHeight > 0) {
            String model = Build.MODEL;
            String brand = Build.BRAND;

            // The result of this comparison is discarded and has no effect on normalDisplay.
            TextUtils.equals("Huawei", brand);
            normalDisplay = TextUtils.equals("HUAWEI TAG-AL00", model)
                    || TextUtils.equals("samsung", brand) &&
                    TextUtils.equals("SM-G9550", model);
        } else if (hasHardwareKeys(context) && navBarHeight == 0) {
            normalDisplay = false;
        }

        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenDimensions = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenDimensions);

        orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Edits the shared field in place; the local variable only shadows the field's name.
            layoutParams = this.layoutParams;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.height = LayoutParams.MATCH_PARENT;

            // getRealSize already covers the whole physical screen, so the navigation bar
            // arithmetic below is only a fallback for when it reports 0.
            if (screenDimensions.x != 0) {
                layoutParams.width = screenDimensions.x;
            } else {
                landscapeWidth = metrics.widthPixels;
                if (normalDisplay) {
                    landscapeWidth += navBarHeight;
                }

                // the cached portrait height is used as landscape width when available
                if (cachedHeight != 0) {
                    landscapeWidth = cachedHeight;
                }

                layoutParams.width = landscapeWidth;
            }
        } else {
            layoutParams = this.layoutParams;
            layoutParams.width = LayoutParams.MATCH_PARENT;

            if (screenDimensions.y != 0) {
                layoutParams.height = screenDimensions.y;
            } else {
                layoutParams.height = metrics.heightPixels;
                if (normalDisplay) {
                    // Recomputes the bar height instead of reusing navBarHeight; for the same
                    // configuration both give the same value.
                    layoutParams.height += getNavigationBarHeight(context.getResources());
                }
            }

            cachedHeight = layoutParams.height;
            int offset = 0;
            layoutParams.y = offset;
            layoutParams.gravity = Gravity.TOP;

            // with force_black enabled on tall Xiaomi displays,
            // the overlay starts below the status bar
            if (TextUtils.equals("Xiaomi", Build.BRAND) && isTallDisplay(context)) {
                int hasIncognitoMode = Settings.Global.getInt(context.getContentResolver(),
                        "force_black", 0);
                boolean enabled = hasIncognitoMode == 1;
                if (enabled) {
                    int result = 0;

                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        result = context.getResources().getDimensionPixelSize(resourceId);
                    }

                    layoutParams.height -= result;
                    layoutParams.y = result;
                }
            }
        }
    }

    /**
     * The result of the {@link CornerOverlay#isTallDisplay(Context)} method
     */
    public volatile boolean tallDisplay;

    /**
     * Whether the {@link CornerOverlay#isTallDisplay(Context)} method has been called or not
     */
    public volatile boolean tallCheckDone;

    /**
     * Determines whether the display's aspect ratio is at least 1.97. The result is cached.
     *
     * @param context the application's context
     * @return whether the display is tall or not
     */
    public final boolean isTallDisplay(Context context) {
        // Caching is per instance and never reset, so the first answer is kept even if the display
        // changes. Because the flag is set before the work is done, a concurrent caller can read
        // false early.
        if (tallCheckDone) {
            return tallDisplay;
        } else {
            tallCheckDone = true;
            tallDisplay = false;

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // tallCheckDone is already set at this point, so a missing window manager makes every
            // later call return false.
            if (wm == null) return false;

            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);

            float screenHeight;
            float screenWidth;

            // Orders the sides so the ratio is always long over short, whatever the current
            // rotation. Example: 1080 x 2280 gives about 2.11, which counts as tall.
            if (realSize.x < realSize.y) {
                screenHeight = realSize.y;
                screenWidth = realSize.x;
            } else {
                screenHeight = realSize.x;
                screenWidth = realSize.y;
            }

            float screenRatio = screenHeight / screenWidth;

            if (screenRatio >= 1.97f) {
                tallDisplay = true;
            }

            return tallDisplay;
        }
    }

    /**
     * Shows the round corners overlay.
     */
    public final void showCorners() {
        // When the corners are already visible, this branch only re-applies the current settings;
        // shown is left unchanged.
        if (shown) { // round corners are already visible
            if (useToast) {
                // In toast mode the view is always rebuilt, so a style or theme change is picked
                // up by the new toast view.
                cornerView = null;

                initCornerView();

                if (toast == null) {
                    toast = new Toast(context);
                }

                toast.setView(cornerView);
                prepareToast();

                try {
                    if (showMethod != null) {
                        showMethod.invoke(toastTn);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // Toast has failed to be displayed
                    e.printStackTrace();
                }
            } else {
                // The window manager and params are created lazily, because updateLayout
                // dereferences both.
                if (windowManager == null || layoutParams == null) {
                    initLayoutParams();
                }
                updateLayout();

                if (cornerView == null) {
                    initCornerView();
                }

                try {
                    windowManager.updateViewLayout(cornerView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }

        if (cornerView == null) {
            initCornerView();
        }

        if (useToast) {
            if (toast == null) {
                toast = new Toast(context);
            }

            toast.setView(cornerView);
            prepareToast();

            try {
                if (showMethod != null) {
                    showMethod.invoke(toastTn);
                } else {
                    // Returns before shown is set, so a later call will retry the whole setup.
                    return; // corners cannot be shown
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Toast has failed to be displayed
                e.printStackTrace();
            }

            // Set even when the show invocation threw, since those exceptions are only logged.
            shown = true;
        } else {
            // Recreates the params on every first show, which also recomputes the layout for the
            // current orientation.
            initLayoutParams();

            // the view is already attached
            if (cornerView.getParent() != null) {
                return;
            }
            // Set before the permission check, which resets it to false on denial.
            shown = true;

            int radius = PreferenceManager.getDefaultSharedPreferences(context).
                    getInt("pref_corner_radius", 30);
            cornerView.setRadius(radius * 2.0F);

            // The default is a comma-separated list of four booleans with a trailing comma; split
            // drops the trailing empty entry, giving four values. Entries that are not "true"
            // (case-insensitive) parse as false.
            String mask =
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString("pref_corner_selected", "true,true,true,true,");
            String[] contents = mask.split(",");
            boolean[] masks = new boolean[contents.length];
            for (int i = 0; i < contents.length; i++) {
                masks[i] = Boolean.parseBoolean(contents[i]);
            }
            cornerView.setMasks(masks);

            int theme = AdRequestBuilder.getCornerColor(context);
            cornerView.setColor(theme);

            // From Android 8.0, adding an overlay window without the draw-over-apps permission
            // fails, so the user is prompted instead and shown is reset to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 Oreo or later
                boolean canDrawOverlays = Settings.canDrawOverlays(context);
                if (!canDrawOverlays) { // display notice asking user for permission
                    Toast.makeText(context, R.string.request_draw_over_app, Toast.LENGTH_LONG).show();
                    shown = false;
                    return;
                }
            }

            try {
                // On failure shown is reset, so a later call will retry attaching the view.
                windowManager.addView(cornerView, layoutParams);
            } catch (Exception ignored) {
                shown = false;
            }
        }
    }

    /**
     * Refreshes round corners.
     *
     * @param updateMask   whether corners' masks should be updated or not
     * @param updateRadius whether corners' radius should be updated or not
     * @param updateTheme  whether corners' theme should be updated or not
     */
    public final void refreshCorners(boolean updateMask, boolean updateRadius, boolean updateTheme) {
        // Does nothing until showCorners has succeeded at least once.
        if (!shown || cornerView == null) {
            return;
        }

        if (updateRadius) {
            int radius = PreferenceManager.getDefaultSharedPreferences(context).
                    getInt("pref_corner_radius", 30);
            cornerView.setRadius(radius * 2.0F);
        }

        if (updateMask) {
            String mask = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("pref_corner_selected", "true,true,true,true,");
            String[] contents = mask.split(",");
            boolean[] masks = new boolean[contents.length];

            for (int i = 0; i < contents.length; i++) {
                masks[i] = Boolean.parseBoolean(contents[i]);
            }

            cornerView.setMasks(masks);
        }

        if (updateTheme) {
            int theme = AdRequestBuilder.getCornerColor(context);
            cornerView.setColor(theme);
        }
    }

    /**
     * Sets the corner style to match the parameter.
     *
     * @param drawableId the style's resource ID
     */
    public final void setCornerStyle(int drawableId) {
        // Style changes are applied only while the corners are visible; otherwise the new style is
        // picked up from preferences by initCornerView.
        if (!(shown && cornerView != null)) {
            return;
        }

        // the default style draws a plain color
        if (drawableId == R.drawable.default_style) {
            cornerView.setBitmap(null);
            return;
        }

        // other styles draw a bitmap pattern
        Resources res = context.getResources();
        Drawable patternDrawable = res.getDrawable(drawableId);
        // Unlike initCornerView, a drawable that is not a bitmap leaves the current bitmap in
        // place.
        if (patternDrawable != null && patternDrawable instanceof BitmapDrawable) {
            cornerView.setBitmap(((BitmapDrawable) patternDrawable).getBitmap());
        }
    }

    /**
     * Configures the overlay's basic layout parameters.
     */
    public final void initLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int apiLevel = Build.VERSION.SDK_INT;
        int overlayType = 0;

        // API 25 uses TYPE_SYSTEM_OVERLAY, API 26 and later use TYPE_APPLICATION_OVERLAY, and API
        // 24 or lower uses TYPE_TOAST.
        if (apiLevel > Build.VERSION_CODES.N) {
            if (apiLevel == Build.VERSION_CODES.N_MR1) {
                overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
                overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // on MIUI versions above 8, TYPE_APPLICATION_OVERLAY is used
        if (TextUtils.equals("Xiaomi", Build.BRAND) && AppUtils.getMiuiVersion() > 8) {
            overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        layoutParams = new WindowManager.LayoutParams(
                overlayType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // The sizes and gravity depend on the current orientation and are filled in immediately,
        // so the params are complete before addView.
        updateLayout();
    }
}
