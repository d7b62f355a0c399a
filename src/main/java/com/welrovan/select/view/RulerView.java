/*
 * A vertical alphabet ruler whose letters depend on the default locale's language, and which
 * scrolls and selects by touch. onSizeChanged spreads any spare height as gaps between letters, or
 * leaves room to scroll when the letters don't fit. onDraw paints letters inside
 * firstHighlight..lastHighlight at full opacity and dims the rest. onTouchEvent updates the scroll
 * offset and turns the touch y into a letter index. When activity is set, it scrolls that
 * activity's appList to the position its sectionIndex holds for the letter.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.Locale;

public class RulerView extends View {
    /**
     * Must be set by the owner for touches to scroll a list; while it is null the ruler still
     * scrolls but selects nothing.
     */
    public ChoseAppsActivity activity;
    public final PaintFlagsDrawFilter smoothFilter;

    public String letters;

    /**
     * Vertical scroll of the ruler content, kept between viewHeight - totalHeight and 0.
     */
    public float offset;
    public float touchStartY;
    public float touchY;

    public final Paint textPaint;

    public float viewHeight;
    /**
     * The letter count times letterHeight, or viewHeight once the letters fit and the spare space
     * has been spread as gap.
     */
    public float totalHeight;
    public float gap;
    public final float letterHeight;

    public final Bitmap selectedIcon;
    public final PorterDuffColorFilter selectedFilter;
    public final PorterDuffColorFilter dimFilter;

    /**
     * Inclusive range of letter indices drawn at full opacity; both start at -1, so at first every
     * letter is dimmed.
     */
    public int firstHighlight;
    public int lastHighlight;


    public RulerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RulerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.offset = 0.0f;
        this.touchStartY = 0.0f;
        this.touchY = 0.0f;
        this.gap = 0.0f;
        this.firstHighlight = -1;
        this.lastHighlight = -1;
        // Swapped in only while the icon bitmap is drawn.
        this.smoothFilter = new PaintFlagsDrawFilter(4, 2);
        this.selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_top_selected);
        String language = Locale.getDefault().getLanguage();
        // Each set puts "@" and "#" before the alphabet, so in the Latin set index 2 is "A".
        if (language.equals(Locale.KOREA.getLanguage())) {
            this.letters = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            this.letters = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            this.letters = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }

        TypedArray typedArray = context.obtainStyledAttributes(R.style.Lib_Ruler_Text, new int[]{android.R.attr.textColor});
        // Text color comes from the Lib_Ruler_Text style, with -16777216 used if it is missing.
        int color = typedArray.getColor(0, -16777216);
        typedArray.recycle();
        letterHeight = context.getResources().getDimension(R.dimen.ruler_font_size);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(color);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Alpha 100 is the dim resting level; highlighted items raise it to 255 and then set it
        // back.
        this.textPaint.setAlpha(100);
        this.selectedFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        // dimFilter uses the same RGB at alpha 100, matching the dimmed text.
        this.dimFilter = new PorterDuffColorFilter(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_IN);
        this.totalHeight = ((float) this.letters.length()) * letterHeight;
        this.textPaint.setTextSize(letterHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Horizontal center; the text is center-aligned on it.
        float width = (float) (getWidth() >> 1);
        float paddingTop = (float) getPaddingTop();
        float paddingBottom = (float) (getHeight() - getPaddingBottom());
        canvas.save();
        // Clips to the padded area so scrolled letters do not draw over the padding.
        canvas.clipRect(0.0f, paddingTop, (float) getWidth(), paddingBottom);
        canvas.translate(0.0f, this.offset);

        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float currentY = -this.textPaint.ascent() + paddingTop;

        for (int i = 0; i < this.letters.length(); i++) {
            String currentLetter = this.letters.substring(i, i + 1);
            // A "1" entry is drawn as the centered icon bitmap, tinted by selectedFilter or
            // dimFilter, and advances by the icon height plus gap.
            if ("1".equals(currentLetter)) {
                canvas.scale(0.8f, 0.8f, (float) (getWidth() / 2), 0.0f);
                float iconX = (float) ((getWidth() - this.selectedIcon.getWidth()) / 2);
                float iconY = currentY - (float) (this.selectedIcon.getHeight() / 2);
                DrawFilter drawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(this.smoothFilter);
                if (i < this.firstHighlight || i > this.lastHighlight) {
                    this.textPaint.setColorFilter(this.dimFilter);
                    canvas.drawBitmap(this.selectedIcon, iconX, iconY, this.textPaint);
                    this.textPaint.setColorFilter(null);
                } else {
                    this.textPaint.setColorFilter(this.selectedFilter);
                    this.textPaint.setAlpha(255);
                    canvas.drawBitmap(this.selectedIcon, iconX, iconY, this.textPaint);
                    this.textPaint.setAlpha(100);
                    this.textPaint.setColorFilter(null);
                }

                canvas.setDrawFilter(drawFilter);
                canvas.restoreToCount(1);
                currentY += this.selectedIcon.getHeight() + this.gap;
            } else if (i < this.firstHighlight || i > this.lastHighlight) {
                // Outside the highlight range the letter keeps the paint's alpha of 100.
                canvas.drawText(currentLetter, width, currentY, this.textPaint);
                currentY += letterHeight + this.gap;
            } else {
                this.textPaint.setAlpha(255);
                canvas.drawText(currentLetter, width, currentY, this.textPaint);
                this.textPaint.setAlpha(100);
                currentY += letterHeight + this.gap;
            }
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 28 letters at 20 px need 560; with viewHeight 700 the gap is 140 / 28 = 5 and
        // totalHeight becomes 700, so the scroll range collapses to zero.
        this.viewHeight = (float) ((getHeight() - getPaddingTop()) - getPaddingBottom());
        this.totalHeight = ((float) this.letters.length()) * letterHeight;
        // When the letters overflow, or there are none, there is no gap and offset can scroll by
        // up to totalHeight - viewHeight.
        if (this.totalHeight >= this.viewHeight || this.letters.length() <= 0) {
            this.gap = 0.0f;
        } else {
            this.gap = (this.viewHeight - this.totalHeight) / ((float) this.letters.length());
            this.totalHeight = this.viewHeight;
        }

        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.isEnabled()) {
            // Redraws on every event while enabled; a disabled view still consumes the event by
            // returning true.
            this.invalidate();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchStartY = motionEvent.getY();
                    this.touchY = motionEvent.getY();
                    super.setPressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.touchY = motionEvent.getY();
                    super.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                // Lift and cancel return at once, so they neither scroll nor select.
                case MotionEvent.ACTION_CANCEL:
                    return true;
                // Any other action resets the drag state and clears the pressed state.
                default:
                    this.touchStartY = 0.0f;
                    this.touchY = 0.0f;
                    super.setPressed(false);
                    return true;
            }

            // Applies the drag since the last event, then moves the start point so each event adds
            // only its own delta.
            this.offset -= this.touchY - this.touchStartY;
            this.touchStartY = this.touchY;
            // Clamps offset into [viewHeight - totalHeight, 0]; when the letters fit, both bounds
            // are 0.
            if (this.offset > 0.0f) {
                this.offset = 0.0f;
            } else if (this.offset < this.viewHeight - this.totalHeight) {
                this.offset = this.viewHeight - this.totalHeight;
            }

            float yParam = motionEvent.getY() - ((float) this.getPaddingTop());
            if (yParam <= 0.0f) {
                yParam = 0.0f;
            } else if (yParam >= this.viewHeight) {
                yParam = this.viewHeight;
            }

            // Example: letterHeight 20, gap 5, offset 0 and a touch 60 px below the top padding
            // give index 60 / 25 = 2.
            int index = (int) ((yParam - this.offset) / (letterHeight + gap));
            if (index < 0) {
                index = 0;
            } else if (index >= this.letters.length()) {
                index = this.letters.length() - 1;
            }

            ChoseAppsActivity chooser = this.activity;
            if (chooser != null) {
                String letter;
                if (index >= 0 && index + 1 <= this.letters.length()) {
                    letter = this.letters.substring(index, index + 1);
                } else {
                    letter = "";
                }

                // sectionIndex maps a letter to a list position; a letter with no entry leaves the
                // list where it is.
                Integer position = (Integer) chooser.sectionIndex.get(letter);
                if (position != null) {
                    RecyclerView appList = chooser.appList;
                    // The layout manager must be a LinearLayoutManager; the target item is placed
                    // at the top with offset 0.
                    if (appList != null && appList.getLayoutManager() != null) {
                        ((LinearLayoutManager) chooser.appList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        }

        return true;
    }

}
