/*
 * Reads the attributes a style resource defines for the index table ViewStyleable.VIEW_ATTRS and
 * pushes each one onto the given View through its setters. Padding pieces are only collected
 * inside the loop and are resolved into absolute and then relative padding after it. For a
 * TextView, the same style id is then applied a second time as a text appearance. Properties the
 * style does not define are never touched, so the view keeps whatever values it already had.
 */
package app.view.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import v1.ViewStyleable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Applies a style resource's view attributes to a View in code, as layout inflation would.
 */
public abstract class ViewAttrsApplier {

    /**
     * Zero fallback passed to the typed-array getters for the size, timing and enum attributes
     * below.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        new AtomicInteger(1);
    }

    /**
     * Applies the style in three stages in fixed order: per-attribute setters in the order the
     * typed array reports them, then the merged padding, then the text appearance for TextViews.
     */
    public static void applyStyle(int styleRes, View view) {
        Context context = view.getContext();

        // No AttributeSet is passed, so values come only from styleRes and the theme.
        final TypedArray a = context.obtainStyledAttributes(null, ViewStyleable.VIEW_ATTRS, 0, styleRes);
        // getIndexCount counts only attributes that resolved to a value, so the loop visits
        // defined attributes alone and skips the rest.
        int n = a.getIndexCount();

        // -1 marks general, side, top and bottom padding as unset; the checks after the loop use
        // >= 0, so a negative value read from the style is treated the same as no value.
        int padding = -1;

        int left = -1;
        boolean hasLeftPadding = false;
        int right = -1;
        boolean hasRightPadding = false;
        int start = Integer.MIN_VALUE;
        boolean hasStart = false;
        int end = Integer.MIN_VALUE;
        boolean hasEnd = false;
        int top = -1;
        int bottom = -1;

        // attribute indices within ViewStyleable.VIEW_ATTRS
        for (int i = 0; i < n; i++) {
            // getIndex turns the loop counter back into the attribute's position within
            // VIEW_ATTRS, which is what the branches below compare against.
            int attr = a.getIndex(i);
            // The numbers are attribute indices within ViewStyleable.VIEW_ATTRS; reordering that
            // array breaks this mapping.
            if (attr == 3) {
                // A null drawable, as from a style that sets the background to null, removes the
                // view's background through setBackground.
                Drawable background = a.getDrawable(attr);
                view.setBackground(background);
            } else if (attr == 26) {
                // The tint list set here works together with the tint mode from index 27; either
                // may appear without the other.
                view.setBackgroundTintList(a.getColorStateList(attr));
            } else if (attr == 27) {
                // Values match the enum of the framework tint-mode attribute; unknown values leave
                // the tint mode unchanged.
                int value = a.getInt(attr, 3);
                PorterDuff.Mode mode = null;
                // Example: a style value of 5 selects SRC_IN and 14 selects MULTIPLY; the fallback
                // 3 would select SRC_OVER.
                switch (value) {
                    case 3:
                        mode = PorterDuff.Mode.SRC_OVER;
                        break;
                    case 5:
                        mode = PorterDuff.Mode.SRC_IN;
                        break;
                    case 9:
                        mode = PorterDuff.Mode.SRC_ATOP;
                        break;
                    case 14:
                        mode = PorterDuff.Mode.MULTIPLY;
                        break;
                    case 15:
                        mode = PorterDuff.Mode.SCREEN;
                        break;
                    case 16:
                        mode = PorterDuff.Mode.ADD;
                        break;
                }
                if (null != mode) {
                    view.setBackgroundTintMode(mode);
                }
            } else if (attr == 25) {
                // getDimensionPixelOffset truncates the dimension to whole pixels, unlike
                // getDimensionPixelSize, which rounds; the int result is widened to the float
                // elevation.
                int value = a.getDimensionPixelOffset(attr, DEFAULT_VALUE);
                view.setElevation(value);
            } else if (attr == 4) {
                // A general padding value marks both sides as set, but is applied on its own
                // below.
                padding = a.getDimensionPixelSize(attr, -1);
                hasLeftPadding = true;
                hasRightPadding = true;
            } else if (attr == 5) {
                // Example: a style with only a left value of 10px and current padding (1, 2, 3, 4)
                // ends in setPadding(10, 2, 3, 4).
                left = a.getDimensionPixelSize(attr, -1);
                hasLeftPadding = true;
            } else if (attr == 7) {
                right = a.getDimensionPixelSize(attr, -1);
                hasRightPadding = true;
            } else if (attr == 6) {
                top = a.getDimensionPixelSize(attr, -1);
            } else if (attr == 8) {
                bottom = a.getDimensionPixelSize(attr, -1);
            } else if (attr == 23) {
                // MIN_VALUE is the sentinel for unset, since zero and negative start or end
                // padding are valid values.
                start = a.getDimensionPixelSize(attr, Integer.MIN_VALUE);
                // The flag is derived from the value read, not from the attribute's presence, so
                // it stays false when the getter falls back to MIN_VALUE.
                hasStart = (start != Integer.MIN_VALUE);
            } else if (attr == 24) {
                end = a.getDimensionPixelSize(attr, Integer.MIN_VALUE);
                hasEnd = (end != Integer.MIN_VALUE);
            } else if (attr == 18) {
                // The true fallback applies to each boolean attribute in this loop.
                boolean value = a.getBoolean(attr, true);
                view.setScrollbarFadingEnabled(value);
            } else if (attr == 11) {
                int value = a.getDimensionPixelOffset(attr, DEFAULT_VALUE);
                view.setFadingEdgeLength(value);
            } else if (attr == 14) {
                int value = a.getDimensionPixelSize(attr, DEFAULT_VALUE);
                view.setMinimumHeight(value);
            } else if (attr == 13) {
                int value = a.getDimensionPixelSize(attr, DEFAULT_VALUE);
                view.setMinimumWidth(value);
            } else if (attr == 19) {
                boolean value = a.getBoolean(attr, true);
                view.setVerticalFadingEdgeEnabled(value);
            } else if (attr == 17) {
                // The delay and the fade duration at index 16 are passed to the View as
                // milliseconds.
                int value = a.getInteger(attr, DEFAULT_VALUE);
                view.setScrollBarDefaultDelayBeforeFade(value);
            } else if (attr == 16) {
                int value = a.getInteger(attr, DEFAULT_VALUE);
                view.setScrollBarFadeDuration(value);
            } else if (attr == 1) {
                int value = a.getDimensionPixelSize(attr, DEFAULT_VALUE);
                view.setScrollBarSize(value);
            } else if (attr == 2) {
                // Any value outside the four cases below leaves scrollbarStyle null, and the
                // current style is kept.
                int value = a.getInteger(attr, DEFAULT_VALUE);
                Integer scrollbarStyle = null;
                // The values are the framework scrollbar style flag bits, e.g. 16777216 is
                // 0x01000000 for inside-inset.
                switch (value) {
                    case 0:
                        scrollbarStyle = View.SCROLLBARS_INSIDE_OVERLAY;
                        break;
                    case 16777216:
                        scrollbarStyle = View.SCROLLBARS_INSIDE_INSET;
                        break;
                    case 33554432:
                        scrollbarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY;
                        break;
                    case 50331648:
                        scrollbarStyle = View.SCROLLBARS_OUTSIDE_INSET;
                        break;
                }
                if (null != scrollbarStyle) {
                    view.setScrollBarStyle(scrollbarStyle);
                }
            } else if (attr == 15) {
                boolean value = a.getBoolean(attr, true);
                view.setSoundEffectsEnabled(value);
            } else if (attr == 21) {
                int value = a.getInteger(attr, DEFAULT_VALUE);
                // Case numbers 0 to 6 map in order to the View text-alignment constants; any other
                // number is ignored.
                switch (value) {
                    case 0:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                        break;
                    case 1:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                        break;
                    case 2:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        break;
                    case 3:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        break;
                    case 4:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        break;
                    case 5:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        break;
                    case 6:
                        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        break;
                }
            } else if (attr == 20) {
                int value = a.getInteger(attr, DEFAULT_VALUE);
                // Case numbers 0 to 5 map in order to the View text-direction constants; any other
                // number is ignored.
                switch (value) {
                    case 0:
                        view.setTextDirection(View.TEXT_DIRECTION_INHERIT);
                        break;
                    case 1:
                        view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                        break;
                    case 2:
                        view.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                        break;
                    case 3:
                        view.setTextDirection(View.TEXT_DIRECTION_LTR);
                        break;
                    case 4:
                        view.setTextDirection(View.TEXT_DIRECTION_RTL);
                        break;
                    case 5:
                        view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                        break;
                }
            } else if (attr == 10) {
                int value = a.getInteger(attr, DEFAULT_VALUE);
                // 0, 1 and 2 select visible, invisible and gone; any other number leaves
                // visibility unchanged.
                switch (value) {
                    case 0:
                        view.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        view.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        view.setVisibility(View.GONE);
                        break;
                }
            } else if (attr == 22) {
                int value = a.getInteger(attr, DEFAULT_VALUE);
                // The order here is not the same as for text direction: 0 is LTR and 2 is inherit,
                // so the numbers cannot be shared between the two tables.
                switch (value) {
                    case 0:
                        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        break;
                    case 1:
                        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        break;
                    case 2:
                        view.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                        break;
                    case 3:
                        view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                        break;
                }
            } else if (attr == 12) {
                // On views that are not ImageViews, index 12 is read but has no effect.
                if (view instanceof ImageView) {
                    // Resource id 0 is passed through as-is when the attribute has no resource.
                    int resId = a.getResourceId(attr, DEFAULT_VALUE);
                    ((ImageView) view).setImageResource(resId);
                }
            }
        }

        // General padding wins over every side value, and also blocks the relative padding below.
        if (padding >= 0) {
            // Example: general padding 4 together with left 10 gives setPadding(4, 4, 4, 4); the
            // left value is dropped.
            view.setPadding(padding, padding, padding, padding);
        } else if (hasLeftPadding || hasRightPadding) {
            // Each side without a value from the style falls back to the view's current padding,
            // so an unset side keeps its value.
            int sLeft = (hasLeftPadding) ? left : view.getPaddingLeft();
            // Top and bottom apply only with a left or right value, or start or end; alone they
            // are ignored.
            int sTop = (top >= 0) ? top : view.getPaddingTop();
            int sRight = (hasRightPadding) ? right : view.getPaddingRight();
            int sBottom = (bottom >= 0) ? bottom : view.getPaddingBottom();
            view.setPadding(sLeft, sTop, sRight, sBottom);
        }
        // Relative padding runs after absolute padding, so start and end override left and right.
        if (padding < 0 && (hasStart || hasEnd)) {
            // getPaddingStart and getPaddingEnd are read after any absolute setPadding above, so
            // they already reflect left and right values applied in this call. Example: start 6
            // with current padding (1, 2, 3, 4) in left-to-right layout gives
            // setPaddingRelative(6, 2, 3, 4).
            int sStart = (hasStart) ? start : view.getPaddingStart();
            int sTop = (top < 0) ? view.getPaddingTop() : top;
            int sEnd = (hasEnd) ? end : view.getPaddingEnd();
            int sBottom = (bottom < 0) ? view.getPaddingBottom() : bottom;
            view.setPaddingRelative(sStart, sTop, sEnd, sBottom);
        }

        // The array is recycled before the TextView overload reads the style again on its own.
        a.recycle();

        // The TextView overload runs only after the typed array is recycled, so no code reads it
        // after recycling.
        if (view instanceof TextView) {
            applyStyle(styleRes, (TextView) view);
        }
    }

    private static void applyStyle(int styleRes, TextView view) {
        // setTextAppearance reads the text-appearance attributes of the same styleRes, such as
        // text color and size, so one style id drives both view and text properties.
        view.setTextAppearance(view.getContext(), styleRes);
    }
}
