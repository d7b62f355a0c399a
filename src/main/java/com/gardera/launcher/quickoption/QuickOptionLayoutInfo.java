/*
 * Holds quick option popup measurements: nested groups for the arrow, global options, title, deep
 * shortcuts and notifications, plus popup-wide sizes, paddings and margins. A shared instance is
 * reached through INSTANCE, a MainThreadInitializedObject built with LayoutInfoProvider.
 * GlobalOptionView reads globalOptionInfo.iconSize and labelTextSize from it. The nested group
 * references are final and set once in the constructor, while the numeric fields stay 0 until
 * assigned.
 */
package com.gardera.launcher.quickoption;

import android.content.res.Resources;

import com.gardera.launcher.util.MainThreadInitializedObject;

public final class QuickOptionLayoutInfo {

    public static final MainThreadInitializedObject INSTANCE = new MainThreadInitializedObject<>(new LayoutInfoProvider());
    public final GlobalOptionInfo globalOptionInfo;
    public final ArrowInfo arrowInfo;
    public final TitleInfo titleInfo;
    public final DeepShortcutInfo deepShortcutInfo;
    public final NotificationInfo notificationInfo;
    public int paddingEnd;
    public int popupWidth;
    public int cornerRadius;
    public int paddingTop;
    public int paddingBottom;
    public int paddingStart;
    public int horizontalMargin;
    public int smallWidth;
    public int largeWidth;
    public int iconGap;
    public int widgetGap;
    public int horizontalMinMargin;
    public int topMinMargin;
    public int bottomMinMargin;


    /**
     * The constructor is private, so instances come only from create. Every nested group is built
     * here and starts with all its fields at zero.
     */
    private QuickOptionLayoutInfo() {
        super();

        this.arrowInfo = new ArrowInfo();
        this.deepShortcutInfo = new DeepShortcutInfo();
        this.globalOptionInfo = new GlobalOptionInfo();
        this.notificationInfo = new NotificationInfo();
        this.titleInfo = new TitleInfo();
    }

    /**
     * The return type is Object, so callers must cast the result to QuickOptionLayoutInfo.
     */
    public static Object create() {
        return new QuickOptionLayoutInfo();
    }

    public static class ArrowInfo {

        public int width;
        public int height;
    }

    public static class GlobalOptionInfo {

        public int width;
        public int iconSize;
        /**
         * This is a pixel value; GlobalOptionView applies it with COMPLEX_UNIT_PX.
         */
        public float labelTextSize;
        public int height;
    }

    public static class DeepShortcutInfo {

        public int itemSize;
        public float iconScale;
        public int spacing;
        public int left;
        public int top;
        public int height;
        public int horizontalPadding;
        public int bottomPadding;
        public int textLeftPadding;
        public float textSize;
    }

    public static class TitleInfo {
        public int top;
        public int left;
        public int marginStart;
        public int marginEnd;
        public int width;
        public int height;
        public int paddingStart;
        public int paddingEnd;
        public float textSize;
        public int containerHeight;
        public int paddingTop;
        public int paddingBottom;
        public int paddingLeft;
        public int paddingRight;
        public int gapBetweenAppInfo;
        public int appInfoWidth;
        public int appInfoHeight;
    }

    public static class NotificationInfo {
    }

    /**
     * Scales width by the ratio of a dimension resource to height. With a 48px dimension, height
     * 96 and width 200, the result is 48 / 96 * 200 = 100. A zero height returns 0 rather than
     * dividing by zero.
     */
    public static float dimensionRatio(Resources resources, int width, int height, int res) {
        return height == 0 ? 0.0f : ((float) resources.getDimensionPixelSize(res)) / ((float) height) * (float) width;
    }
}
