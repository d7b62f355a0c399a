/*
 * Turns a launcher icon-with-label view into one that can be bound from app, shortcut or package
 * items, styled from the grid profile and preferences, and drawn with a two-pass label shadow.
 * Each binding method builds an icon drawable through LauncherFlags, sets padding, text and tag,
 * then calls syncTagInfo. That call cancels any pending icon load and may start a new one, and
 * when the load returns bindItemInfo2 rebinds only if the tag is unchanged. drawableStateChanged
 * swaps in a themed all-apps icon for pressed and normal states when usesCustomIcon is set, and
 * renders a blurred focus bitmap while focused. setTextColor and setTextVisibility share
 * textColor2 and textVisible, so a hidden label stays transparent yet keeps its real colour.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.model.data.PackageItemInfo;
import app.iconpack2.LauncherFiles;
import app.loadingicon.FastBitmapDrawable;
import app.prefs.PrefHelper;
import app.launcher.util.LauncherUtils;

public class BubbleTextView extends com.gardera.launcher.BubbleTextView implements ItemBindable {
    public static final int DEFAULT_STATE = 0;
    /**
     * Handle of the in-flight async icon load started by syncTagInfo; its handler and task are
     * used to cancel it, and bindItemInfo2 clears it once the load binds.
     */
    public PendingLoad pendingLoad;
    /**
     * When true, drawableStateChanged replaces the icon on every state change with the custom
     * drawable or a themed all-apps drawable.
     */
    public boolean usesCustomIcon;
    /**
     * When false, draw defers entirely to the superclass and skips the manual background and both
     * shadow passes; onFinishInflate sets it from Launcher.drawIconLabelShadow.
     */
    public boolean customDrawEnabled = true;
    /**
     * Icon for the non-pressed custom state; null makes drawableStateChanged resolve one from the
     * theme and cache it here.
     */
    public Drawable customDrawable;
    /**
     * Last pressed-state icon built by drawableStateChanged; customDrawable is kept separately so
     * releasing the press can restore it.
     */
    public Drawable stateDrawable;
    public boolean textVisible = true;
    public Drawable backgroundDrawable;
    /**
     * Set by setFrame when the frame moves or resizes, and consumed by draw so the background is
     * re-bounded once per change rather than on every frame.
     */
    public boolean boundsChanged;
    /**
     * Starts at -1 so the first onSetAlpha call always reaches the superclass, whatever alpha it
     * carries.
     */
    public int lastAlpha = -1;
    public ShadowRenderer iconCache;
    public int glowColor;
    public int shadowColor;
    /**
     * Blurred snapshot of the focused icon area, rebuilt in drawableStateChanged; it is dropped on
     * a non-pressed state change unless keepBitmap is set.
     */
    public Bitmap focusBitmap;
    public final Canvas focusCanvas = new Canvas();
    public final Rect drawingRect = new Rect();
    /**
     * Colour last requested through setTextColor, kept even while the label is hidden so
     * setTextVisibility(true) can restore it.
     */
    public int textColor2;
    /**
     * Profile icon size truncated to int; bindItemInfo2 uses it as square bounds for package item
     * icons unless it is -1.
     */
    public int iconSize2;
    public int spare;
    public final Resources resources;
    /**
     * One-shot flag that keeps focusBitmap through the next non-pressed state change;
     * drawableStateChanged resets it after focus handling.
     */
    public boolean keepBitmap;
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        // Runs after resources is assigned, so later text and colour calls can rely on it.
        initView();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = getResources();
        initView();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        AppContextHolder contextHolder = AppContextHolder.get(getContext());
        AppGridConfig appGridConfig = contextHolder.profileManager.profile;

        // The label is styled only when the profile gives a non-zero text size and the hide-label
        // preference is off; otherwise it keeps its text but is made transparent through
        // setTextVisibility(false).
        if (appGridConfig.desktopTextSize != 0 && !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_desktop_hide_icon_label", false)) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, appGridConfig.desktopTextSize);
            setTextColor(PrefHelper.getIconLabelColor(getContext()));
            customDrawEnabled = Launcher.drawIconLabelShadow;
            // Removes the shadow layer set in initView; when customDrawEnabled is true, draw sets
            // its own layer for each pass.
            getPaint().clearShadowLayer();
            invalidate();
            if (appGridConfig.iconTypeface != null) {
                setTypeface(appGridConfig.iconTypeface, appGridConfig.labelColor);
            }
        } else {
            setTextVisibility(false);
        }

        iconSize2 = (int) appGridConfig.iconSize;
    }

    public final void initView() {
        // Keeps a reference to the view background so draw can paint it itself with the scroll
        // offset applied; attach and detach manage its callback.
        backgroundDrawable = getBackground();
        Context context = getContext();
        // The first view created builds the shared ShadowRenderer, and every later view reuses the
        // same instance.
        if (ShadowRenderer.sInstance == null) {
            ShadowRenderer.sInstance = new ShadowRenderer(context);
        }
        iconCache = ShadowRenderer.sInstance;
        // Focus glow and shadow both start from the same outline colour resource.
        glowColor = shadowColor = getContext().getResources().getColor(R.color.outline_color);
        setShadowLayer(4.0f, 0, 2, 0xdd000000);
    }

    public final void setCustomIcon(Drawable draw, boolean custom) {
        usesCustomIcon = custom;
        customDrawable = draw;
        if (draw != null) {
            // A non-null drawable is rasterized and rewrapped as a FastBitmapDrawable with scale
            // type 3 bounds, so drawableStateChanged can cast it; a null drawable leaves
            // customDrawable null, and the themed icon is then resolved on the next state change.
            customDrawable = new FastBitmapDrawable(LauncherFlags.drawToBitmap(customDrawable, getContext()), DEFAULT_STATE, false);
            LauncherFlags.setBoundsForScale(getContext(), 3, customDrawable);
        }
    }

    public final void applyAppInfo(ShortcutInfo2 info, FolderPageState folderState) {
        Bitmap icon = info.getIcon(folderState);
        AppContextHolder contextHolder = AppContextHolder.get(getContext());
        AppGridConfig appGridConfig = contextHolder.profileManager.profile;

        FastBitmapDrawable iconDrawable;
        // The container id chooses the type passed to createIconDrawable: -101 gives 3, -100 gives
        // 1, and any other container gives 4.
        if (info.container == -101L) {
            iconDrawable = LauncherFlags.createIconDrawable(getContext(), icon, 3);
        } else if (info.container == -100L) {
            iconDrawable = LauncherFlags.createIconDrawable(getContext(), icon, 1);
        } else {
            iconDrawable = LauncherFlags.createIconDrawable(getContext(), icon, 4);
        }

        applyIcon(iconDrawable);
        applyIconPadding(appGridConfig);
        setText(info.title);
        // The overridden setTag also posts a consistency check of the item to the worker thread.
        setTag(info);
        // Runs after setTag because syncTagInfo reads the new tag; for a ShortcutInfo2 it only
        // cancels the previous pending load.
        syncTagInfo();
    }

    public final void applyAppInfoWithSize(ShortcutInfo2 info, FolderPageState folderState, int iconSize) {
        Bitmap icon = info.getIcon(folderState);
        AppContextHolder contextHolder = AppContextHolder.get(getContext());
        AppGridConfig appGridConfig = contextHolder.profileManager.profile;
        // Unlike applyAppInfo, the third createIconDrawable argument comes from the caller instead
        // of from the item's container.
        applyIcon(LauncherFlags.createIconDrawable(getContext(), icon, iconSize));
        applyIconPadding(appGridConfig);
        setText(info.title);
        setTag(info);
        syncTagInfo();
    }

    public final void applyShortcutInfo(AppInfo2 info) {
        Bitmap icon = info.iconHolder.bitmap;
        AppContextHolder contextHolder = AppContextHolder.get(getContext());
        AppGridConfig appGridConfig = contextHolder.profileManager.profile;
        applyIcon(LauncherFlags.createIconDrawable(getContext(), icon, 5));
        // Padding is half the gap between page spacing and icon size, with no landscape check; for
        // example spacing 120 and icon 96 give 12, and a larger icon gives a negative value
        // truncated toward zero.
        setCompoundDrawablePadding((int) ((appGridConfig.pageSpacing - appGridConfig.iconSizePx) / 2.0f));
        setText(info.title);
        setTag(info);
        syncTagInfo();
    }

    public final void applyIconAndTitle(Bitmap icon, String title) {
        // A null icon leaves the current icon and padding in place, and only the title changes.
        if (icon != null) {
            AppContextHolder contextHolder = AppContextHolder.get(getContext());
            AppGridConfig appGridConfig = contextHolder.profileManager.profile;
            applyIcon(LauncherFlags.createIconDrawable(getContext(), icon, 1));
            applyIconPadding(appGridConfig);
        }
        setText(title);
    }

    public final void applyIconPadding(AppGridConfig appGridConfig) {
        // Landscape uses no gap between icon and label; otherwise the gap is half the spacing
        // surplus, for example (100 - 80) / 2 = 10.
        if (appGridConfig.isLandscape) {
            setCompoundDrawablePadding(0);
        } else {
            setCompoundDrawablePadding((int) ((appGridConfig.pageSpacing - appGridConfig.iconSizePx) / 2.0f));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backgroundDrawable != null) {
            // Registering the callback lets the background's invalidations redraw this view;
            // verifyDrawable accepts it for the same reason.
            backgroundDrawable.setCallback(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundDrawable != null) {
            // Clearing the callback stops the background from holding on to a detached view.
            backgroundDrawable.setCallback(null);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!customDrawEnabled) {
            super.draw(canvas);
            return;
        }

        // The background is painted by hand before the text so the scroll offset can be applied to
        // it.
        final Drawable background = backgroundDrawable;
        if (background != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (boundsChanged) {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                boundsChanged = false;
            }

            // The OR is zero only when both scroll values are zero; otherwise the canvas is
            // shifted so the background stays fixed in view space while the content scrolls.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        // A transparent text colour means the label is hidden, so one pass without shadow is drawn
        // and no shadow shows under the invisible text.
        if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
        } else {
            // First pass draws a soft, downward-offset shadow under the whole view content.
            getPaint().setShadowLayer(4.0f, 0, 2, 0xdd000000);
            super.draw(canvas);

            // Second pass with a tighter shadow, clipped below the top padding.
            canvas.save();
            // If getExtendedPaddingTop throws, the offset stays 0 and the clip covers the whole
            // view.
            int extendedPaddingTop = DEFAULT_STATE;
            try {
                extendedPaddingTop = getExtendedPaddingTop();
            } catch (Exception ignored) {
            }

            // The clip begins below the extended top padding, where the compound icon sits, so the
            // tighter halo reaches only the label.
            canvas.clipRect(
                    getScrollX(),
                    getScrollY() + extendedPaddingTop,
                    getScrollX() + getWidth(),
                    getScrollY() + getHeight(),
                    Region.Op.INTERSECT);

            getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xcc000000);
            super.draw(canvas);
            // Restores the clip only; the paint keeps the last shadow layer until the next draw
            // sets it again.
            canvas.restore();
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    @Override
    public final boolean onSetAlpha(int alpha) {
        // Only a changed alpha reaches the superclass; returning true tells View that this view
        // applies alpha itself.
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            super.onSetAlpha(alpha);
        }
        return true;
    }

    @Override
    public final void drawableStateChanged() {
        // Static holder whose folderPageState is handed to any async all-apps icon task started
        // below.
        AppContextHolder taskHolder = AppContextHolder.sInstance;

        if (isPressed()) {
            String themePackage = PrefHelper.getThemePackageName(getContext());
            // With this theme package the method returns here, before the background state update
            // and the superclass call at the end.
            if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")) return;

            // The pressed icon is swapped only for custom-icon views with no explicit
            // customDrawable.
            if (usesCustomIcon && customDrawable == null) {
                Drawable pressedDrawable = null;
                String theme = PrefHelper.getThemeFileName(getContext());

                // A theme file may provide its own all-apps icon; otherwise bundled drawables are used.
                if (!LauncherUtils.isPackageInstalled(getContext(), themePackage)) {
                    // Theme files are searched only when the theme package is not an installed
                    // app: the fallback directory first, then the play directory.
                    if (!TextUtils.isEmpty(theme)) {
                        String iconPath = LauncherFiles.getThemePlayFallbackDir() + theme + "/allapps_pressed.png";
                        if (!LauncherFiles.fileExists(iconPath)) {
                            iconPath = LauncherFiles.getThemePlayDir() + theme + "/allapps_pressed.png";
                        }

                        if (LauncherFiles.fileExists(iconPath)) {
                            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), iconPath);
                            if (drawable.getBitmap() != null) {
                                Bitmap bitmap = LauncherFlags.drawToBitmap(drawable, getContext());
                                pressedDrawable = new FastBitmapDrawable(bitmap, DEFAULT_STATE, false);
                                LauncherFlags.setBoundsForScale(getContext(), 3, pressedDrawable);
                            } else {
                                // A file that does not decode is skipped, so the bundled
                                // drawables below are used instead.
                                pressedDrawable = null;
                            }
                        }
                    }
                }

                // Bundled fallback by theme package: the unity and S packages use the s9 all-apps
                // drawable, the L and N_1 packages use l_allapps and may start an async load, and
                // any other package uses l_allapps.
                if (pressedDrawable == null) {
                    if (TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")) {
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.s9_theme_ic_allapps);
                        Bitmap bitmap = LauncherFlags.drawToBitmap(drawable, getContext());
                        pressedDrawable = LauncherFlags.createIconDrawable(getContext(), bitmap, 3);
                    } else {
                        Drawable base;
                        if (!TextUtils.equals(themePackage, "com.s22.launcher.androidL")
                                && !TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")) {
                            base = TextUtils.equals(themePackage, "com.s22.launcher.android.S")
                                    ? getContext().getResources().getDrawable(R.drawable.s9_theme_ic_allapps)
                                    : getContext().getResources().getDrawable(R.drawable.l_allapps);
                        } else {
                            base = getContext().getResources().getDrawable(R.drawable.l_allapps);
                            // When the async flag is set, a worker IconLoadTask receives the
                            // bundled bitmap with mode 0; the non-pressed path passes 1.
                            if (LauncherHelper.asyncAllAppsIcon) {
                                FolderPageState folderPageState = taskHolder.folderPageState;
                                IconHolder iconHolder = new IconHolder();
                                base = getContext().getResources().getDrawable(R.drawable.l_allapps);
                                iconHolder.icon = ((BitmapDrawable) base).getBitmap();
                                IconLoadTask iconLoadTask = new IconLoadTask(this, folderPageState, iconHolder, 0);
                                LauncherModel.runOnWorker(iconLoadTask);
                            }
                        }

                        Bitmap bitmap = LauncherFlags.drawToBitmap(base, getContext());
                        pressedDrawable = LauncherFlags.createIconDrawable(getContext(), bitmap, 3);
                    }
                }

                // The pressed icon goes into stateDrawable and leaves customDrawable for the
                // release path.
                stateDrawable = pressedDrawable;
                // A BitmapDrawable is rewrapped as a FastBitmapDrawable so the cast in applyIcon
                // holds.
                if (customDrawable instanceof BitmapDrawable) {
                    BitmapDrawable customBmp = (BitmapDrawable) customDrawable;
                    customDrawable = new FastBitmapDrawable(customBmp.getBitmap(), DEFAULT_STATE, false);
                }
                applyIcon((FastBitmapDrawable) stateDrawable);
            }

        } else {
            // Leaving the pressed state drops the focus snapshot unless keepBitmap asked to keep
            // it for this one change.
            if (!keepBitmap) {
                focusBitmap = null;
            }

            if (isFocused()) {
                // With no text layout there is no first line to measure against, so no snapshot is
                // made.
                if (getLayout() == null) {
                    focusBitmap = null;
                } else {
                    final Canvas focusCanvas = this.focusCanvas;
                    final int glowColor = this.glowColor;
                    final int shadowColor = this.shadowColor;
                    final ShadowRenderer iconCache = this.iconCache;

                    Bitmap bitmap = null;
                    // The bitmap is enlarged by the blur radius so the glow is not cut off; for
                    // example a 100x120 view with radius 8 gives 108x128, with content inset by 4
                    // on each side.
                    final int blurPadding = iconCache.blurRadius;

                    try {
                        // ARGB_8888 is tried first and RGB_565 on an exception; an Error such as
                        // running out of memory leaves the bitmap null.
                        try {
                            bitmap = Bitmap.createBitmap(getWidth() + blurPadding, getHeight() + blurPadding, Bitmap.Config.ARGB_8888);
                        } catch (Exception ignored) {
                            bitmap = Bitmap.createBitmap(getWidth() + blurPadding, getHeight() + blurPadding, Bitmap.Config.RGB_565);
                        }
                    } catch (Error ignored) {
                        bitmap = null;
                    }

                    focusCanvas.setBitmap(bitmap);
                    Rect drawingRect = this.drawingRect;

                    getDrawingRect(drawingRect);

                    int extendedPaddingTop = 0;
                    try {
                        extendedPaddingTop = getExtendedPaddingTop();
                    } catch (Exception e) {
                        extendedPaddingTop = 0;
                    }

                    // The rect bottom is cut to 3 px above the first text line, so only the icon
                    // area is captured.
                    drawingRect.bottom = getLayout().getLineTop(0) + extendedPaddingTop - 3;

                    focusCanvas.save();
                    // Scales about the centre of the enlarged bitmap to match the view's current
                    // scale.
                    focusCanvas.scale(getScaleX(), getScaleY(), (getWidth() + blurPadding) / 2, (getHeight() + blurPadding) / 2);
                    focusCanvas.translate(-getScrollX() + (blurPadding / 2), -getScrollY() + (blurPadding / 2));
                    focusCanvas.clipRect(drawingRect);
                    // Draws this view into the snapshot through the custom draw path above.
                    draw(focusCanvas);
                    focusCanvas.restore();

                    try {
                        // A failed blur is ignored, and the unblurred snapshot is still kept.
                        iconCache.drawShadow(bitmap, focusCanvas, shadowColor, glowColor, 2, true);
                    } catch (Error ignored) {
                    } catch (Exception ignored) {}
                    // Detaches the shared canvas so it no longer refers to the snapshot bitmap.
                    focusCanvas.setBitmap(null);
                    focusBitmap = bitmap;
                }
                keepBitmap = false;
            }

            Drawable drawable;
            String themePackage = PrefHelper.getThemePackageName(getContext());
            if (TextUtils.equals(themePackage, "com.s22launcher.galaxy.launcher.wallpaper_adapter")) return;
            if (usesCustomIcon) {
                // With no customDrawable, the theme's allapps.png is looked up; the result is
                // cached in customDrawable so later state changes skip the search.
                if (customDrawable == null) {
                    String theme = PrefHelper.getThemeFileName(getContext());
                    if (!LauncherUtils.isPackageInstalled(getContext(), themePackage)) {
                        if (!TextUtils.isEmpty(theme)) {
                            String iconPath = LauncherFiles.getThemePlayFallbackDir() + theme + "/allapps.png";
                            if (!LauncherFiles.fileExists(iconPath)) {
                                iconPath = LauncherFiles.getThemePlayDir() + theme + "/allapps.png";
                            }
                            if (LauncherFiles.fileExists(iconPath)) {
                                drawable = new BitmapDrawable(getContext().getResources(), iconPath);
                                if (((BitmapDrawable) drawable).getBitmap() != null) {
                                    Bitmap bitmap = LauncherFlags.drawToBitmap(drawable, getContext());
                                    drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                                    LauncherFlags.setBoundsForScale(getContext(), 3, drawable);
                                }
                            } else {
                                drawable = null;
                            }
                        } else {
                            drawable = null;
                        }
                    } else {
                        drawable = null;
                    }

                    // Same bundled fallback as the pressed path, except the async task gets mode
                    // 1.
                    if (drawable == null) {
                        if (TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")) {
                            Drawable d = getResources().getDrawable(R.drawable.s9_theme_ic_allapps);
                            // The unity drawable is given scale type 3 bounds before it is
                            // rasterized.
                            LauncherFlags.setBoundsForScale(getContext(), 3, d);
                            Bitmap bitmap = LauncherFlags.drawToBitmap(d, getContext());
                            drawable = LauncherFlags.createIconDrawable(getContext(), bitmap, 3);
                        } else {
                            Drawable base;
                            if (!TextUtils.equals(themePackage, "com.s22.launcher.androidL")
                                    && !TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")) {
                                base = TextUtils.equals(themePackage, "com.s22.launcher.android.S")
                                        ? getResources().getDrawable(R.drawable.s9_theme_ic_allapps)
                                        : getResources().getDrawable(R.drawable.l_allapps);
                            } else {
                                base = getContext().getResources().getDrawable(R.drawable.l_allapps);
                                if (LauncherHelper.asyncAllAppsIcon) {
                                    FolderPageState folderPageState = taskHolder.folderPageState;
                                    IconHolder iconHolder = new IconHolder();
                                    iconHolder.icon = ((BitmapDrawable) base).getBitmap();
                                    IconLoadTask iconLoadTask = new IconLoadTask(this, folderPageState, iconHolder, 1);
                                    LauncherModel.runOnWorker(iconLoadTask);
                                }
                            }

                            Bitmap bitmap = LauncherFlags.drawToBitmap(base, getContext());
                            drawable = LauncherFlags.createIconDrawable(getContext(), bitmap, 3);
                        }
                    }

                    customDrawable = drawable;
                }

                // Rewrapping keeps the FastBitmapDrawable cast in applyIcon valid, both for cached
                // and for freshly resolved drawables.
                if (customDrawable instanceof BitmapDrawable) {
                    BitmapDrawable customBmp = (BitmapDrawable) customDrawable;
                    customDrawable = new FastBitmapDrawable(customBmp.getBitmap(), DEFAULT_STATE, false);
                }
                applyIcon((FastBitmapDrawable) customDrawable);
            }
        }

        // The background gets its state after the icon swap, and the superclass runs last.
        Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        // Only a real change in position or size flags the background to be re-bounded in the next
        // draw.
        if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
            boundsChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public final void setTag(Object tag) {
        // A non-null tag must be an ItemInfo or the cast throws; the stack trace is captured on
        // the calling thread so the worker-side check can report where the tag was set.
        if (tag != null) {
            ItemInfo itemInfo = (ItemInfo) tag;
            long k = itemInfo.id;
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            LauncherModel.runOnWorker(() -> LauncherModel.checkItemInfoLocked(k, itemInfo, stackTrace));
        }
        super.setTag(tag);
    }

    @Override
    public final void syncTagInfo() {
        // Cancelling the old load stops a late result from binding an icon for a previous item.
        if (pendingLoad != null) {
            ((Handler) pendingLoad.handler).removeCallbacks((Runnable) pendingLoad.task);
            pendingLoad = null;
        }

        if (getTag() instanceof AppInfo2) {
            AppInfo2 itemInfo = (AppInfo2) getTag();
            // Only app items still showing a low-resolution icon start an async load.
            if (itemInfo.usingLowResIcon) {
                pendingLoad = AppContextHolder.get(getContext()).iconProvider.loadIconAsync(this, itemInfo);
            }
        } else if (getTag() instanceof ShortcutInfo2) {
            // Shortcut tags have no deferred icon load.
            return;
        } else if (getTag() instanceof PackageItemInfo) {
            ItemInfoWithIcon iconInfo = (PackageItemInfo) getTag();
            // A package item loads only when its bitmap is the very same default-bitmap object for
            // its user; this is a reference comparison.
            if (AppContextHolder.get(getContext()).iconProvider.getDefaultBitmap(iconInfo.user) == iconInfo.iconHolder.bitmap) {
                pendingLoad = AppContextHolder.get(getContext()).iconProvider.loadIconAsync(this, iconInfo);
            }
        }
    }

    @Override
    public final void bindItemInfo2(ItemInfoWithIcon iconInfo) {
        // Results for an item that is no longer this view's tag are dropped.
        if (getTag() != iconInfo) return;
        pendingLoad = null;

        if (iconInfo instanceof AppInfo2) {
            AppInfo2 info = (AppInfo2) iconInfo;

            Bitmap icon = info.iconHolder.bitmap;
            FastBitmapDrawable layeredIcon = LauncherFlags.createIconDrawable(getContext(), icon, 2);
            float dimension = LauncherFlags.iconWidth;
            // Bounds are the icon width times the type 2 scale, truncated; for example 96 * 1.1
            // gives 105.
            int font1 = (int) (dimension * LauncherFlags.getScaleForType(2, getContext()));

            if (font1 != -1) {
                layeredIcon.setBounds(0, 0, font1, font1);
            }

            applyIcon(layeredIcon);
            setText(info.title);
            // Calls the superclass setTag directly, so the override's worker check is not posted
            // again.
            super.setTag(info);
            syncTagInfo();

        } else if (iconInfo instanceof ShortcutInfo2) {
            // Shortcuts are rebound through applyAppInfo with the holder's current folder page
            // state.
            applyAppInfo((ShortcutInfo2) iconInfo, AppContextHolder.get(getContext()).folderPageState);

        } else if (iconInfo instanceof PackageItemInfo) {
            PackageItemInfo packageItem = (PackageItemInfo) iconInfo;
            FastBitmapDrawable sIcon = new FastBitmapDrawable(packageItem.iconHolder.bitmap, DEFAULT_STATE, false);
            sIcon.setFilterBitmap(true);
            // Default bounds come from the global icon size; iconSize2 replaces them unless it is
            // -1.
            sIcon.setBounds(0, 0, LauncherFlags.iconWidth, LauncherFlags.iconHeight);

            if (iconSize2 != -1) {
                sIcon.setBounds(0, 0, iconSize2, iconSize2);
            }
            applyIcon(sIcon);
            setText(packageItem.title);
            // Goes through the overridden setTextColor, so the colour is kept in textColor2 even
            // while the label is hidden.
            setTextColor(getResources().getColor(R.color.widgets_view_section_text_color));

            if (packageItem.contentDescription != null) {
                setContentDescription(packageItem.contentDescription);
            }
            super.setTag(packageItem);
            syncTagInfo();
        }
    }

    @Override
    public final void setTextVisibility(boolean visible) {
        // Showing restores textColor2; hiding switches to transparent without touching textColor2,
        // and draw then takes its no-shadow branch.
        if (visible) {
            super.setTextColor(textColor2);
        } else {
            super.setTextColor(resources.getColor(android.R.color.transparent));
        }
        textVisible = visible;
    }

    @Override
    public final void setTextColor(int color) {
        // The colour is always remembered, but while the label is hidden the view stays
        // transparent.
        textColor2 = color;
        if (textVisible) {
            super.setTextColor(color);
        } else {
            super.setTextColor(resources.getColor(android.R.color.transparent));
        }
    }
}
