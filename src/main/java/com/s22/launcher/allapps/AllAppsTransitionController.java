/*
 * Drives the swipe between the home screen and the app drawer. Touches come in through
 * onControllerInterceptTouchEvent, which decides whether the gesture may start and hands events to
 * the SwipeDetector. Every visual change goes through setProgress: it takes a progress value,
 * where 1 leaves the drawer shifted down by translationRange. From it, setProgress sets the drawer
 * offset, the content alpha, the background tint, the workspace and hotseat offsets, the caret and
 * the status bar icon mode. The layout listener recomputes translationRange, and updateLayerType
 * toggles hardware layers around the animation.
 */
package com.s22.launcher.allapps;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.lang.reflect.Method;

import app.collections.TaskRunnable;
import app.launcher.util.LauncherUtils2;

import com.s22.launcher.AppGridConfig;
import com.s22.launcher.AppListView;
import com.s22.launcher.AppsCustomizePagedView;
import com.s22.launcher.AppsCustomizeTabHost;
import com.s22.launcher.AppsDrawerGridView;
import com.s22.launcher.AppsGridPage;
import com.s22.launcher.DragLayer;
import com.s22.launcher.Hotseat;
import com.s22.launcher.LauncherApplication;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.LayoutConstants;
import com.s22.launcher.PageIndicator;
import com.s22.launcher.Workspace;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.util.TouchController;

import gesture.CaretController;
import gesture.SwipeDetector;
import gesture.VelocityTracker;

public class AllAppsTransitionController implements TouchController, View.OnLayoutChangeListener {

    /**
     * Read once at class load, so it selects the alternate transition curves and workspaceScale
     * for the life of the process.
     */
    public static final boolean launcherFlag = LauncherFlags.alternateTransition;
    public final Launcher launcher;
    public AppsCustomizeTabHost appsTabHost;
    public boolean blockTouch;
    public Workspace workspace;
    /**
     * Distance in pixels the drawer travels between progress 0 and 1. It is replaced in
     * onLayoutChange, so the value of 10 only applies before the first layout.
     */
    public float translationRange = 10f;
    /**
     * Filled lazily from the drag layer's top inset in setAllAppsVisible, and used by setProgress
     * as the status bar threshold.
     */
    public float halfScreenHeight;
    public final int bezelSwipeHeight;
    public float swipeProgress, sectionOffset;
    public CaretController caretController;
    public final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(2f);
    public long animationDuration;
    /**
     * Current transition position. setProgress stores it, and the intercept logic reads it to tell
     * whether an animation is near either end.
     */
    public float progress = 1;

    /**
     * Multiplier applied to the workspace's vertical offset in setProgress, so the workspace moves
     * 1.125 or 0.125 times as far as the hotseat.
     */
    public static final float workspaceScale = launcherFlag ? 1.125f : 0.125f;

    public Hotseat hotseat;
    public AnimatorSet currentAnimator;
    public final SwipeDetector swipeDetector;
    public final VelocityTracker velocityTracker = new VelocityTracker();
    /**
     * drawerColor is the stored preference colour, and maskedColor is the same RGB with the alpha
     * byte cleared. setProgress blends between the two.
     */
    public final int maskedColor, drawerColor;

    /**
     * Builds the SwipeDetector in state 1, which the intercept logic treats as idle, with the
     * platform touch slop, and registers this controller as its listener.
     */
    public AllAppsTransitionController(Launcher launcher) {
        new AccelerateInterpolator(4f);
        new FastOutSlowInInterpolator();
        this.launcher = launcher;
        SwipeDetector detector = new SwipeDetector();
        detector.state = 1;
        detector.touchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
        swipeDetector = detector;
        swipeDetector.listener = this;
        Resources res = launcher.getResources();
        bezelSwipeHeight = res.getDimensionPixelSize(R.dimen.all_apps_bezel_swipe_height);
        new ArgbEvaluator();

        int color = PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_drawer_iconbg_color", Color.BLACK);

        drawerColor = color;
        // Masking with 0xFFFFFF zeroes the top byte, so an opaque colour such as 0xFF336699
        // becomes the fully transparent 0x00336699.
        maskedColor = color & 0xFFFFFF;
    }

    /**
     * Slower swipes and longer remaining distances give longer animations, with a floor of 100 ms.
     * Example with velocity 10, displacement 50 and translationRange 100: 1200 / max(2, 5) = 240,
     * times max(0.2, 0.5) = 120 ms.
     */
    public final void calculateDuration(float velocity, float displacement) {
        // The max(2, ...) keeps a zero velocity from dividing by zero, and max(0.2, ...) stops a
        // tiny displacement from collapsing the duration below the floor.
        animationDuration = (long) Math.max(100.0F,
                1200.0F / Math.max(2.0F, Math.abs(velocity * 0.5F)) * Math.max(0.2F, displacement / translationRange));
    }

    /**
     * Decides whether this controller takes over the gesture. On ACTION_DOWN it works out
     * blockTouch and configures the detector. For every event that is not blocked, it feeds the
     * detector and intercepts once the detector reports state 2 or 3.
     */
    @Override
    public final boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        if (!LauncherApplication.disableAllApps) {
            int action = ev.getAction();
            SwipeDetector detector = swipeDetector;
            if (action == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts unblocked. blockTouch then persists for the later MOVE
                // and UP events of that gesture.
                blockTouch = false;
                Launcher launcher = this.launcher;
                // A modal workspace with the drawer hidden blocks the swipe entirely (see the
                // final else).
                if (launcher.isAllAppsVisible() || !launcher.workspace.workspaceInModalState()) {
                    if (launcher.isAllAppsVisible()) {
                        boolean canHandleScroll;
                        AppsCustomizeTabHost tabHost = appsTabHost;
                        // Only drawer style 1 can be swiped closed. Any other style sets
                        // canHandleScroll to false and blocks the gesture.
                        if (tabHost.pagedView.mDrawerStyle == 1) {
                            Launcher hostLauncher = (Launcher) tabHost.getContext();
                            if (hostLauncher.isAllAppsVisible() || !hostLauncher.workspace.isInOverviewMode()) {
                                int[] pos = {(int) ev.getX(), (int) ev.getY()};
                                AppsCustomizePagedView apps = tabHost.pagedView;
                                // Falls back to the paged view itself when there is no current
                                // page, so the hit test below always has a view.
                                View page = apps.getPageAt(apps.getCurrentPage());
                                if (page == null) page = tabHost.pagedView;
                                // The mapped pos array is not read afterwards; the hit tests below
                                // use the raw event.
                                LauncherFlags.mapPointToDescendant(page, tabHost, pos);
                                canHandleScroll = hostLauncher.dragLayer.isEventOverView(page, ev);
                                // Checked in order: a touch on the ruler view never closes the
                                // drawer, and a touch on the tab container always can.
                                if (tabHost.rulerView != null && hostLauncher.dragLayer.isEventOverView(tabHost.rulerView, ev))
                                    canHandleScroll = false;
                                else if (tabHost.tabContainer != null && hostLauncher.dragLayer.isEventOverView(tabHost.tabContainer, ev))
                                    canHandleScroll = true;
                                else if (page instanceof AppsGridPage) {
                                    AppsGridPage drawerRecycler = (AppsGridPage) page;
                                    if (drawerRecycler.pagedGrid != null)
                                        canHandleScroll = !drawerRecycler.pagedGrid.canScrollVertically(-1);
                                } else if (page instanceof AppListView) {
                                    AppListView drawerRecycler = (AppListView) page;
                                    if (drawerRecycler.listView != null)
                                        canHandleScroll = !drawerRecycler.listView.canScrollVertically(-1);
                                } else if (page instanceof AppsDrawerGridView) {
                                    AppsDrawerGridView drawerRecycler = (AppsDrawerGridView) page;
                                    if (drawerRecycler.listView != null)
                                        canHandleScroll = !drawerRecycler.listView.canScrollVertically(-1);
                                }
                            } else
                                canHandleScroll = false;
                        } else
                            canHandleScroll = false;
                        blockTouch = !canHandleScroll;
                    }
                    if (!blockTouch) {
                        if (!launcher.isAllAppsVisible()) {
                            boolean canIntercept;
                            AppGridConfig config = com.s22.launcher.AppContextHolder.getInstance(launcher).profileManager.profile;
                            // only an idle detector limits where the swipe may start
                            if (detector.state == 1) {
                                // In the transposed folded profile, the swipe must begin within
                                // bezelSwipeHeight of the bottom of the screen. Otherwise it must
                                // begin over the hotseat or over the page indicator's rect in
                                // drag-layer coordinates.
                                if (config.isTransposedFolded())
                                    canIntercept = ev.getY() > com.s22.launcher.AppContextHolder.getInstance(launcher).profileManager.profile.screenHeight - bezelSwipeHeight;
                                else if (launcher.dragLayer.isEventOverView(hotseat, ev))
                                    canIntercept = true;
                                else {
                                    DragLayer dragLayer = launcher.dragLayer;
                                    View pageIndicator = dragLayer.mLauncher.workspace.getPageIndicator();
                                    Rect hitRect = dragLayer.hitRect;
                                    dragLayer.getDescendantRectRelativeToSelf(pageIndicator, hitRect);
                                    canIntercept = hitRect.contains((int) ev.getX(), (int) ev.getY());
                                }
                            } else
                                canIntercept = true;
                            blockTouch = !canIntercept;
                        }
                    }
                } else
                    blockTouch = true;
                // Picks which directions the detector accepts. When idle, the choice depends on
                // whether the drawer is showing. While animating, the choice depends on how close
                // progress is to either end.
                if (!blockTouch) {
                    int expectedState;
                    boolean alreadyOnHome;
                    if (detector.state == 1) {
                        // When the drawer is visible, a vertically scrolling paged view with the
                        // alternate flag set gets value 3, the same value used mid-animation.
                        if (launcher.isAllAppsVisible())
                            if (launcherFlag && appsTabHost != null && appsTabHost.pagedView.getVertical())
                                expectedState = 3;
                            else
                                expectedState = 2;
                        else
                            expectedState = 1;
                        alreadyOnHome = false;
                    } else if (progress > 0.9125f) {
                        expectedState = 1;
                        alreadyOnHome = false;
                    } else if (progress < 0.0875f) {
                        expectedState = 2;
                        alreadyOnHome = false;
                    } else {
                        expectedState = 3;
                        alreadyOnHome = true;
                    }
                    detector.scrollDirections = expectedState;
                    detector.ignoreSlop = alreadyOnHome;
                }
            }
            if (!this.blockTouch) {
                detector.onTouchEvent(ev);
                // A state-3 gesture that starts at either extreme of progress is not intercepted,
                // which leaves the child views to handle it.
                if (detector.state == 3) {
                    if (progress > 0.9125f) return false;
                    if (progress < 0.0875f) return false;
                }
                if (detector.state == 2 || detector.state == 3) return true;
            }
        }
        return false;
    }

    /**
     * Once intercepted, every event goes to the detector and is reported as consumed.
     */
    @Override
    public final boolean onControllerTouchEvent(MotionEvent ev) {
        swipeDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Recomputes translationRange from the new layout bounds. When drawer style 1 is active and
     * the workspace is not in overview, it reapplies the current progress so views match the new
     * range.
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AppsCustomizePagedView pagedView;
        if (!com.s22.launcher.AppContextHolder.getInstance(launcher).profileManager.profile.isTransposedFolded())
            translationRange = top;
        else
            translationRange = bottom;
        // The alternate transition moves a quarter of the distance, e.g. top 1600 gives
        // translationRange 400.
        if (launcherFlag) translationRange /= 4;

        if (Launcher.slideUpDrawer) {
            boolean ignore;
            // The variable named ignore ends up true when progress should be reapplied: the tab
            // host and paged view exist, the drawer style is 1, and the workspace is absent or not
            // in overview.
            if (appsTabHost == null || (pagedView = appsTabHost.pagedView) == null || pagedView.mDrawerStyle != 1 || workspace != null && workspace.isInOverviewMode())
                ignore = false;
            else
                ignore = true;
            if (ignore) {
                setProgress(progress);
            }
        }
    }

    /**
     * Resets the drawer to its resting state at progress 1 and drops the hardware layers. It then
     * posts a TaskRunnable with code 16 to run 100 ms later.
     */
    public final void animateToAllApps() {

        appsTabHost.setVisibility(View.INVISIBLE);
        hotseat.setVisibility(View.VISIBLE);
        // During a transition the paged view is not reset directly; resetPending is set so the
        // reset can happen later.
        if (appsTabHost.inTransition)
            appsTabHost.resetPending = true;
        else
            appsTabHost.pagedView.resetState();

        setProgress(1);

        updateLayerType(false);
        appsTabHost.postDelayed(new TaskRunnable(this, 16), 100);
    }

    /**
     * Prepares for an animation: it makes the hotseat, drawer, content, workspace and page
     * indicator visible, then turns on hardware layers. A false argument returns at once and
     * changes nothing.
     */
    public final void setAllAppsVisible(boolean blockFocusedItemRequest) {
        if (!blockFocusedItemRequest) return;
        // Zero means not yet set, so the inset is read only on the first call.
        if (halfScreenHeight == 0)
            halfScreenHeight = launcher.dragLayer.insets.top;
        if (hotseat.getVisibility() != View.VISIBLE)
            hotseat.setVisibility(View.VISIBLE);
        if (!launcher.isAllAppsVisible()) {
            if (appsTabHost.getVisibility() != View.VISIBLE)
                appsTabHost.setVisibility(View.VISIBLE);
            // Starts the drawer background at the transparent masked colour so it does not flash
            // opaque before setProgress blends it.
            appsTabHost.setDrawerBackgroundColor(maskedColor);
            if (appsTabHost.contentView.getVisibility() != View.VISIBLE)
                appsTabHost.contentView.setVisibility(View.VISIBLE);
        }
        if (workspace != null) {
            if (workspace.getVisibility() != View.VISIBLE)
                workspace.setVisibility(View.VISIBLE);
            View pageIndicator = launcher.workspace.getPageIndicator();
            if (pageIndicator != null && pageIndicator.getVisibility() != View.VISIBLE)
                pageIndicator.setVisibility(View.VISIBLE);
        }

        updateLayerType(true);
    }

    /**
     * Hardware layers are used only while animating, so the many alpha and translation changes in
     * setProgress do not redraw each view. Passing false returns the views to normal rendering.
     */
    public final void updateLayerType(boolean animating) {
        int layerType = animating ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        hotseat.setLayerType(layerType, null);
        if (this.workspace != null) {
            // Only the visible workspace page gets a layer, not every page.
            View currentPage = this.workspace.getChildAt(this.workspace.getCurrentPage());
            if (currentPage != null) {
                currentPage.setLayerType(layerType, null);
            }
        }
        appsTabHost.contentView.setLayerType(layerType, null);
        if (appsTabHost.tabContainer != null)
            appsTabHost.tabContainer.setLayerType(layerType, null);
    }

    /**
     * Applies one progress value to all views. Example with translationRange 400 and percent 0.5:
     * the drawer and workspace translations are 200. Without the flag, the content alpha and the
     * blend factor are both 0.5.
     */
    public void setProgress(float percent) {
        this.progress = percent;

        float translation = translationRange * percent;
        appsTabHost.setTranslationY(translation);

        // Negative progress wraps by adding 2, so percent -0.25 gives 400 × 1.75 = 700 rather than
        // -100.
        float workspaceTranslation = translationRange * (percent < 0 ? 2 + percent : percent);
        float progressClamped = Math.abs(percent);
        float translationClamped = translationRange * progressClamped;

        // With the alternate flag, nothing happens in the first 20% and the rest is stretched over
        // the remaining 80%. Example: 0.5 gives (0.5 - 0.2) / 0.8 = 0.375.
        float clampedPercent = Math.max(0, Math.min(launcherFlag ? Math.max(0, progressClamped - 0.2f) / 0.8f : progressClamped, 1));
        // With the flag, the content fades over the first 60% of progress, so 0.5 gives 1 - 0.833
        // = 0.167. Without it, the content fades linearly as 1 - clampedPercent.
        float progressAlpha = launcherFlag ? 1 - Math.max(0, Math.min(progressClamped / 0.6f, 1)) : 1 - clampedPercent;
        float translationAlpha = accelerateInterpolator.getInterpolation(clampedPercent);
        float hotseatAlpha = launcherFlag ? translationAlpha : accelerateInterpolator.getInterpolation(clampedPercent);

        int maskC = this.maskedColor;
        int drawC = this.drawerColor;

        // Blend each channel from the masked color towards the drawer color
        int maskA = maskC >>> 24;
        int maskR = (maskC >> 16) & 0xFF;
        int maskG = (maskC >> 8) & 0xFF;
        int maskB = (maskC >> 0) & 0xFF;

        int drawA = (drawC >> 24) & 0xFF;
        int drawR = (drawC >> 16) & 0xFF;
        int drawG = (drawC >> 8) & 0xFF;
        int drawB = (drawC >> 0) & 0xFF;

        // Linear interpolation truncated toward zero. At progressAlpha 1 the result is
        // drawerColor; at 0 it is the transparent maskedColor.
        maskA = maskA + (int) ((drawA - maskA ) * progressAlpha);
        maskR = maskR + (int) ((drawR - maskR ) * progressAlpha);
        maskG = maskG + (int) ((drawG - maskG ) * progressAlpha);
        maskB = maskB + (int) ((drawB - maskB ) * progressAlpha);

        int appsAlpha = (maskA << 24 | (maskR << 16) | (maskG << 8) | maskB);

        appsTabHost.setDrawerBackgroundColor(appsAlpha);

        appsTabHost.contentView.setAlpha(progressAlpha);

        if (launcher.workspace != null) {
            View pageIndI = launcher.workspace.getPageIndicator();
            if (pageIndI != null)
                pageIndI.setAlpha(translationAlpha);
        }

        if (workspace != null) {
            if (!com.s22.launcher.AppContextHolder.getInstance(launcher).profileManager.profile.isTransposedFolded())
                workspace.setHotseatTranslationAndAlpha(LayoutConstants.Y, -translationRange +workspaceTranslation, hotseatAlpha);
            workspace.setWorkspaceYTranslationAndAlpha((-translationRange +workspaceTranslation) *workspaceScale, translationAlpha);
        }

        // While the detector is in state 2, swipeProgress keeps its last computed value instead of
        // being recomputed from the offset.
        if (this.swipeDetector.state != 2) {
            this.swipeProgress = this.swipeDetector.computeVelocity(System.currentTimeMillis(), workspaceTranslation -translationClamped);
        }

        boolean holdText = this.swipeDetector.state == 2;

        CaretController caretController = this.caretController;
        float swipeProgress = this.swipeProgress;
        if (swipeProgress != Float.NaN) {
            boolean skipCaret = false;
            // Near either end of the range (within the caret threshold), or in the folded profile,
            // the caret goes straight to a resting state unless state 2 holds it. Past the
            // threshold, the caret updates below are skipped.
            if ((caretController.getThreshold() >= progressClamped || progressClamped >= 1.0f - caretController.getThreshold()
                    || com.s22.launcher.AppContextHolder.getInstance(caretController.launcher).profileManager.profile.isTransposedFolded()) && !holdText) {
                if (progressClamped > caretController.getThreshold()) {
                    skipCaret = true;
                } else {
                    caretController.animateCaretToProgress(1.0f);
                }
            }
            if (!skipCaret) {
                if (progressClamped < 1.0f - caretController.getThreshold()) {
                    caretController.thresholdCrossed = true;
                    // Velocity is scaled by 1 / 0.7 and clamped to [-1, 1], e.g. 0.35 gives 0.5.
                    float caretProgress = Math.max(-1.0f, Math.min(swipeProgress / 0.7f, 1.0f));
                    caretController.caretDrawable.setCaretProgress(caretProgress);
                    caretController.caretProgress = caretProgress;
                    if (!holdText) {
                        caretController.animateCaretToProgress(-1.0f);
                    } else {
                        caretController.animateCaretToProgress(0.0f);
                    }
                } else {
                    caretController.animateCaretToProgress(-1.0f);
                }
            }
        }

        // The light status bar flag is applied only outside the transposed folded profile. It is
        // set when the drawer covers most of the screen and the drawer colour is light.
        if (!com.s22.launcher.AppContextHolder.getInstance(launcher).profileManager.profile.isTransposedFolded()) {
            // Compared against half of halfScreenHeight. Before API 23 only an offset of 0 or less
            // counts.
            boolean statusBarDarkMode = workspaceTranslation <= halfScreenHeight / 2;
            if (!LauncherFlags.atLeastSdk23) statusBarDarkMode = workspaceTranslation <= 0;
            int previousColor = PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_drawer_iconbg_color", Color.BLACK);
            // A red + green + blue sum above 384 counts as a light background, e.g. white (765)
            // qualifies and black (0) does not.
            boolean colorFlag = Color.red(previousColor) + Color.blue(previousColor) + Color.green(previousColor) > 384;
            statusBarDarkMode = statusBarDarkMode && colorFlag && !Launcher.disableLightStatusBar;
            int oldSystemUiVisibility = launcher.getWindow()
                    .getDecorView().getSystemUiVisibility();
            int newSystemUiVisibility = statusBarDarkMode
                    ? oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : oldSystemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // System UI visibility is written only when the flag actually changes, which avoids
            // redundant calls on every progress frame.
            if (newSystemUiVisibility != oldSystemUiVisibility) {
                if (!TextUtils.equals("Xiaomi", Build.BRAND)) {
                    if (LauncherFlags.atLeastSdk23) {
                        launcher.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(newSystemUiVisibility);
                    }
                }
            }
            // On the branded devices, the last applied state is kept through LauncherUtils2, so
            // the window flags are touched only when the mode changes.
            if (TextUtils.equals("Xiaomi", Build.BRAND) && LauncherFlags.atLeastSdk23 && LauncherUtils2.getLockEnabled() != statusBarDarkMode) {
                LauncherUtils2.setLockEnabled(statusBarDarkMode);
                Window window = launcher.getWindow();
                if (window != null) {
                    // MIUI sets the dark status bar through hidden window flags
                    try {
                        Class<?> clazz = window.getClass();
                        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                        int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                        Class[] arrcl;
                        Method extraFlagField;
                        if (statusBarDarkMode) {
                            arrcl = new Class[1];
                            arrcl[0] = int.class;
                            extraFlagField = clazz.getMethod("addExtraFlags", arrcl);
                            extraFlagField.invoke(window, darkModeFlag);
                        } else {
                            arrcl = new Class[1];
                            arrcl[0] = int.class;
                            extraFlagField = clazz.getMethod("clearExtraFlags", arrcl);
                            extraFlagField.invoke(window, darkModeFlag);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Before API 23 there is no light status bar flag, so the drawer's own statusBarView
            // is shown or hidden to stand in for it.
            if (!LauncherFlags.atLeastSdk23 && launcher.appsCustomizeTabHost != null && launcher.appsCustomizeTabHost.statusBarView != null) {
                int visibility = statusBarDarkMode ? View.VISIBLE : View.INVISIBLE;
                if (launcher.appsCustomizeTabHost.statusBarView.getVisibility() != visibility)
                    launcher.appsCustomizeTabHost.statusBarView.setVisibility(visibility);
            }
        }
    }
}
