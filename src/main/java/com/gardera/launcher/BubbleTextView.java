/*
 * A launcher view that shows an icon above or beside a label. `bindItemInfo` accepts an item only
 * when it is the very object already set as this view's tag. It then builds the icon through
 * `applyItemInfo` and `applyIcon`, sets the title and accessibility text, and adds install or
 * download progress to that text. Text size and icon size come from the styled icon style and the
 * host's device profile. Text fading runs through `textAlpha`, which every text color setter folds
 * into the color given to `TextView`. Touches on long-clickable views drive a
 * `CheckLongPressHelper` that schedules, cancels or fires long presses.
 */
package com.gardera.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.s22.launcher.AnimationEndListener;
import com.gardera.launcher.dragndrop.DraggableView;
import com.s22.launcher.AppInfo2;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.model.data.PackageItemInfo;
import com.gardera.launcher.model.data.SearchActionItemInfo;
import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.gardera.launcher.popup.ArrowPopupAnchorView;
import com.gardera.launcher.views.IconLabelDotView;

import search.SearchParams;

import app.loadingicon.FastBitmapDrawable;
import app.loadingicon.IconUtils;
import app.loadingicon.TintAnimatorListener;
import app.loadingicon.LoadingIconDrawable;

import com.gardera.launcher.DragViewInfo;

import java.text.NumberFormat;

import app.ui.layout.AppConfig;

public class BubbleTextView extends TextView implements IconLabelDotView, DraggableView, Reorderable, ArrowPopupAnchorView, DraggableViewLib {
    static {
        // The dot scale property is created but not kept.
        new Property(float.class, "dotScale") {
            @Override
            public Object get(Object obj) {
                // Reads the dot offset from `dotState`, the same value `drawDot` checks before
                // drawing anything.
                return ((BubbleTextView) obj).dotState.offset;
            }

            @Override
            public void set(Object obj, Object scale) {
                BubbleTextView view = (BubbleTextView) obj;
                // Invalidating makes the next `onDraw` pick up the new offset.
                view.dotState.offset = (Float) scale;
                view.invalidate();
            }
        };
    }

    /**
     * Animatable text alpha used by `createTextAlphaAnimator`; its setter goes through
     * `setTextAlphaValue`, so each frame re-blends the stored base color.
     */
    public static final Property textAlphaProperty = new Property(Float.class, "textAlpha") {
        @Override
        public Object get(Object obj) {
            return Float.valueOf(((BubbleTextView) obj).textAlpha);
        }

        @Override
        public void set(Object obj, Object alpha) {
            ((BubbleTextView) obj).setTextAlphaValue(((Float) alpha).floatValue());
        }
    };
    /**
     * Host reached by unwrapping the constructor's context; supplies the device profile used for
     * text and icon sizes.
     */
    public final LauncherLib launcher;
    /**
     * Styled attribute index 3: when true the icon sits at the start side through relative
     * compound drawables, otherwise it sits on top.
     */
    public final boolean useRelativeDrawables;
    /**
     * Styled attribute index 1; the constructor treats 0 and 1 specially, and drag bounds use the
     * profile icon size only for 1.
     */
    public final int iconStyle;
    /**
     * Side in pixels of the square bounds given to drawables that have no width yet, and of the
     * area `computeIconBounds` measures for the dot.
     */
    public final int iconSize;
    public final CheckLongPressHelper longPressHelper;
    /**
     * Its offset serves as the dot scale (`drawDot` draws only while it is positive), and its
     * activity Rect is reused as scratch space for icon bounds.
     */
    public final SearchParams dotState;
    /**
     * Base color before `textAlpha` is applied; `TextView` itself holds the blended value.
     */
    public int textColor;
    public FastBitmapDrawable icon;
    public boolean forceHideDot;
    /**
     * True only while `onKeyUp` runs, so `refreshDrawableState` skips refreshes during that call.
     */
    public boolean inKeyUp;
    /**
     * When false, `applyIcon` still records a new icon but does not display it.
     */
    public boolean iconVisible;
    public float textAlpha;
    /**
     * While true, `requestLayout` does nothing.
     */
    public boolean suppressLayout;
    /**
     * Raised only during `bindItemInfo`; `setDrawable` needs it to fade out a loading placeholder.
     */
    public boolean bindingItem;


    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PointF(0.0f, 0.0f);
        new PointF(0.0f, 0.0f);
        iconVisible = true;
        textAlpha = 1.0f;
        suppressLayout = false;
        bindingItem = false;
        // Unwraps at most one `ContextWrapper` layer; if the result is not the host type, the cast
        // below throws.
        Context baseContext = context;
        if (baseContext instanceof ContextWrapper &&
                !(baseContext instanceof LauncherLib)) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        launcher = (LauncherLib) baseContext;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);
        useRelativeDrawables = a.getBoolean(3, false);
        DeviceProfileSub dp = launcher.getDeviceProfile();

        iconStyle = a.getInteger(1, 0);

        int defaultIconSize;
        // Style 0 uses the profile label size and padding. Style 1 shows only the icon, with zero
        // text size, no padding and the profile icon size. Every other style falls back to the
        // static icon size.
        if (iconStyle == 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dp.iconTextSizePx);
            setCompoundDrawablePadding(dp.drawablePadding);
            defaultIconSize = DeviceProfileSub.sIconSizePx;
        } else if (iconStyle == 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
            setCompoundDrawablePadding(0);
            defaultIconSize = dp.iconSizePx;
        } else if (iconStyle == 5) {
            defaultIconSize = DeviceProfileSub.sIconSizePx;
        } else {
            defaultIconSize = DeviceProfileSub.sIconSizePx;
        }

        // Styles other than 1 use the profile text size; style 1 keeps its zero text size.
        if (iconStyle != 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dp.iconTextSizePx);
        }

        a.getBoolean(0, false);

        // An explicit dimension at index 2 overrides the style-derived default.
        iconSize = a.getDimensionPixelSize(2, defaultIconSize);
        a.recycle();

        // No listener is given, so a long press goes through this view's own `performLongClick`.
        longPressHelper = new CheckLongPressHelper(this,null);

        dotState = new SearchParams();
        dotState.activity = new Rect();

        // Labels end in an ellipsis until focused; `onFocusChanged` switches between this and
        // marquee.
        setEllipsize(TextUtils.TruncateAt.END);
        // The superclass constructor may set a color through the overridden `setTextColor` while
        // `textAlpha` is still zero, which would blend it to transparent. Re-applying alpha 1
        // restores the stored color.
        setTextAlphaValue(1);


    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * Shows `d` as the compound drawable and gives it `iconSize` square bounds if it has no width.
     * An existing loading placeholder replaced during a bind has its tint alpha faded to zero over
     * 375 ms.
     */
    public void setDrawable(Drawable d) {
        // Layout is suppressed only when an icon already exists, so placing the very first icon
        // still requests layout.
        suppressLayout = icon != null;
        if (d.getBounds().width() <= 0) {
            d.setBounds(0, 0, iconSize, iconSize);
        }
        if (useRelativeDrawables) {
            setCompoundDrawablesRelative(d, null, null, null);
        } else {
            setCompoundDrawables(null, d, null, null);
        }

        // `icon` still holds the previous drawable here, because `applyIcon` assigns the new one
        // only after this call returns.
        if (icon != null && icon instanceof LoadingIconDrawable && bindingItem) {
            // Animate when replacing the placeholder icon
            LoadingIconDrawable loadingIconDrawable = (LoadingIconDrawable) icon;
            int tintColor = loadingIconDrawable.paint.getColor();
            // Runs from the placeholder tint's own alpha down to zero; for example, a tint with
            // alpha 200 steps from 200 to 0.
            ValueAnimator va = ValueAnimator.ofInt(Color.alpha(tintColor), 0);
            va.setDuration(375);
            va.addUpdateListener(new TintAnimatorListener(d, tintColor));
            va.addListener(new AnimationEndListener(d, 7));
            va.start();
        }
        suppressLayout = false;
    }

    /**
     * Builds a fresh icon from the item's holder and matches its disabled filter to the item. It
     * then installs the icon and title. A disabled item gets its content description wrapped in
     * the disabled-app string.
     */
    public final void applyItemInfo(ItemInfoWithIcon info) {
        boolean isCompact = iconStyle == 0 || iconStyle == 2;
        Context context = getContext();
        FastBitmapDrawable iconDrawable;
        if (isCompact) {
            iconDrawable = info.iconHolder.newIcon(context);
        } else {
            iconDrawable = info.iconHolder.newIcon(context);
        }
        final boolean isDisabled = info.isDisabled();
        // The filter is rebuilt only when the disabled state actually changes.
        if (iconDrawable.isDisabled != isDisabled) {
            iconDrawable.isDisabled = isDisabled;
            iconDrawable.updateFilter();
        }

        ColorUtils.compositeColors(IconUtils.withAlpha(Color.WHITE, (int) 137.70001F), iconDrawable.iconColor);

        applyIcon(iconDrawable);

        setText(info.title);
        if (info.contentDescription != null) {
            setContentDescription(info.isDisabled()
                    ? getContext().getString(com.s22launcher.galaxy.launcher.R.string.disabled_app_label, info.contentDescription)
                    : info.contentDescription);
        }
    }

    @Override
    public final boolean canShowView() {
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // The helper's posted check is separate from the platform's long-press handling, so it is
        // removed here too.
        longPressHelper.cancelPendingCheck();
    }

    @Override
    public final ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        // Fades toward 1 only when fading in and the tagged container allows text; otherwise it
        // fades toward 0, so a fade-in on a hidden-label container still ends invisible.
        float toAlpha = shouldTextBeVisible() && fadeIn ? 1f : 0f;
        return ObjectAnimator.ofFloat(this, textAlphaProperty, toAlpha);
    }

    public void drawDot(Canvas canvas) {
        // Returns when the dot is force-hidden or the offset is zero, negative or NaN, since NaN
        // also fails the > 0 test.
        if (forceHideDot || !(dotState.offset > 0f)) {
            return;
        }

        Rect iconBounds = (Rect) dotState.activity;
        computeIconBounds(this, iconBounds, iconSize);

        canvas.translate(getScrollX(), getScrollY());
        // Drawing the dot itself is not supported here.
        throw new NullPointerException();
    }

    /**
     * Scales the base color's own alpha by `textAlpha`. For example, base alpha 200 at `textAlpha`
     * 0.5 gives round(100.0) = 100. A `textAlpha` of 0 returns 0 directly, which is fully
     * transparent.
     */
    public final int getTextColorWithAlpha() {
        if (textAlpha == 0f) {
            return 0;
        }
        return IconUtils.withAlpha(textColor, Math.round(textAlpha * Color.alpha(textColor)));
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace + 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDot(canvas);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction,
                                        Rect previouslyFocusedRect) {
        // A focused label scrolls as a marquee so truncated text can be read; losing focus returns
        // to the end ellipsis.
        setEllipsize(focused ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Drawable state is not refreshed while the key-up is being handled.
        inKeyUp = true;
        boolean result = super.onKeyUp(keyCode, event);
        inKeyUp = false;
        // One refresh after the key-up completes replaces those skipped while it ran.
        refreshDrawableState();
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Refusing a down event that lands in the padding means this view receives no further
        // events for that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                isOutsidePadding(event.getX(), event.getY())) {
            return false;
        }
        // `TextView` still handles the event for press and click feedback; this branch then drives
        // the long-press timer and always reports the event as consumed.
        if (isLongClickable()) {
            super.onTouchEvent(event);
            CheckLongPressHelper longPressHelper = this.longPressHelper;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancelling first drops any check left over from an earlier gesture before a
                    // new one is posted.
                    longPressHelper.cancelPendingCheck();
                    longPressHelper.schedulePendingCheck();

                        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                                && AppConfig.mouseEnabled && event.isButtonPressed(MotionEvent.BUTTON_SECONDARY)) {
                            // A stylus button press triggers the long press right away
                            longPressHelper.performLongPressCheck();
                        }

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressHelper.cancelPendingCheck();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    final float x = event.getX();
                    final float y = event.getY();
                    // Moving outside the view bounds widened by touch slop abandons the pending
                    // long press. The stylus shortcut applies only while a check is still pending.
                    if (!AppConfig.isPointWithinViewBounds(longPressHelper.view, x, y, longPressHelper.touchSlop)) {
                        longPressHelper.cancelPendingCheck();
                    } else if (longPressHelper.pendingCheck != null) {

                            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                                    && AppConfig.mouseEnabled && event.isButtonPressed(MotionEvent.BUTTON_SECONDARY)) {
                                // A stylus button press triggers the long press right away
                                longPressHelper.performLongPressCheck();
                            }

                    }
                    return true;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Passes the aggregated visibility to the icon without asking it to restart its animation.
        if (icon != null) {
            icon.setVisible(isVisible, false);
        }
    }

    @Override
    public final boolean shouldTextBeVisible() {
        Object tag = getTag();
        ItemInfo info = null;
        if (tag instanceof ItemInfo) {
            info = (ItemInfo) tag;
        }
        // Text shows for untagged views and for any container except -101 and -103.
        return info == null || (info.container != -101L &&
                info.container != -103L);
    }

    @Override
    public final DragViewInfo prepareDrawDragView() {
        // Snaps any running icon scale back to 1 and hides the dot, so the drag preview shows the
        // plain icon at its resting size.
        final FastBitmapDrawable icon = this.icon;
        if (icon != null) {
            Animator scaleAnimator = icon.scaleAnimator;
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                icon.scaleAnimator = null;
            }
            icon.scale = 1.0f;
            icon.invalidateSelf();
        }
        setForceHideDot(true);
        return new DragViewInfo(0);
    }

    @Override
    public final void refreshDrawableState() {
        if (!inKeyUp) {
            super.refreshDrawableState();
        }
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    @Override
    public final void setForceHideDot(boolean forceHideDot) {
        // Repeated values are ignored. Only hiding invalidates; after un-hiding, the dot appears
        // at the next redraw from another cause.
        if (this.forceHideDot == forceHideDot) {
            return;
        }
        this.forceHideDot = forceHideDot;
        if (forceHideDot) {
            invalidate();
        }
    }

    @Override
    public final void setIconVisible(boolean visible) {
        iconVisible = visible;
        // Hiding snaps any running scale animation back to 1, so the icon is at rest if it is
        // shown again.
        if (!visible) {
            FastBitmapDrawable icon = this.icon;
            if (icon != null) {
                Animator scaleAnimator = icon.scaleAnimator;
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                    icon.scaleAnimator = null;
                }
                icon.scale = 1.0f;
                icon.invalidateSelf();
            }
        }
        setDrawable(visible ? icon : new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setTextColor(int color) {
        // Stores the base color; `TextView` receives it with `textAlpha` applied.
        textColor = color;
        super.setTextColor(getTextColorWithAlpha());
    }

    @Override
    public final void setTextColor(ColorStateList colors) {
        textColor = colors.getDefaultColor();
        // At full alpha the whole state list is kept, so state-dependent colors still apply.
        // Otherwise only the default color, faded, is used.
        if (Float.compare(textAlpha, 1f) == 0) {
            super.setTextColor(colors);
        } else {
            super.setTextColor(getTextColorWithAlpha());
        }
    }

    public final void setTextAlphaValue(float value) {
        // Each change re-blends the stored base color, so successive fades do not compound.
        textAlpha = value;
        super.setTextColor(getTextColorWithAlpha());
    }

    @Override
    public void setTextVisibility(boolean visible) {
        setTextAlphaValue(visible ? 1f : 0f);
    }

    public boolean isOutsidePadding(float x, float y) {
        // Edges count as inside: with `paddingTop` 10, y = 10 is inside and y = 9.5 is outside.
        return y < getPaddingTop() ||
                x < getPaddingLeft() ||
                y > getHeight() - getPaddingBottom() ||
                x > getWidth() - getPaddingRight();
    }

    /**
     * Called after the tag is set for app and package items; it does nothing in this class.
     */
    public void syncTagInfo() {
    }

    public final void bindItemInfo(ItemInfoWithIcon info) {
        // Reference equality: a call for an item this view no longer carries as its tag is ignored
        // entirely.
        if (getTag() == info) {
            suppressLayout = true;
            // `bindingItem` stays raised through the whole bind so `setDrawable` can fade a
            // loading placeholder. `setDrawable` lowers `suppressLayout` itself once the icon is
            // placed.
            bindingItem = true;

            // Asks the platform to prepare the icon bitmap for drawing before it is shown.
            info.iconHolder.bitmap.prepareToDraw();

            // Runtime status 0xc00: installing or downloading
            if (info instanceof AppInfo2) {
                AppInfo2 appInfo = (AppInfo2) info;
                applyItemInfo(appInfo);
                super.setTag(appInfo);

                syncTagInfo();

                // The item's progress is used only while an install or download bit (0xc00 = 0x400
                // | 0x800) is set. Otherwise 100 is passed, which `updateProgressDescription`
                // ignores because it checks the same bits.
                int progressPercent = (appInfo.runtimeStatusFlags & 0xc00) != 0 ?
                        appInfo.progress : 100;
                updateProgressDescription(appInfo, progressPercent);
            } else if (info instanceof WorkspaceItemInfo) {
                WorkspaceItemInfo workspaceItemInfo = (WorkspaceItemInfo) info;
                applyItemInfo(workspaceItemInfo);
                setTag(workspaceItemInfo);

                int progressPercent = (workspaceItemInfo.runtimeStatusFlags & 0xc00) != 0 ?
                        workspaceItemInfo.progress : 100;
                updateProgressDescription(workspaceItemInfo, progressPercent);
            } else if (info instanceof PackageItemInfo) {
                PackageItemInfo packageItemInfo = (PackageItemInfo) info;
                applyItemInfo(packageItemInfo);
                super.setTag(packageItemInfo);
                syncTagInfo();

                int progressPercent = (packageItemInfo.runtimeStatusFlags & 0xc00) != 0 ?
                        packageItemInfo.progress : 100;
                updateProgressDescription(packageItemInfo, progressPercent);
            } else if (info instanceof SearchActionItemInfo) {
                SearchActionItemInfo searchActionItemInfo = (SearchActionItemInfo) info;
                applyItemInfo(searchActionItemInfo);
                // Search action items get no progress description.
                setTag(searchActionItemInfo);
            }
            suppressLayout = false;
            bindingItem = false;
        }
    }

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    @Override
    public final float getScaleToResize() {
        return 1f;
    }

    @Override
    public final void stopBounce() {

    }

    @Override
    public final void getSourceVisualDragBounds(Rect bounds) {
        DeviceProfileSub dp = launcher.getDeviceProfile();
        // Style 1 measures with the profile icon size, like its constructor default, and other
        // styles use the static size. Both ignore an `iconSize` attribute override.
        computeIconBounds(this, bounds, iconStyle != 1 ?
                DeviceProfileSub.sIconSizePx : dp.iconSizePx);
    }

    @Override
    public final void getWorkspaceVisualDragBounds(Rect bounds) {
        launcher.getDeviceProfile();
        // Always uses the static icon size, whatever the style.
        computeIconBounds(this, bounds, DeviceProfileSub.sIconSizePx);
    }

    @Override
    public final String getTitle() {
        // Null and empty text both give an empty string.
        return TextUtils.isEmpty(getText()) ? "" : getText().toString();
    }

    public final void updateProgressDescription(ItemInfoWithIcon info, int progress) {
        // 0x400: installing, 0x800: downloading
        if ((info.runtimeStatusFlags & 0xc00) != 0) {
            // `progress` is a whole percent: 45 becomes 0.45, formatted with the default locale's
            // percent format, for example 45% in English.
            String progressPercentage = NumberFormat.getPercentInstance().format((double) progress * 0.01);
            Context context = getContext();
            // Installing is checked first, so it wins when both bits are set.
            if ((info.runtimeStatusFlags & 0x400) != 0) {
                setContentDescription(context.getString(com.s22launcher.galaxy.launcher.R.string.app_installing_title, info.title,progressPercentage));
            } else if ((info.runtimeStatusFlags & 0x800) != 0) {
                setContentDescription(context.getString(com.s22launcher.galaxy.launcher.R.string.app_downloading_title, info.title,progressPercentage));
            }
        }
    }

    /**
     * Centers an `iconSize` square horizontally and pins its top to the top padding. For example,
     * width 200, size 120 and `paddingTop` 8 give (40, 8, 160, 128). Integer division drops half a
     * pixel when the gap is odd.
     */
    public static void computeIconBounds(BubbleTextView view, Rect outBounds, int iconSize) {
        int top = view.getPaddingTop();
        int left = (view.getWidth() - iconSize) / 2;
        int right = left + iconSize;
        outBounds.set(left, top, right, top + iconSize);
    }

    public final void applyIcon(FastBitmapDrawable newIcon) {
        // The icon is recorded even while hidden, so `setIconVisible(true)` can show it later.
        if (iconVisible) {
            setDrawable(newIcon);
        }
        icon = newIcon;
        if (newIcon != null) {
            // The new icon starts visible only if the window is visible and the view is shown.
            newIcon.setVisible(getWindowVisibility() == View.VISIBLE && isShown(), false);
        }
    }

    public interface BubbleTextShadowHandler {}
}
