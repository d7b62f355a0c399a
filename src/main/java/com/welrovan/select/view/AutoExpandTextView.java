/*
 * Draws a single line of letters stretched across the view's width. When LauncherFlags.featureL is
 * set, the TextView itself applies a letter spacing found by binary search. Otherwise the view
 * computes an x position for each character and paints every character itself. setHighlights turns
 * SelectItem labels into a string of their first letters colored by selection, and replacing the
 * text fires onTextChanged, which rebuilds the offsets that draw reads. Offsets are also rebuilt
 * when the width changes, when precision changes in init, and on setLines or setMaxLines, both of
 * which pin the view to one line.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.layout.AppConfig;


import scrubber.SelectItem;

public class AutoExpandTextView extends AppCompatTextView {
    /**
     * Width tolerance that ends the letter-spacing search; init reads it from index 1 of the
     * styled attributes, with 0.01 as the default.
     */
    public float precision;
    public TextPaint paint;
    /**
     * X position for each character of the transformed text, filled by computeCharOffsets; while
     * null, draw falls back to normal TextView drawing.
     */
    public float[] charOffsets;
    public Rect bounds;
    public int measuredWidth = 0;
    /**
     * Maps each label passed to setHighlights to its selected flag; entries are only ever added,
     * never removed.
     */
    public final HashMap matchMap = new HashMap();
    /**
     * Color for unselected letters; init may replace it with the theme's integer value for
     * app_select_textcolor.
     */
    public int baseColor = -16777216;
    public int highlightColor = -18637;

    public AutoExpandTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public AutoExpandTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attributeSet, int defStyle) {
        float f = 0.01f;
        if (attributeSet != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AutoExpandTextView, defStyle, 0);
            // Read only when attributes are supplied; otherwise the 0.01 default stays.
            f = styledAttributes.getFloat(1, 0.01f);
            styledAttributes.recycle();
        }
        this.paint = new TextPaint();
        // precision starts at 0, so any nonzero value recomputes offsets here; paint must already
        // exist because computeCharOffsets copies into it.
        if (f != this.precision) {
            this.precision = f;
            computeCharOffsets();
        }
        TypedValue typedValue = new TypedValue();
        int alphaColor = this.baseColor;
        try {
            Resources.Theme theme = getContext().getTheme();
            if (theme != null && theme.resolveAttribute(R.attr.app_select_textcolor, typedValue, true)) {
                // Accepts only TypedValue integer types (16 to 31, which include the color
                // formats); any other type keeps the current baseColor.
                if (typedValue.type >= 16 && typedValue.type <= 31) {
                    alphaColor = typedValue.data;
                }
            }
        } catch (Exception e) {
        }
        this.highlightColor = getResources().getColor(R.color.select_colorPrimary);
        this.baseColor = alphaColor;
    }

    // Binary search for the letter spacing that makes the text fill the target width.
    public static float findLetterSpacing(CharSequence text, TextPaint textPaint, float targetWidth, float low, float high, float precision) {
        // Tries the midpoint of [low, high]. The paint receives it only when featureL is set;
        // otherwise every measurement returns the same width and the search just narrows toward
        // one end.
        float mid = (low + high) / 2.0F;
        if (com.s22.launcher.LauncherFlags.featureL) {
            textPaint.setLetterSpacing(mid);
        }

        float measured = textPaint.measureText(text, 0, text.length());
        // Example: from [0, 100] with precision 0.01 the interval halves on each call (50, 25,
        // 12.5, ...) and drops below 0.01 after 14 halvings. At that point low is returned if the
        // text still reaches the target, otherwise mid.
        if (high - low < precision) {
            if (!(measured < targetWidth)) {
                return low;
            }
        } else {
            // The text is too wide, so the spacing must shrink and the lower half is kept.
            if (measured > targetWidth) {
                return findLetterSpacing(text, textPaint, targetWidth, low, mid, precision);
            }

            if (measured < targetWidth) {
                return findLetterSpacing(text, textPaint, targetWidth, mid, high, precision);
            }
        }

        // Reached when the text exactly fills the target, or when the interval is narrow and the
        // text is still short of it.
        return mid;
    }

    // Computes the x position of every character; without letter spacing support the
    // characters are spread evenly over the available width.
    public final void computeCharOffsets() {
        CharSequence text = this.getText();
        if (!TextUtils.isEmpty(text)) {
            TransformationMethod transformationMethod = this.getTransformationMethod();
            CharSequence transformed = transformationMethod != null ? transformationMethod.getTransformation(text, this) : text;
            // Usable width inside the padding; at zero or below (for example before layout) the
            // existing offsets are kept.
            this.measuredWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            if (this.measuredWidth > 0) {
                // Works on a copy of the view's paint, so trial spacings do not touch the
                // TextView's own paint.
                this.paint.set(this.getPaint());
                this.paint.setTextSize(this.getTextSize());
                // Letter spacing is searched between 0 and 100 ems.
                float spacing = findLetterSpacing(transformed, this.paint, (float) this.measuredWidth, 0.0F, 100.0F, this.precision);
                if (com.s22.launcher.LauncherFlags.featureL) {
                    this.paint.setLetterSpacing(spacing);
                }

                this.charOffsets = new float[transformed.length()];
                for (int i = 0; i < transformed.length(); ++i) {
                    if (i == 0) {
                        // The first entry is half the first character's width, and each later
                        // entry adds that character's full width to the previous one. For example,
                        // widths 10, 12 and 8 give 5, 17 and 25.
                        this.charOffsets[0] = this.paint.measureText(transformed, 0, 1) / 2.0F;
                    } else {
                        this.charOffsets[i] = this.paint.measureText(transformed, i, i + 1) + this.charOffsets[i - 1];
                    }
                }

                // Without letter spacing, characters go into equal slots. slotWidth is an int
                // quotient, and each character is centered in its slot using a width recovered
                // from the first pass. Example: width 260 with 26 characters gives slot 10, so a
                // 6-wide character at index 3 lands at 30 + 2 = 32.
                if (!com.s22.launcher.LauncherFlags.featureL) {
                    if (this.charOffsets.length > 0) {
                        // The clone keeps the first-pass values, because the loop overwrites
                        // charOffsets in place while it still needs the earlier differences.
                        float[] offsets = this.charOffsets.clone();
                        float slotWidth = this.measuredWidth / this.charOffsets.length;

                        for (int i = 0; i < this.charOffsets.length; ++i) {
                            float charWidth;
                            if (i == 0) {
                                charWidth = offsets[0] * 2.0F;
                            } else {
                                charWidth = offsets[i] - offsets[i - 1];
                            }

                            this.charOffsets[i] = slotWidth * (float) i + (slotWidth - charWidth) / 2.0F;
                        }
                    }
                }

                if (com.s22.launcher.LauncherFlags.featureL) {
                    // Applies the found spacing to the TextView itself, so its normal draw
                    // stretches the text.
                    super.setLetterSpacing(spacing);
                }
            }
        }
    }

    public final void setHighlights(ArrayList items) {
        // Cleared first so draw uses normal drawing until setText below fires onTextChanged and
        // recomputes offsets for the new text.
        this.charOffsets = null;
        if (items != null && items.size() != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int size = items.size();

            for (int i = 0; i < size; i++) {
                SelectItem item = (SelectItem) items.get(i);
                if (!TextUtils.isEmpty(item.label)) {
                    // Only the first character of each non-empty label goes into the text; empty
                    // labels add nothing, so the text can be shorter than items.
                    SpannableString firstLetter = new SpannableString(item.label.substring(0, 1));
                    this.matchMap.put(item.label, item.selected);
                    int color;
                    if (item.selected) {
                        color = this.highlightColor;
                    } else {
                        // Keeps baseColor's RGB but forces alpha to 0x4c (76), the same alpha draw
                        // uses for unmatched letters.
                        color = this.baseColor & 0x4cffffff;
                    }

                    firstLetter.setSpan(new ForegroundColorSpan(color), 0, firstLetter.length(), 0);
                    builder.append(firstLetter);
                }
            }

            this.setText(builder);
        } else {
            this.setText("");
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        // With featureL the letter spacing already stretches the text, so the standard TextView
        // drawing is used.
        if (com.s22.launcher.LauncherFlags.featureL) {
            super.draw(canvas);
            return;
        }
        if (this.charOffsets != null) {
            // This path paints every character in baseColor and varies only alpha; the spans from
            // setHighlights matter only for super.draw.
            this.paint.setColor(this.baseColor);
            CharSequence text = this.getText();
            // Bounds of the first character are measured once and cached, so later text does not
            // move the baseline.
            if (this.bounds == null) {
                this.bounds = new Rect();
                this.paint.getTextBounds(text.toString(), 0, 1, this.bounds);
            }

            // Centers vertically with int arithmetic: a glyph box 20 high in a view 60 high gives
            // baseline 40.
            float baseline = (float) ((this.bounds.height() + this.getHeight()) / 2);

            for (int i = 0; i < text.length(); ++i) {
                String letter = String.valueOf(text.charAt(i));
                HashMap matches = this.matchMap;
                boolean matched;
                // Looks up the single character in matchMap; a missing key counts as not selected.
                if (matches.size() > 0 && matches.containsKey(letter)) {
                    matched = (Boolean) matches.get(letter);
                } else {
                    matched = false;
                }

                if (matched) {
                    this.paint.setAlpha(255);
                } else {
                    this.paint.setAlpha(76);
                }

                canvas.drawText(text, i, i + 1, this.charOffsets[i], baseline, this.paint);
            }
        } else {
            super.draw(canvas);
        }

    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Only a change between the new and old width affects offsets; height changes are ignored.
        if (i != i3) {
            this.computeCharOffsets();
        }

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.onTextChanged(charSequence, i, i2, i3);
        this.computeCharOffsets();
    }

    @Override
    public final void setLines(int i) {
        // Whatever count is requested, the view is forced to one line and its offsets are
        // recomputed.
        super.setLines(1);
        this.computeCharOffsets();
    }

    @Override
    public final void setMaxLines(int i) {
        super.setMaxLines(1);
        this.computeCharOffsets();
    }
}
