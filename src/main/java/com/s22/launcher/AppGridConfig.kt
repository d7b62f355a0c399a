/*
 * Computes the home-screen layout metrics (grid size, icon and text sizes, hotseat, search bar,
 * folder and drawer dimensions) from preferences, resources and the current window, then applies
 * them to the launcher's views. The simple constructor builds reference profiles that carry only a
 * position, a text scale and a few sizes. The context constructor interpolates its text scale from
 * a list of those profiles, sizes the icons, calls loadSizes for orientation-dependent values and
 * then overwrites several of them. exportTo copies the results into a DeviceProfileSub, and
 * applyToLauncher sets layout params and padding on the search bar, workspace, hotseat, indicators
 * and overview panel through getPagePadding and computeWorkspaceRect. Fields are shared mutable
 * state: computeWorkspaceRect can zero hotseatHeight and the indicator heights and overwrite
 * statusBarInset, so code that reads them later sees the adjusted values.
 */
package com.s22.launcher

import android.appwidget.AppWidgetHostView
import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator

import ads.AdRequestBuilder
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.DeviceProfileSub
import app.favorite.FontManager
import app.ui.layout.DeviceUtils
import app.ui.layout.AppConfig
import app.loadingicon.IconUtils
import app.loadingicon.ProgressState
import app.prefs.PrefHelper
import prefs.PrefsHelper
import app.launcher.util.getStatusBarHeight

import java.util.Collections

/**
 * Instances from the first constructor serve only as interpolation anchors. The pixel sizes,
 * widgetPadding and preference-derived values that getPagePadding, computeWorkspaceRect and
 * applyToLauncher read are filled only by the context constructor.
 */
class AppGridConfig {

    /**
     * Usable width and height in px, copied from the caller in loadSizes. maxColumns, the folder
     * width cap and the drawer landscape counts are derived from them, and availableHeight also
     * bounds the icon shrink step in the constructor.
     */
    @JvmField var availableWidth = 0

    @JvmField var availableHeight = 0

    /**
     * Multiplier taken from the dock width margin preference: 0 maps to 0, 1 to 0.5, 3 to 1.5 and
     * any other value to 1.0. applyToLauncher multiplies the folded-tablet hotseat side padding by
     * it.
     */
    var hotseatScale = 0f

    /**
     * Upper bounds computed in loadSizes. In landscape, rows are derived from how many
     * icon-plus-label cells fit the height; in portrait, rows are gridRows + 1. Columns come from
     * how many icon-plus-margin spans fit the content width.
     */
    @JvmField var maxRows = 0

    @JvmField var maxColumns = 0

    /**
     * Drawer grid defaults, set and persisted only by loadSizes when storeDrawerDefaults is true
     * and a stored default reads as 0. Otherwise they keep their previous value, 0 on a fresh
     * instance.
     */
    @JvmField var drawerRows = 0

    @JvmField var drawerColumns = 0

    @JvmField var drawerLandscapeRows = 0

    @JvmField var drawerLandscapeColumns = 0

    /**
     * Folder preview clip padding in px, from a resource and enlarged by 1.2 for all but two theme
     * package names.
     */
    var folderPreviewPadding = 0

    /**
     * Set in loadSizes from the configuration orientation. Most callers turn it into the portrait
     * flag of getPagePadding and computeWorkspaceRect: 1 when not landscape, 0 when landscape.
     */
    @JvmField var isLandscape = false

    /**
     * Read from resource booleans in loadSizes. Combined with the fold state in isRegularLayout,
     * isFoldedTablet and the drawer defaults.
     */
    var isTablet = false

    var isLargeTablet = false

    /**
     * Amount subtracted from the top padding of the search bar and workspace. applyToLauncher
     * resets it to 0 or 2 × edgeMargin, and computeWorkspaceRect may then replace it with the
     * status bar height.
     */
    var statusBarInset = 0

    @JvmField var screenWidth = 0

    @JvmField var screenHeight = 0

    val unitPoint = PointF(1f, 1f) // Unused Point.

    /**
     * Position of this profile in the space used for inverse-distance interpolation. The context
     * constructor measures the distance from its own point to each profile's point.
     */
    @JvmField val centerX: Float

    @JvmField val centerY: Float

    /**
     * Desktop grid size as floats. The context constructor fills them from preferences, and
     * getPagePadding and applyToLauncher divide by values derived from the column count.
     */
    @JvmField var gridRows = 0f

    @JvmField var gridColumns = 0f

    /**
     * Integer copies of the grid size. Only the first constructor assigns them, so they stay 0 on
     * instances made from a Context.
     */
    @JvmField var rowCountInt = 0

    @JvmField var columnCountInt = 0

    /**
     * Icon size in dp. The constructor shrinks it together with iconSizePx when the rows would not
     * fit the available height.
     */
    @JvmField var iconSize = 0f
    /**
     * On anchor profiles this is the value being interpolated. On a Context-built instance it is
     * the resulting text size in sp, which feeds textSizePx and the desktop, drawer and folder
     * text sizes.
     */
    @JvmField val textScale: Float

    /**
     * Number of hotseat slots. Only the first constructor requires it to be odd; the Context
     * constructor takes the dock count preference as it is.
     */
    @JvmField val hotseatCount: Float
    /**
     * Dock icon size in dp, computed like iconSize but from the dock icon scale preference. It is
     * converted into maxIconSizePx.
     */
    var maxIconSizeDp = 0f

    /**
     * Resource flag. In landscape it moves the search bar to the left edge and the hotseat to the
     * right edge, both in getPagePadding and in computeWorkspaceRect.
     */
    var hotseatTransposed = false

    /**
     * Default widget padding of the platform, or an empty Rect when that method is missing. The
     * non-folded branches of getPagePadding and computeWorkspaceRect dereference it with !!, so it
     * must be set first.
     */
    var widgetPadding: Rect? = null

    /**
     * Base margin in px from resources. Most paddings, the hotseat height and the folder size are
     * multiples of it.
     */
    @JvmField var edgeMargin = 0
    var doubleEdgeMargin = 0
    /**
     * Indicator heights in px. computeWorkspaceRect sets both to 0 when the desktop indicator is
     * hidden, which then affects later padding calculations on this instance.
     */
    var pageIndicatorHeight = 0
    var hotseatIndicatorHeight = 0
    /**
     * Icon size in px after the dp conversion and any shrink. It doubles as the cell width
     * (cellSize) and as the hotseat gap.
     */
    @JvmField var iconSizePx = 0
    /**
     * Density bucket from roundToDensity, chosen so that a 48 dp icon at that density is larger
     * than iconSizePx.
     */
    @JvmField var densityDpi = 0
    var textSizePx = 0
    /**
     * Negative edge margin. pageSpacing is computed as -edgeOffset × 2 + iconSizePx, so it becomes
     * 2 × margin + icon.
     */
    @JvmField var edgeOffset = 0
    @JvmField var pageSpacing = 0
    @JvmField var folderWidth = 0
    @JvmField var folderHeight = 0
    @JvmField var folderRows = 0
    @JvmField var folderColumns = 0
    /**
     * Gap between hotseat icons in px, always set to the icon size in px.
     */
    var hotseatGap = 0
    var hotseatLabelHeight = 0
    @JvmField var maxIconSizePx = 0
    /**
     * Hotseat height in px, set by loadSizes, recomputed by the constructor and set to 0 by
     * computeWorkspaceRect when the dock is disabled.
     */
    var hotseatHeight = 0
    var hotseatSearchEnabled = false
    /**
     * Cell width equals the icon size. Cell height adds the font line height (bottom − top) of
     * textSizePx.
     */
    @JvmField var cellSize = 0
    @JvmField var cellHeight = 0
    /**
     * Half the grid columns, truncated, so 5 columns give 2.
     */
    @JvmField var halfColumns = 0
    var searchBarWidth = 0
    var searchBarMaxWidth = 0
    /**
     * Height reserved at the top for the search bar: 2 × edgeMargin + searchBarHeight. In
     * transposed landscape it is used as a width instead.
     */
    var searchBarTop = 0
    @JvmField var searchBarHeight = 0
    /**
     * Per-area text sizes, each a stored preference factor times textScale. The drawer label size
     * is 0.9 of the drawer size.
     */
    @JvmField var desktopTextSize = 0f
    @JvmField var drawerTextSize = 0f
    @JvmField var drawerLabelSize = 0f
    var drawerFontScale = 0f
    @JvmField var folderTextSize = 0f
    @JvmField var iconTypeface: Typeface? = null
    @JvmField var labelColor = 0
    /**
     * Extra top offset used when the notification bar is hidden and the transparent status bar
     * clone preference is set: status bar height minus edgeMargin, and 0 otherwise.
     */
    @JvmField var transparentStatusOffset = 0
    var flingMinVelocity = 0 // Fling to delete min velocity


    /**
     * Builds a reference profile. It stores the values as given and derives only the integer row
     * and column counts, with no resource or preference access.
     */
    constructor(
        centerX: Float, centerY: Float, gridRows: Float, gridColumns: Float, iconSize: Float, textScale: Float,
        hotseatCount: Float, maxIconSizeDp: Float,
    ) {
        // Rejects even slot counts by throwing. For example, 4.0 % 2 is 0 and throws, while 5.0 %
        // 2 is 1 and passes.
        if (hotseatCount % 2.0f == 0.0f) {
            throw RuntimeException(
                "All Device Profiles must " +
                    "have an odd number of hotseat spaces",
            )
        }
        this.centerX = centerX
        this.centerY = centerY
        this.gridRows = gridRows
        this.gridColumns = gridColumns
        // Truncates toward zero, so a grid of 4.5 rows gives 4.
        rowCountInt = gridRows.toInt()
        columnCountInt = gridColumns.toInt()
        this.iconSize = iconSize
        this.textScale = textScale
        this.hotseatCount = hotseatCount
        this.maxIconSizeDp = maxIconSizeDp
    }

    /**
     * Builds the live profile. It reads window metrics, preferences and resources, interpolates
     * textScale from profiles (each element is cast to AppGridConfig), sizes the icons, runs
     * loadSizes and then overwrites the hotseat, folder, search bar and spacing values. Several
     * preference keys are written during construction.
     */
    constructor(
        context: Context, profiles: ArrayList<*>, centerX:
        Float,
        centerY: Float, widthPx: Int, heightPx: Int, availableWidthPx: Int, availableHeightPx: Int, resources: Resources,
    ) {
        // The window-bounds and fold adjustments below are written into this metrics object, and
        // every later diagonal and dp conversion in this constructor uses the adjusted values.
        val metrics = resources.displayMetrics

        // Window bounds replace the display size when the calculator succeeds. Any exception
        // leaves the resource metrics untouched.
        try {
            val currentWindowMetrics: WindowMetrics =
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
            metrics.widthPixels = currentWindowMetrics.bounds.width()
            metrics.heightPixels = currentWindowMetrics.bounds.height()
        } catch (exception: Exception) {
            // keep the display metrics of the resources
        }

        // On wide windows with a flat fold the width is halved, so 2176 px becomes 1088 px for the
        // diagonal check below.
        if (metrics.widthPixels > 1500) {
            if (AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT) {
                metrics.widthPixels /= 2
            }
        }


        val touchAnchorArr = ArrayList<TouchAnchor>()
        hotseatTransposed =
            resources.getBoolean(R.bool.hotseat_transpose_layout_with_orientation)
        this.centerX = centerX
        this.centerY = centerY
        val componentName = ComponentName(context.packageName, AppGridConfig::class.java.name)
        // A NoSuchMethodError from the platform call falls back to zero padding, so getPagePadding
        // then uses the full doubleEdgeMargin.
        widgetPadding = try {
            AppWidgetHostView.getDefaultPaddingForWidget(context, componentName, null)
        } catch (noSuchMethodError: NoSuchMethodError) {
            Rect(0, 0, 0, 0)
        }
        edgeMargin = resources.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin)
        doubleEdgeMargin = edgeMargin * 2
        pageIndicatorHeight =
            resources.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height)
        hotseatIndicatorHeight =
            resources.getDimensionPixelSize(R.dimen.dynamic_hotseat_page_indicator_height)
        // Lookup chain: the user's row count, then a stored default row count, then the resource
        // integer. The column count below follows the same chain with its own keys.
        gridRows =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_row_size",
                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    "pref_desktop_grid_row_size_default",
                    context.resources.getInteger(R.integer.config_desktop_grid_row),
                ),
            ).toFloat()
        gridColumns = PreferenceManager.getDefaultSharedPreferences(context).getInt(
            "pref_desktop_grid_cloumn_size",
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_cloumn_size_default",
                context.resources.getInteger(R.integer.config_desktop_grid_column),
            ),
        ).toFloat()
        val configIconSize = resources.getInteger(R.integer.config_icon_size)
        // Tablets and foldables start from 48 dp; other devices start from the resource value. The
        // user's icon scale multiplies either one.
        val baseIconSize = if (DeviceUtils.isTablet() || DeviceUtils.isFoldableDevice()) 48f else configIconSize.toFloat()
        val scaledIconSize = PrefHelper.getIconScale(context) * baseIconSize
        iconSize = scaledIconSize
        // Icons grow on screens with a diagonal above 5.5 inches. For example, 1080 × 2400 px at
        // an xdpi of 400 gives sqrt(1080² + 2400²) ≈ 2632 px, or about 6.58 inches, so the boost
        // applies.
        if (!isFoldedTablet()) {
            val heightPixels = metrics.heightPixels
            val widthPixels = metrics.widthPixels
            val diagonalSize = Math.sqrt(
                (widthPixels * widthPixels + heightPixels * heightPixels).toDouble(),
            )
            if ((diagonalSize / metrics.xdpi).toFloat() > 5.5f) {
                val themePackageName = PrefHelper.getThemePackageName(context)
                // Large screens get × 1.22 unless one of the two listed themes is active. Those
                // themes, and screens that are not large, get × 1.12.
                if (LauncherFlags.isLargeScreen(context) && !TextUtils.equals(
                        themePackageName,
                        "com.s22.launcher.androidN_1",
                    ) && !TextUtils.equals(
                        themePackageName,
                        "com.s22.launcher.android.S.unity",
                    )
                ) {
                    iconSize = (scaledIconSize * 1.22).toFloat()
                } else {
                    iconSize = (scaledIconSize * 1.12).toFloat()
                }
            } else {
                // Screens of 5.5 inches or less get × 1.12 only when the model name starts with
                // Nexus or Pixel and the SDK is O or later. Otherwise the scaled size stays as it
                // is.
                val model = Build.MODEL
                if (model != null && (model.startsWith("Nexus") || model.startsWith("Pixel")) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    iconSize = (scaledIconSize * 1.12).toFloat()
                }
            }
        }
        // Converts dp to px with the adjusted metrics. densityDpi is derived from the px value,
        // not from the device's own density.
        iconSizePx = AppConfig.dpToPx(iconSize, metrics)
        densityDpi = roundToDensity(iconSizePx)
        touchAnchorArr.clear()
        val profileCount = profiles.size
        var profileIndex = 0
        // Turns each given profile into an anchor holding its text scale and its (centerX,
        // centerY) position. An empty list leaves no anchors.
        while (profileIndex < profileCount) {
            val profile = profiles[profileIndex] as AppGridConfig
            profileIndex++
            val touchAnchor = TouchAnchor()
            touchAnchor.scale = profile.textScale
            touchAnchor.position = PointF(profile.centerX, profile.centerY)
            touchAnchorArr.add(touchAnchor)
        }
        val point = PointF(centerX, centerY)
        // Anchors are ordered with ProfileDistanceComparator relative to this profile's point, and
        // the loops below use only the first three of that order.
        Collections.sort(touchAnchorArr, ProfileDistanceComparator(this, point))
        // Inverse distance weighting over the three closest profiles
        var weightSum = 0f
        var interpolatedSize = 0f
        var anchorIndex = 0
        // First pass: sums the weights 1 / distance⁵ of the first three anchors. An anchor at
        // distance 0 gets an infinite weight, and its scale is taken directly, skipping the
        // weighted pass.
        while (true) {
            if (anchorIndex < touchAnchorArr.size) {
                val touchAnchor = touchAnchorArr[anchorIndex]
                if (anchorIndex < 3) {
                    val dist = distance(point, touchAnchor.position)
                    val weight = if (dist == 0f) {
                        Float.POSITIVE_INFINITY
                    } else {
                        (1.0 / Math.pow(dist.toDouble(), 5.0)).toFloat()
                    }
                    if (weight == Float.POSITIVE_INFINITY) {
                        interpolatedSize = touchAnchor.scale
                        break
                    }
                    weightSum += weight
                }
                anchorIndex++
                continue
            }
            // Second pass: each weight divided by the sum, times that anchor's scale. For
            // distances 1 and 2 with scales 1.0 and 2.0, the weights are 1 and 0.03125, giving
            // 0.9697 × 1.0 + 0.0303 × 2.0 ≈ 1.03. With no anchors the sum is 0 and the result
            // stays 0.
            interpolatedSize = 0f
            var weightedIndex = 0
            while (weightedIndex < touchAnchorArr.size) {
                val touchAnchor = touchAnchorArr[weightedIndex]
                if (weightedIndex < 3) {
                    val dist = distance(point, touchAnchor.position)
                    val weight = if (dist == 0f) {
                        Float.POSITIVE_INFINITY
                    } else {
                        (1.0 / Math.pow(dist.toDouble(), 5.0)).toFloat()
                    }
                    interpolatedSize = weight * touchAnchor.scale / weightSum + interpolatedSize
                }
                weightedIndex++
            }
            break
        }
        // Multiplies the global text-size preference by the interpolated value minus 1. A
        // preference of 1.0 and an interpolated value of 1.8 give a textScale of 0.8.
        textScale =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_theme_all_text_size", 1.0f) * (interpolatedSize - 1.0f)
        // textScale is treated as sp and rounded to whole px with the adjusted metrics.
        textSizePx = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textScale,
                metrics,
            ),
        )
        hotseatCount = PrefHelper.getDockCount(context).toFloat()
        // Runs only while the stored default still reads "-1". It writes both the default and the
        // current dock width margin with a synchronous commit: "0" for 7 or more dock slots, "2"
        // otherwise.
        if (PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_width_margin_default", "-1")!!.toInt() == -1) {
            if (hotseatCount >= 7.0f) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                    "pref_dock_width_margin_default",
                    "0",
                ).commit()
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("pref_dock_width_margin", "0").commit()
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                    "pref_dock_width_margin_default",
                    "2",
                ).commit()
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("pref_dock_width_margin", "2").commit()
            }
        }

        // Dock icons use the same base size and the same diagonal, theme and model boosts as
        // desktop icons, but with the dock icon scale preference.
        val dockIconSize = PrefHelper.getDockIconSize(context) * baseIconSize
        this.maxIconSizeDp = dockIconSize
        if (!isFoldedTablet()) {
            val heightPixels = metrics.heightPixels
            val widthPixels = metrics.widthPixels
            val diagonalSize = Math.sqrt(
                (widthPixels * widthPixels + heightPixels * heightPixels).toDouble(),
            )
            if ((diagonalSize / metrics.xdpi).toFloat() > 5.5f) {
                val themePackageName = PrefHelper.getThemePackageName(context)
                if (LauncherFlags.isLargeScreen(context) && !TextUtils.equals(
                        themePackageName,
                        "com.s22.launcher.androidN_1",
                    ) && !TextUtils.equals(
                        themePackageName,
                        "com.s22.launcher.android.S.unity",
                    )
                ) {
                    this.maxIconSizeDp = (dockIconSize * 1.22).toFloat()
                } else {
                    this.maxIconSizeDp = (dockIconSize * 1.12).toFloat()
                }
            } else {
                val model = Build.MODEL
                if (model != null && (model.startsWith("Nexus") || model.startsWith("Pixel")) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    this.maxIconSizeDp = (dockIconSize * 1.12).toFloat()
                }
            }
        }
        this.maxIconSizePx = AppConfig.dpToPx(this.maxIconSizeDp, metrics)

        this.halfColumns = (this.gridColumns / 2.0f).toInt()
        // At this point cellSize, cellHeight, edgeOffset and hotseatSearchEnabled still hold their
        // initial values. That is why the constructor recomputes pageSpacing, the folder size and
        // the hotseat height after this call.
        loadSizes(
            resources,
            widthPx,
            heightPx,
            availableWidthPx,
            availableHeightPx,
            context,
            false,
        )

        // Recomputed here in both orientations, because loadSizes sets the search bar fields only
        // in portrait.
        this.searchBarMaxWidth =
            resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width)
        this.searchBarHeight =
            resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height)
        this.searchBarWidth = Math.min(this.searchBarMaxWidth, this.screenWidth)
        this.searchBarTop = (this.edgeMargin * 2) + this.searchBarHeight

        // The Paint is used only to measure the font line height at textSizePx, which is added to
        // the icon size to form the cell height.
        val paint = Paint()


        paint.textSize = textSizePx.toFloat()
        val fontMetrics = paint.fontMetrics

        this.cellSize = this.iconSizePx

        this.cellHeight =
            this.cellSize + Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble()).toInt()

        val cellHeightPx = this.cellHeight

        // Uses the hotseatHeight and searchBarTop values available now, which are the ones
        // loadSizes set, to find the vertical padding the rows must fit within.
        val rect = getPagePadding(
            if (!this.isLandscape) 1 else 0,
        )

        // Shrink the icons when the rows do not fit into the available height
        val rows = this.gridRows
        // If the rows plus padding exceed the available height, each icon loses ceil(excess /
        // rows) px. For example, a cell height of 200, 5 rows and 300 of padding give 1300 against
        // 1200 available, so the icon shrinks by 20 px.
        val contentHeight = (cellHeightPx * rows).toInt() + rect.top + rect.bottom
        val maxHeight = this.availableHeight
        if (contentHeight > maxHeight) {
            val shrunkIconSize = iconSizePx - Math.ceil(((contentHeight - maxHeight) / rows).toDouble()).toInt()
            iconSizePx = shrunkIconSize
            // Converts the shrunk px size back to dp using densityDpi / 160, keeping iconSize
            // consistent with iconSizePx.
            iconSize = shrunkIconSize / (metrics.densityDpi / 160.0f)
            cellSize = shrunkIconSize
            cellHeight =
                shrunkIconSize + Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble())
                    .toInt()
        }
        // Dock height preference "2" maps to 2, "3" to 3 and any other value to 1. The result
        // scales the edge-margin part of the hotseat height.
        val dockHeight = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_height", "2")!!.toInt()
        val dockHeightScale = if (dockHeight != 2) {
            if (dockHeight != 3) {
                1.0f
            } else {
                3.0f
            }
        } else {
            2.0f
        }
        // Replaces the hotseat height from loadSizes, without its landscape check or large-screen
        // factor. With labels, a margin of 8, scale 2, text 30 and icon 120 give 8 × 4 × 2 + 150 =
        // 214. Without labels the same values give 8 × 2 × 2 + 120 = 152.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_dock_enable_icon_label",
                false,
            )
        ) {
            val iconPx = this.iconSizePx
            this.hotseatHeight =
                (this.edgeMargin * 4 * dockHeightScale + (this.textSizePx + iconPx)).toInt()
            this.hotseatGap = iconPx
            this.hotseatLabelHeight =
                iconPx + Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble())
                    .toInt()
        } else {
            val iconPx = this.iconSizePx
            this.hotseatHeight =
                (this.edgeMargin * 2 * dockHeightScale + iconPx).toInt()
            this.hotseatGap = iconPx
            this.hotseatLabelHeight = iconPx
        }
        this.hotseatSearchEnabled =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_hotseat_search",
                context.resources.getBoolean(
                    R.bool.show_hotseat_search,
                ),
            )
        // When the hotseat search is shown, its bar height is added on top of the dock height.
        if (this.hotseatSearchEnabled) {
            this.hotseatHeight = resources
                .getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height) + this.hotseatHeight
        }


        // Full dock block height (two margins, hotseat and both indicators), stored through
        // PrefsHelper under the sidebar key.
        val sidebarHotseatHeight =
            this.edgeMargin * 2 + (this.hotseatHeight + this.pageIndicatorHeight + this.hotseatIndicatorHeight)

        val preferenceUtils: PrefsHelper =
            PrefsHelper.getInstance(context)
        preferenceUtils.putInt(
            sidebarHotseatHeight,
            PrefsHelper.getPrefsName(context),
            "pref_sidebar_hotseat_height",
        )

        val margin = this.edgeMargin
        this.folderWidth = (margin * 5) + this.cellSize
        this.folderHeight = this.cellHeight + (margin * 1.5f).toInt()

        // With a margin of 8 and an icon of 120 px, edgeOffset becomes −8 and pageSpacing becomes
        // 16 + 120 = 136.
        this.edgeOffset = -margin
        this.pageSpacing = -this.edgeOffset * 2 + this.iconSizePx

        this.desktopTextSize = PreferenceManager.getDefaultSharedPreferences(context)
            .getFloat("pref_desktop_text_size", 1.0f) * this.textScale
        val drawerSize =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_drawer_text_size", 1.0f) * this.textScale

        this.drawerTextSize = drawerSize
        this.drawerLabelSize = 0.9f * drawerSize
        this.drawerFontScale = drawerSize
        this.folderTextSize = PreferenceManager.getDefaultSharedPreferences(context)
            .getFloat("pref_folder_text_size", 1.0f) * this.textScale
        // Folder grid limits come from preferences, with PrefHelper.DEFAULT_GRID_SIZES supplying
        // the fallback rows and columns.
        this.folderRows = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("pref_max_folder_grid_row_size", PrefHelper.DEFAULT_GRID_SIZES[0])
        this.folderColumns = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("pref_max_folder_grid_column_size", PrefHelper.DEFAULT_GRID_SIZES[1])

        val scale = PrefHelper.getFolderIconScale(context)
        // The folder icon scale only enlarges folders. A scale of 1.0 or less leaves the computed
        // size unchanged.
        if (scale > 1.0f) {
            this.folderWidth = (this.folderWidth * scale).toInt()
            this.folderHeight = (this.folderHeight * scale).toInt()
        }

        // Maps the icon font value to a typeface spec: 1 to light, 2 to condensed, 3 to thin, and
        // any other non-zero value to the default spec. It stores the spec under the font key and
        // writes "0" back under the icon font key through PrefsHelper.
        val iconFont =
            PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_all_icon_font", "0")!!.toInt()
        if (iconFont != 0) {
            var fontSpec = "DEFAULT;NORMAL;system;null;null;"
            if (iconFont != 0) {
                if (iconFont != 1) {
                    if (iconFont != 2) {
                        if (iconFont == 3) {
                            fontSpec = "SANS_SERIF;Thin;system;null;null;"
                        }
                    } else {
                        fontSpec = "SANS_SERIF;Condensed;system;null;null;"
                    }
                } else {
                    fontSpec = "SANS_SERIF;Light;system;null;null;"
                }
            }
            PrefsHelper.getInstance(context).putString(
                PrefsHelper.getPrefsName(context),
                "pref_theme_select_font",
                fontSpec,
            )
            PrefsHelper.getInstance(context).putString(
                PrefsHelper.getPrefsName(context),
                "pref_theme_all_icon_font",
                "0",
            )
        }

        // Typeface and label color are read through FontManager after the possible font-spec write
        // above.
        this.iconTypeface = FontManager.getSavedTypeface(context)
        this.labelColor = FontManager.getSavedStyle(context)
        this.transparentStatusOffset = 0
        // Applies only when the notification bar is hidden and the clone preference is on. The
        // offset is the status bar height minus one edge margin.
        if (PrefHelper.isHideNotificationBar(context) &&
            PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_transparent_status_bar_clone", false)
        ) {
            this.transparentStatusOffset = getStatusBarHeight(context) - this.edgeMargin
        }
        this.flingMinVelocity =
            context.resources.getDimensionPixelSize(R.dimen.drag_flingToDeleteMinVelocity)
    }

    /**
     * Copies the grid, cell, screen, margin, text and icon sizes into the given DeviceProfileSub.
     * The icon size is also stored in DeviceProfileSub's static field, so it affects every reader
     * of that field, not only this target.
     */
    fun exportTo(deviceProfileSub: DeviceProfileSub) {
        deviceProfileSub.numRows = gridRows.toInt()
        deviceProfileSub.numColumns = this.gridColumns.toInt()
        // Workspace padding is always taken in the portrait form, whatever the current
        // orientation.
        deviceProfileSub.workspacePadding = getPagePadding(1)
        deviceProfileSub.cellHeightPx = cellHeight
        deviceProfileSub.cellWidthPx = cellSize
        val iconPx = iconSizePx
        DeviceProfileSub.sIconSizePx = iconPx
        deviceProfileSub.heightPx = this.screenHeight
        deviceProfileSub.widthPx = this.screenWidth
        deviceProfileSub.availableWidthPx = this.availableWidth
        deviceProfileSub.availableHeightPx = this.availableHeight
        deviceProfileSub.edgeMarginPx = this.edgeMargin
        deviceProfileSub.iconTextSizePx = this.textSizePx
        deviceProfileSub.folderPreviewPadding = this.folderPreviewPadding
        deviceProfileSub.iconSizePx = iconPx
        isRegularLayout()
        val createLoadingIconPath = IconUtils.createLoadingIconPath()
        val context = AppContextHolder.sContext
        Paint(3)
        val paint = Paint(3)
        val round = Math.round(iconPx * 0.228f)
        val strokeWidth = (if (round > 0) round else 1).toFloat()
        val progressState = ProgressState()
        progressState.segmentCount = 88
        val scaledWidth = strokeWidth * 1.0f
        val progress = scaledWidth / 24.0f
        progressState.progress = progress
        progressState.speed = scaledWidth / 16.0f
        val halfWidth = strokeWidth / 2.0f
        progressState.offset = halfWidth
        val max = Math.max(
            Math.round(progress + halfWidth),
            Math.round(progressState.offset + progressState.progress + progressState.speed),
        )
        val bounds = progressState.bounds
        bounds.set(0.0f, 0.0f, strokeWidth, strokeWidth)
        val boundsOffset = max - halfWidth
        bounds.offsetTo(boundsOffset, boundsOffset)
        val height = max * 2
        val createBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(createBitmap)
        val shape = progressState
        val paint3 = Paint(3)
        paint3.setColor(0)
        paint3.setShadowLayer(
            shape.progress,
            0.0f,
            shape.speed,
            IconUtils.withAlpha(-16777216, shape.maxSegments),
        )
        val bounds2 = shape.bounds
        canvas.drawRoundRect(bounds2, shape.offset, shape.offset, paint3)
        paint3.setShadowLayer(
            shape.progress, 0.0f, 0.0f,
            IconUtils.withAlpha(-16777216, shape.segmentCount),
        )
        canvas.drawRoundRect(bounds2, shape.offset, shape.offset, paint3)
        if (Color.alpha(0) < 255) {
            paint3.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            paint3.clearShadowLayer()
            paint3.color = -16777216
            canvas.drawRoundRect(bounds2, shape.offset, shape.offset, paint3)
            paint3.xfermode = null
            paint3.color = 0
            canvas.drawRoundRect(bounds2, shape.offset, shape.offset, paint3)
        }
        createBitmap.height
        val arrowLength = 100.0f
        IconUtils.getUpperArrowPosTan(createLoadingIconPath, arrowLength, -1.0f)
        IconUtils.getUpperArrowPosTan(createLoadingIconPath, arrowLength, 1.0f)
        IconUtils.getLowerArrowPosTan(createLoadingIconPath, arrowLength, -1.0f)
        IconUtils.getLowerArrowPosTan(createLoadingIconPath, arrowLength, 1.0f)
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12.0f,
            context.resources.displayMetrics,
        )
        paint.color = -1
    }

    /**
     * Builds page padding in px; a portrait value of 0 means landscape. Transposed landscape puts
     * the search bar height on the left and the hotseat on the right. Folded tablets center the
     * grid with an even side gap. Other devices subtract the widget padding from two edge margins.
     */
    fun getPagePadding(portrait: Int): Rect {
        val rect = Rect()
        val edgeMargin = this.edgeMargin
        if (portrait == 0 && this.hotseatTransposed) {
            rect.set(
                searchBarTop,
                edgeMargin,
                hotseatHeight,
                edgeMargin,
            )
        } else if (isFoldedTablet()) {
            // For a folded tablet, landscape uses the longer screen side and portrait the shorter,
            // each minus two edge margins.
            val width = if (portrait == 0) {
                Math.max(
                    this.screenWidth,
                    this.screenHeight,
                )
            } else {
                Math.min(
                    this.screenWidth,
                    this.screenHeight,
                )
            } - (edgeMargin * 2)
            val columns = this.gridColumns
            // The free width is split over (columns + 1) × 2 parts. For example, a width of 1000,
            // a cell size of 150 and 5 columns give (1000 − 750) / 12 ≈ 20 px on each side.
            val sideGap = ((width - cellSize * columns) / ((columns + 1.0f) * 2.0f)).toInt()
            rect.set(
                edgeMargin + sideGap,
                searchBarTop,
                edgeMargin + sideGap,
                hotseatHeight +
                    this.pageIndicatorHeight + this.hotseatIndicatorHeight,
            )
        } else {
            // Needs widgetPadding from the Context constructor. The bottom reserves the hotseat
            // plus both indicator heights.
            val padding = this.widgetPadding!!
            rect.set(
                this.doubleEdgeMargin - padding.left,
                searchBarTop,
                this.doubleEdgeMargin - padding.right,
                hotseatHeight +
                    this.pageIndicatorHeight + this.hotseatIndicatorHeight,
            )
        }
        return rect
    }

    /**
     * False only for a tablet or large tablet whose fold state is not flat; a null folding feature
     * also counts as not flat. Every other device is regular.
     */
    fun isRegularLayout(): Boolean {
        if (this.isTablet || this.isLargeTablet) {
            if (AdRequestBuilder.foldingFeature?.state != FoldingFeature.State.FLAT) {
                return false
            }
        }
        return true
    }

    /**
     * True for any tablet whose fold state is not flat, including when no folding feature is
     * reported. The large-tablet flag plays no part here.
     */
    fun isFoldedTablet(): Boolean {
        if (this.isTablet) {
            if (AdRequestBuilder.foldingFeature?.state != FoldingFeature.State.FLAT) {
                return true
            }
        }
        return false
    }

    /**
     * True only in landscape with the transposed hotseat layout and a fold state that is not flat.
     * It does not check the tablet flags.
     */
    fun isTransposedFolded(): Boolean {
        if (!this.isLandscape || !this.hotseatTransposed) {
            return false
        }
        return if (AdRequestBuilder.foldingFeature?.state != FoldingFeature.State.FLAT) {
            true
        } else {
            false
        }
    }

    /**
     * Lays out the launcher's views in order: search bar, content container, voice button,
     * workspace, hotseat, page indicators, then the overview panel in portrait.
     * computeWorkspaceRect runs before the hotseat step and can zero hotseatHeight and the
     * indicator heights, which the later steps then read.
     */
    fun applyToLauncher(launcher: Launcher) {
        val isTransposedFolded = this.isTransposedFolded()
        var fullWidthSearchBar = 0
        // The inset starts at 0 and becomes two edge margins when the notification bar is hidden.
        // computeWorkspaceRect may replace it again before the workspace padding is applied.
        statusBarInset = 0
        val isHideNotificationBar = PrefHelper.isHideNotificationBar(launcher)
        val margin = this.edgeMargin
        if (isHideNotificationBar) {
            this.statusBarInset = margin * 2
        }
        // Search bar background styles 3 and 4 are handled as full width. With a persistent bar in
        // portrait, only right padding is kept on the search bar, and the workspace loses its side
        // padding.
        if (PrefHelper.getSearchBarBackground(launcher) == 3 || PrefHelper.getSearchBarBackground(
                launcher,
            ) == 4
        ) {
            fullWidthSearchBar = 1
        }
        val isPersistentSearchBar = PrefHelper.isPersistentSearchBar(launcher)
        val view = launcher.qsbBar
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        val statusOffset = this.transparentStatusOffset
        // In transposed folded landscape the search bar becomes a full-height column searchBarTop
        // wide (height −1 is MATCH_PARENT). Otherwise it spans searchBarWidth at the top, with the
        // transparent status offset added to its height.
        if (isTransposedFolded) {
            layoutParams.gravity = 51
            layoutParams.width = searchBarTop
            layoutParams.height = -1
            view.setPadding(0, (margin * 2) - this.statusBarInset + statusOffset, 0, margin * 2)
        } else {
            layoutParams.gravity = 49
            layoutParams.width = searchBarWidth
            layoutParams.height = searchBarTop + statusOffset
            val padding = getPagePadding(
                if (!this.isLandscape) 1
                else 0,
            )
            if (fullWidthSearchBar == 0 || !isPersistentSearchBar || this.isLandscape) {
                view.setPadding(
                    padding.left,
                    (margin * 2) - this.statusBarInset + statusOffset,
                    padding.right,
                    this.statusBarInset,
                )
            } else {
                view.setPadding(0, 0, padding.right, 0)
            }
        }
        view.layoutParams = layoutParams
        // The content container is set to fill its parent in both directions (−1 is MATCH_PARENT).
        val container = launcher.getContentContainer()
        val layoutParams2 = container.layoutParams
        layoutParams2.width = -1
        layoutParams2.height = -1
        container.layoutParams = layoutParams2
        val viewById = launcher.findViewById<View>(R.id.voice_button_proxy)
        val iconPx = this.iconSizePx

        // Only outside transposed folded mode, the voice button proxy is widened by two icons plus
        // half of the space left beside the search bar, and made searchBarTop tall.
        if (viewById != null && !isTransposedFolded) {
            val layoutParams3 = viewById.layoutParams as FrameLayout.LayoutParams
            layoutParams3.gravity = 8388661
            layoutParams3.width = (iconPx * 2) + ((this.screenWidth - this.searchBarWidth) / 2)
            layoutParams3.height = this.searchBarTop
        }

        val workspace =
            launcher.findViewById<View>(R.id.workspace)!!
        val layoutParams4 = workspace.layoutParams as FrameLayout.LayoutParams
        layoutParams4.gravity = 17
        // Starts from getPagePadding, which computeWorkspaceRect then overwrites in place and uses
        // to adjust the workspace's side margins in transposed landscape.
        val padding2 = getPagePadding(
            if (!this.isLandscape) 1
            else 0,
        )
        computeWorkspaceRect(
            if (!this.isLandscape) 1
            else 0,
            padding2,
            launcher,
            layoutParams4,
        )
        workspace.setPadding(padding2.left, padding2.top, padding2.right, padding2.bottom)
        // In portrait with a full-width search bar background, the side padding just set is
        // removed and only top and bottom are kept.
        if (!this.isLandscape && fullWidthSearchBar != 0) {
            workspace.setPadding(0, padding2.top, 0, padding2.bottom)
        }
        workspace.layoutParams = layoutParams4

        val hotseat = launcher.findViewById<View>(R.id.hotseat)!!

        // Disabling the dock hides the hotseat view, but its layout params are still updated
        // below.
        if (!PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean("pref_dock_enable_dock", true)
        ) {
            hotseat.visibility = View.GONE
        }

        val layoutParams5 = hotseat.layoutParams as FrameLayout.LayoutParams
        val dockWidthMargin = PrefHelper.getDockWidthMargin(launcher)
        // Same mapping as in loadSizes, recomputed from the current preference so changes apply
        // without rebuilding the profile.
        this.hotseatScale = if (dockWidthMargin != 0) {
            if (dockWidthMargin != 1) {
                if (dockWidthMargin != 2 && dockWidthMargin == 3) {
                    1.5f
                } else {
                    1.0f
                }
            } else {
                0.5f
            }
        } else {
            0.0f
        }
        ViewConfiguration.get(launcher).hasPermanentMenuKey()
        // Transposed folded mode docks the hotseat on the right, hotseatHeight wide and full
        // height. The other branches dock it at the bottom, full width and hotseatHeight tall.
        if (isTransposedFolded) {
            layoutParams5.width = this.hotseatHeight
            layoutParams5.height = -1
            layoutParams5.gravity = 5
        } else if (isFoldedTablet()) {
            val width = this.screenWidth
            val doubleMargin = margin * 2
            val columns = this.gridColumns
            val cellsWidth = cellSize * columns
            // For example, a width of 1000, a margin of 8, 5 columns and a cell size of 150 give
            // sideGap = (1000 − 16 − 750) / 12 ≈ 19.
            val sideGap = ((width - doubleMargin - cellsWidth) / ((columns + 1.0f) * 2.0f)).toInt()
            val gap = hotseatGap.toFloat()
            val count = this.hotseatCount
            // Spreads whatever the icons leave free over count − 1 gaps, and never goes below 0.
            // With sideGap 19, 5 slots and a gap of 150, ((4 × 19 + 750) − 750) / 4 = 19. At a
            // scale of 1.0 the side padding is then 19 + 16 + 19 = 54.
            val iconGap = Math.max(
                0.0f,
                (((columns - 1.0f) * sideGap + cellsWidth).toInt() - gap * count) / (count - 1.0f),
            ).toInt()
            layoutParams5.gravity = 80
            layoutParams5.width = -1
            layoutParams5.height = hotseatHeight
            val sidePadding = ((sideGap + doubleMargin + iconGap) * this.hotseatScale).toInt()
            hotseat.setPadding(sidePadding, 0, sidePadding, doubleMargin)
        } else {
            layoutParams5.gravity = 80
            layoutParams5.width = -1
            layoutParams5.height = hotseatHeight
            // Adds the search bar height to the hotseat's current bottom padding rather than to a
            // fixed base value.
            if (this.hotseatSearchEnabled) {
                val paddingLeft = hotseat.paddingLeft
                val paddingTop = hotseat.paddingTop
                val paddingRight = hotseat.paddingRight
                val paddingBottom = hotseat.paddingBottom.toFloat()
                hotseat.setPadding(
                    paddingLeft, paddingTop, paddingRight,
                    (launcher.resources.getDimension(R.dimen.dynamic_grid_search_bar_height) + paddingBottom)
                        .toInt(),
                )
            }
        }
        hotseat.layoutParams = layoutParams5


        val pageIndicator = launcher.findViewById<View>(R.id.page_indicator)

        if (pageIndicator != null) {
            val layoutParams6 = pageIndicator.layoutParams as FrameLayout.LayoutParams
            // Hiding the desktop indicator collapses it to zero size. Otherwise it wraps its
            // content above the hotseat, except in transposed folded mode where no bottom margin
            // is set.
            if (PreferenceManager.getDefaultSharedPreferences(launcher)
                    .getBoolean("pref_desktop_hide_desktop_indicator", false)
            ) {
                layoutParams6.width = 0
                layoutParams6.height = 0
            } else {
                layoutParams6.gravity = 81
                layoutParams6.width = -2
                layoutParams6.height = -2
                if (!isTransposedFolded) {
                    layoutParams6.bottomMargin = this.hotseatHeight
                }
            }
            pageIndicator.layoutParams = layoutParams6
        }

        val hotseatIndicator = launcher.findViewById<View>(R.id.hotseat_page_indicator)
        if (hotseatIndicator != null) {
            if (!PreferenceManager.getDefaultSharedPreferences(launcher)
                    .getBoolean("pref_dock_enable_dock", true)
            ) {
                hotseatIndicator.visibility = View.GONE
            }

            // Transposed folded mode always hides the hotseat indicator. Otherwise it spans the
            // width with a 3 px bottom margin.
            if (isTransposedFolded) {
                hotseatIndicator.visibility = View.GONE
            } else {
                val layoutParams7 = hotseatIndicator.layoutParams as FrameLayout.LayoutParams
                layoutParams7.gravity = 81
                layoutParams7.width = -1
                layoutParams7.height = -2
                layoutParams7.bottomMargin = 3
                hotseatIndicator.layoutParams = layoutParams7
            }
        }

        // In portrait, pads the overview panel so the shrunk page sits between the status bar and
        // the hotseat. The space left by the shrink percentage is weighed against the delete panel
        // height and the page offset resource.
        if (!this.isLandscape) {
            val overviewPanel = launcher.findViewById<View>(R.id.overview_panel)!!

            val hotseatSize =
                this.hotseatHeight

            val resources2: Resources = launcher.resources
            val identifier =
                resources2.getIdentifier("status_bar_height", "dimen", "android")

            // Platform resources are looked up by name; an identifier of 0 means missing, and the
            // height is then treated as 0.
            val statusBarHeight =
                if (identifier > 0) resources2.getDimensionPixelSize(identifier) else 0

            val freeHeight =
                this.screenHeight - hotseatSize - statusBarHeight

            val identifier2 =
                resources2.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight: Int

            if (identifier2 > 0) {
                val identifier3 =
                    resources2.getIdentifier("config_showNavigationBar", "bool", "android")

                // Whether a navigation bar is shown comes from the platform bool resource. A "1"
                // or "0" in the qemu.hw.mainkeys system property overrides it ("1" means no bar),
                // read through reflection because SystemProperties is not public API.
                var showNavigationBar = if (identifier3 > 0) {
                    resources2.getBoolean(identifier3)
                } else {
                    false
                }

                // Emulators report the hardware keys through a system property
                try {
                    val cls = Class.forName("android.os.SystemProperties")
                    val str = cls.getMethod(
                        "get",
                        String::class.java,
                    ).invoke(cls, "qemu.hw.mainkeys") as String?
                    if ("1" == str) {
                        showNavigationBar = false
                    } else if ("0" == str) {
                        showNavigationBar = true
                    }
                } catch (e: Exception) {
                    // keep the resource value
                }
                navigationBarHeight = if (showNavigationBar) {
                    resources2.getDimensionPixelSize(identifier2)
                } else {
                    0
                }
            } else {
                navigationBarHeight = 0
            }

            // Page height excludes the hotseat, status bar, navigation bar and page indicator. The
            // shrink percentage resource then gives the height of the shrunk page.
            val pageHeight = freeHeight - navigationBarHeight - this.pageIndicatorHeight
            val shrunkHeight =
                (resources2.getInteger(R.integer.config_workspaceOverviewShrinkPercentage) / 100.0f * pageHeight).toInt()
            val spareHeight = (pageHeight - shrunkHeight) / 2
            val max = Math.max(
                resources2.getDimensionPixelSize(R.dimen.overview_dele_panel_height),
                spareHeight,
            )
            // The page offset resource minus half of the height removed by the shrink, plus the
            // status bar height. With the dock disabled, 1.5 times this offset is subtracted below
            // instead of 1 times.
            val pageOffset =
                resources2.getDimensionPixelSize(R.dimen.overview_mode_page_offset) -
                    (this.screenHeight - shrunkHeight) / 2 + statusBarHeight
            // Only the offset term is halved here. Integer division truncates each step, and the
            // top and bottom padding are then half of this space.
            val panelSpace = max + hotseatSize - iconPx - (
                if (!PreferenceManager.getDefaultSharedPreferences(launcher)
                        .getBoolean("pref_dock_enable_dock", true)
                ) {
                    pageOffset + pageOffset / 2
                } else {
                    pageOffset
                }
                ) / 2
            var panelPadding = panelSpace / 2
            // With a flat fold the padding is a quarter of the space instead of a half.
            if (AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT) {
                panelPadding = panelSpace / 4
            }
            overviewPanel.setPadding(0, panelPadding, 0, panelPadding)
        }
    }

    /**
     * Overwrites rect with workspace padding derived from the margin preferences, and may shift
     * the left and right margins in layoutParams. It also changes the instance fields
     * pageIndicatorHeight, hotseatIndicatorHeight, hotseatHeight and statusBarInset, which persist
     * for later callers.
     */
    fun computeWorkspaceRect(
        portrait: Int,
        rect: Rect,
        launcher: Launcher,
        layoutParams: FrameLayout.LayoutParams,
    ) {
        var hideNavigationInset = 1
        var navigationInset = 0
        // Transposed mode applies only in landscape (portrait 0) with the transposed hotseat
        // layout.
        val transposed = if (portrait == 0 && this.hotseatTransposed) {
            1
        } else {
            0
        }
        val isPersistentSearchBar = PrefHelper.isPersistentSearchBar(launcher)
        val horizontalMargin = Integer.parseInt(
            PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_desktop_horizontal_margin", "1"),
        )
        var floatPrefScale = 2.0f
        var indicatorOffset = 0.0f

        // Horizontal margin preference: 0 maps to 0, 2 to 2 and any other value to 1. The value is
        // squared when used, so side margins become 0, 1 or 4 times the base.
        val floatPrefSlide = if (horizontalMargin != 0) {
            if (horizontalMargin != 1 && horizontalMargin == 2) {
                2.0f
            } else {
                1.0f
            }
        } else {
            0.0f
        }
        val verticalMargin = Integer.parseInt(
            PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_desktop_vertical_margin", "1"),
        )
        // Vertical margin preference: 0 maps to 0 and 2 keeps the starting value of 2, while any
        // other value gives 1. Like the horizontal value, it is squared when applied.
        if (verticalMargin != 0) {
            if (verticalMargin == 1 || verticalMargin != 2) {
                floatPrefScale = 1.0f
            }
        } else {
            floatPrefScale = 0.0f
        }

        // Hiding the indicator zeroes both indicator heights on this instance. That affects the
        // rect below and anything that reads these fields later.
        if (PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean("pref_desktop_hide_desktop_indicator", false)
        ) {
            this.pageIndicatorHeight = 0
            this.hotseatIndicatorHeight = 0
        }

        // A disabled dock zeroes hotseatHeight and, in transposed mode, shifts the workspace left
        // by a third of the old height. The bottom correction indicatorOffset is −1 except when
        // the dock is off and the indicator is hidden, where it stays 0.
        if (!PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean("pref_dock_enable_dock", true)
        ) {
            if (transposed != 0) {
                val rightMargin = layoutParams.rightMargin
                val shift = hotseatHeight / 3
                layoutParams.rightMargin = rightMargin - shift
                layoutParams.leftMargin = shift + layoutParams.leftMargin
            }
            hotseatHeight = 0
            if (!PreferenceManager.getDefaultSharedPreferences(launcher)
                    .getBoolean("pref_desktop_hide_desktop_indicator", false)
            ) {
                indicatorOffset = -1.0f
            }
        } else {
            indicatorOffset = -1.0f
        }

        // With a hidden notification bar and a search bar that is not persistent, the top inset
        // becomes the status bar height, replacing the value from applyToLauncher.
        if (PrefHelper.isHideNotificationBar(launcher) && !PrefHelper.isPersistentSearchBar(launcher)) {
            this.statusBarInset =
                getStatusBarHeight(launcher)
        }
        val margin = this.edgeMargin
        val statusOffset = this.transparentStatusOffset

        // Transposed landscape: the search bar area is on the left and the hotseat on the right,
        // so the navigation bar inset is added to the right edge.
        if (transposed != 0) {
            run navigation@{
                // If the navigation bar dimension cannot be read, the block ends with a navigation
                // inset of 0.
                val navigationBarHeight = try {
                    launcher.resources.getDimensionPixelSize(R.dimen.navigation_bar_height)
                } catch (e: Exception) {
                    return@navigation
                }
                try {
                    // The inset applies when the device is not a folded tablet and either is not a
                    // large tablet or is a large tablet with a flat fold. An exception in the
                    // check also applies the inset.
                    if (!isFoldedTablet()) {
                        if (isLargeTablet) {
                            if (AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT) {
                                hideNavigationInset = 0
                            }
                        } else {
                            hideNavigationInset = 0
                        }
                        if (hideNavigationInset == 0) {
                            navigationInset = navigationBarHeight
                        }
                    }
                } catch (exception: Exception) {
                    navigationInset = navigationBarHeight
                }
            }

            if (isPersistentSearchBar) {
                val searchTop = this.searchBarTop
                val marginF = margin.toFloat()
                // The top is the margin times the squared vertical factor. For example, a margin
                // of 8 with factor 2 gives 32, minus the status inset plus the transparent offset.
                val top = marginF * floatPrefScale * floatPrefScale
                rect.set(
                    searchTop + ((floatPrefSlide * floatPrefSlide - 1.0f) * marginF).toInt(),
                    (top - this.statusBarInset + statusOffset).toInt(),
                    (marginF * floatPrefSlide * floatPrefSlide + this.hotseatHeight).toInt() + navigationInset,
                    top.toInt() + this.pageIndicatorHeight,
                )
            } else {
                // Without a persistent search bar, the workspace layout margins move right by a
                // third of searchBarTop: the right margin grows and the left margin shrinks by the
                // same amount.
                val rightMargin = layoutParams.rightMargin
                val shift = this.searchBarTop / 3
                layoutParams.rightMargin = rightMargin + shift
                layoutParams.leftMargin -= shift
                val marginF = margin.toFloat()
                val left = marginF * floatPrefSlide * floatPrefSlide
                val top = marginF * floatPrefScale * floatPrefScale
                rect.set(
                    left.toInt(), (top - this.statusBarInset + statusOffset).toInt(),
                    (left + this.hotseatHeight).toInt() + navigationInset,
                    top.toInt() + this.pageIndicatorHeight,
                )
            }
            return
        }
        // Folded tablets use plain edge margins scaled by the squared horizontal factor for both
        // sides, and reserve the hotseat plus both indicators at the bottom.
        if (isFoldedTablet()) {
            if (portrait == 0) {
                Math.max(this.screenWidth, this.screenHeight)
            } else {
                Math.min(this.screenWidth, this.screenHeight)
            }
            if (isPersistentSearchBar) {
                val marginF = margin.toFloat()
                val side = (marginF * floatPrefSlide * floatPrefSlide).toInt()
                rect.set(
                    side,
                    this.searchBarTop + ((floatPrefScale * floatPrefScale - 1.0f) * marginF).toInt() -
                        this.statusBarInset + statusOffset,
                    side,
                    this.hotseatHeight + this.pageIndicatorHeight + this.hotseatIndicatorHeight,
                )
            } else {
                val marginF = margin.toFloat()
                val side = (marginF * floatPrefSlide * floatPrefSlide).toInt()
                rect.set(
                    side,
                    (marginF * floatPrefScale * floatPrefScale).toInt() - this.statusBarInset + statusOffset,
                    side,
                    this.hotseatHeight + this.pageIndicatorHeight + this.hotseatIndicatorHeight,
                )
            }
        } else {
            // Other devices scale two edge margins minus the left widget padding by the squared
            // factors. The bottom also adds (vertical factor + indicatorOffset) times that inset.
            val inset = this.doubleEdgeMargin - this.widgetPadding!!.left
            if (isPersistentSearchBar) {
                val insetF = inset.toFloat()
                val side = (insetF * floatPrefSlide * floatPrefSlide).toInt()
                // With a persistent search bar, the top starts below searchBarTop and adds
                // (factor² − 1) insets. A factor of 1 adds nothing, and 0 pulls the top up by one
                // inset.
                rect.set(
                    side,
                    this.searchBarTop + ((floatPrefScale * floatPrefScale - 1.0f) * insetF).toInt() -
                        this.statusBarInset + statusOffset,
                    side,
                    this.hotseatHeight + this.pageIndicatorHeight + this.hotseatIndicatorHeight +
                        ((floatPrefScale + indicatorOffset) * insetF).toInt(),
                )
            } else {
                val insetF = inset.toFloat()
                val side = (insetF * floatPrefSlide * floatPrefSlide).toInt()
                rect.set(
                    side,
                    (insetF * floatPrefScale * floatPrefScale).toInt() - this.statusBarInset + statusOffset,
                    side,
                    this.hotseatHeight + this.pageIndicatorHeight + this.hotseatIndicatorHeight +
                        ((floatPrefScale + indicatorOffset) * insetF).toInt(),
                )
            }
        }
    }

    /**
     * Sets orientation, screen sizes, hotseat height and scale, max rows and columns, page
     * spacing, folder sizes and preview padding, and optionally persists drawer grid defaults. It
     * reads iconSizePx, textSizePx, edgeMargin, cellSize, cellHeight and edgeOffset, so those must
     * be set before it runs.
     */
    fun loadSizes(
        resources: Resources, widthPx: Int, heightPx: Int, availableWidthPx: Int, availableHeightPx: Int,
        context: Context,
        storeDrawerDefaults: Boolean,
    ) {
        // The configuration orientation value 2 is landscape.
        this.isLandscape = resources.configuration.orientation == 2
        this.isTablet = resources.getBoolean(R.bool.is_tablet)
        this.isLargeTablet =
            resources.getBoolean(R.bool.is_large_tablet)
        this.screenWidth = widthPx
        this.screenHeight = heightPx
        this.availableWidth = availableWidthPx
        this.availableHeight = availableHeightPx
        val paint = Paint()
        val textSize = textSizePx
        paint.textSize = textSize.toFloat()
        val fontMetrics = paint.fontMetrics
        val dockHeight = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_height", "2")!!.toInt()
        var dockWidthScale = 1.0f
        val dockHeightScale = if (dockHeight != 2) {
            if (dockHeight != 3) {
                1.0f
            } else {
                3.0f
            }
        } else {
            2.0f
        }
        val showIconLabel =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_dock_enable_icon_label",
                false,
            )
        val iconPx = this.iconSizePx
        val margin = this.edgeMargin
        // Labels are added to the dock height only in portrait. Without labels, large screens
        // multiply the dock height scale by 1.4; for example, a margin of 8, scale 2 and icon 120
        // give 8 × 2 × 2.8 + 120 = 164.
        if (showIconLabel && !this.isLandscape) {
            this.hotseatHeight =
                (margin * 4 * dockHeightScale + (iconPx + textSize)).toInt()
            this.hotseatGap = iconPx
            this.hotseatLabelHeight =
                Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble()).toInt() + iconPx
        } else {
            this.hotseatHeight = (
                margin * 2 * (
                    if (LauncherFlags.isLargeScreen(context)) dockHeightScale * 1.4f else dockHeightScale
                    ) + iconPx
                ).toInt()
            this.hotseatGap = iconPx
            this.hotseatLabelHeight = iconPx
        }
        // The hotseat search bar height is added only in portrait.
        if (this.hotseatSearchEnabled && !this.isLandscape) {
            this.hotseatHeight = resources
                .getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height) + this.hotseatHeight
        }

        val dockWidthMargin = PrefHelper.getDockWidthMargin(context)
        if (dockWidthMargin != 0) {
            if (dockWidthMargin != 1) {
                if (dockWidthMargin != 2 && dockWidthMargin == 3) {
                    dockWidthScale = 1.5f
                }
            } else {
                dockWidthScale = 0.5f
            }
        } else {
            dockWidthScale = 0.0f
        }
        this.hotseatScale = dockWidthScale
        // Padding is computed with the hotseat height just set; its sides determine the content
        // width used for maxColumns.
        val rect = this.getPagePadding(
            if (!this.isLandscape) {
                1
            } else {
                0
            },
        )
        val indicatorOffset =
            resources.getDimensionPixelSize(R.dimen.apps_customize_page_indicator_offset)
        val tabBarHeight = resources.getDimensionPixelSize(R.dimen.apps_customize_tab_bar_height)
        val tabBarSpace =
            resources.getDimensionPixelSize(R.dimen.apps_customize_tab_bar_margin_top) + tabBarHeight

        // In landscape, rows equal what fits after the tab bar, indicator offset and four margins,
        // divided by an icon-plus-label cell with two margins.
        if (this.isLandscape) {
            this.maxRows =
                (this.availableHeight - tabBarSpace - indicatorOffset - margin * 4) /
                (margin * 2 + (iconPx + textSize))
        } else {
            // Portrait allows one row beyond the grid and sets the search bar metrics. Landscape
            // leaves them at their previous values.
            this.maxRows = gridRows.toInt() + 1
            this.searchBarMaxWidth =
                resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width)
            this.searchBarHeight =
                resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height)
            this.searchBarWidth = Math.min(this.searchBarMaxWidth, this.screenWidth)
            this.searchBarTop = (margin * 2) + this.searchBarHeight
        }

        val width = this.availableWidth
        val contentWidth = width - rect.left - rect.right
        val doubleMargin = margin * 2
        val cellSpan = doubleMargin + iconPx
        // For example, an available width of 1080 with 16 px padding per side leaves 1048. With a
        // margin of 8 and an icon of 120, (1048 − 16) / 136 gives 7 columns.
        this.maxColumns = (contentWidth - doubleMargin) / cellSpan

        this.pageSpacing = -this.edgeOffset * 2 + iconPx
        this.folderWidth = margin * 5 + this.cellSize
        // Folder width is capped at 0.85 × width / 4. For example, 1080 px caps it at 229.
        this.folderWidth = Math.min((width * 0.85 / 4.0).toInt(), this.folderWidth)
        this.folderHeight = this.cellHeight + (margin * 1.5f).toInt()

        // Landscape on devices that are not folded tablets scales page spacing and folder size to
        // 90 %, truncated.
        if (this.isLandscape && !isFoldedTablet()) {
            this.pageSpacing = (this.pageSpacing * 0.9f).toInt()
            this.folderWidth = (this.folderWidth * 0.9f).toInt()
            this.folderHeight = (this.folderHeight * 0.9f).toInt()
        }
        this.folderPreviewPadding =
            resources.getDimension(R.dimen.folder_clip_preview_padding).toInt()

        // Themes
        val themePackageName = PrefHelper.getThemePackageName(context)
        // The preview padding grows by 20 %, rounded up, for every theme except the two listed
        // package names.
        if ("com.s22.launcher.androidN_1" != themePackageName &&
            "com.s22.launcher.android.S.unity" != themePackageName
        ) {
            this.folderPreviewPadding =
                Math.ceil((folderPreviewPadding * 1.2f).toDouble()).toInt()
        }
        // Drawer defaults are computed only when requested and at least one of the four stored
        // defaults reads as 0. They are then written back to preferences.
        if (storeDrawerDefaults && (
                PrefHelper.getIntPreference(
                    context,
                    "pref_drawer_grid_row_sizepref_default_size",
                ) == 0 ||
                    PrefHelper.getIntPreference(
                        context,
                        "pref_drawer_grid_cloumn_sizepref_default_size",
                    ) == 0 ||
                    PrefHelper.getIntPreference(
                        context,
                        "pref_drawer_landscape_grid_row_sizepref_default_size",
                    ) == 0 ||
                    PrefHelper.getIntPreference(
                        context,
                        "pref_drawer_landscape_grid_cloumn_sizepref_default_size",
                    ) == 0
                )
        ) {
            val regularLayout = isRegularLayout()
            var storedRows = 5
            if (regularLayout) {
                this.drawerRows = 5
                this.drawerColumns = 4
                // In a regular layout the landscape drawer counts use availableWidth for rows and
                // availableHeight for columns, the reverse of the portrait axes.
                this.drawerLandscapeRows =
                    (this.availableWidth - tabBarSpace - indicatorOffset - margin * 4) /
                    (iconPx + textSize + doubleMargin)
                this.drawerLandscapeColumns =
                    (this.availableHeight - rect.top - rect.bottom - doubleMargin) / cellSpan
            } else {
                // Large tablets with a fold that is not flat get fixed sizes. Other non-regular
                // devices derive the drawer from the desktop grid, using one and two fewer
                // columns.
                val largeFolded =
                    this.isLargeTablet && AdRequestBuilder.foldingFeature?.state != FoldingFeature.State.FLAT
                if (largeFolded) {
                    this.drawerRows = 6
                    this.drawerColumns = 5
                    this.drawerLandscapeRows = 5
                    this.drawerLandscapeColumns = 6
                } else {
                    this.drawerRows = gridRows.toInt()
                    val columns = gridColumns.toInt()
                    this.drawerColumns = columns - 1
                    this.drawerLandscapeRows = columns - 2
                    this.drawerLandscapeColumns = drawerRows + 1
                }
            }
            // Stored drawer rows are at least 5: a computed value below 5 is replaced by 5. A
            // value of 0 is neither stored nor changed.
            val rows = drawerRows
            if (rows != 0) {
                if (rows >= 5) {
                    storedRows = rows
                }
                this.drawerRows = storedRows
                PrefHelper.putIntPreference(context, "pref_drawer_grid_row_sizepref_default_size", storedRows)
            }

            // Column and landscape counts are stored only when they are non-zero, so a zero leaves
            // that preference unchanged.
            val columns = drawerColumns
            if (columns != 0) {
                PrefHelper.putIntPreference(context, "pref_drawer_grid_cloumn_sizepref_default_size", columns)
            }

            val landscapeRows = drawerLandscapeRows
            if (landscapeRows != 0) {
                PrefHelper.putIntPreference(context, "pref_drawer_landscape_grid_row_sizepref_default_size", landscapeRows)
            }

            val landscapeColumns = drawerLandscapeColumns
            if (landscapeColumns != 0) {
                PrefHelper.putIntPreference(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size", landscapeColumns)
            }
        }
    }

    companion object {

        /**
         * Euclidean distance between two points, used as the interpolation distance between
         * profiles.
         */
        @JvmStatic
        fun distance(a: PointF, b: PointF): Float {
            val dx = b.x - a.x
            val dy = b.y - a.y
            return Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }

        /**
         * Picks the smallest density bucket at which a 48 dp icon is larger than iconSizePx,
         * scanning from 640 down and keeping the last match. For 100 px the px sizes 192 and 144
         * exceed it but 96 does not, so the result is 480. At 192 px or more nothing matches and
         * 640 is returned.
         */
        @JvmStatic
        fun roundToDensity(iconSizePx: Int): Int {
            var result = 640
            val densities = intArrayOf(120, 160, 213, 240, 320, 480, 640)
            for (index in 6 downTo 0) {
                val density = densities[index]
                if (density * 48.0f / 160.0f > iconSizePx) {
                    result = density
                }
            }

            return result
        }
    }
}
