/*
 * Vertical letter index strip: it draws a column of letters, scrolls when the finger drags and the
 * letters don't fit, and reports the letter under the finger to a listener. The constructor picks
 * the letter set from the default locale and sizes each row from a dimension. onSizeChanged
 * spreads any spare height over the rows as itemGap. onDraw and onTouchEvent both step by
 * itemHeight + itemGap, so drawn rows and touched rows line up. selectRange sets the inclusive
 * index range drawn at full opacity, and every other row is drawn dimmed.
 */
package com.s22.launcher.widget;

import app.popup.LetterSelectionListener;

import android.content.Context;
import android.content.res.Resources;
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

import com.s22.launcher.AppsCustomizePagedView;
import com.s22.launcher.PagedViewIcon;
import com.s22.launcher.BaseAppsView;
import com.s22launcher.galaxy.launcher.R;

import java.util.Locale;

import app.prefs.PrefHelper;

public class RulerView extends View {
    /**
     * Applied only while the indicator bitmap is drawn; the canvas's previous draw filter is put
     * back afterwards.
     */
    public final PaintFlagsDrawFilter drawFilter;
    public final Bitmap indicatorBitmap;
    public final Paint paint;
    /**
     * Both filters tint with SRC_IN, so the bitmap keeps its shape but takes the label color;
     * dimFilter uses the same color at alpha 100.
     */
    public final PorterDuffColorFilter selectedFilter;
    public final PorterDuffColorFilter dimFilter;
    public final float itemHeight;


    public String letters;
    public LetterSelectionListener listener;


    /**
     * Vertical translation of the content, kept between availableHeight - contentHeight and 0, so
     * it is zero or negative.
     */
    public float scrollOffset = 0;
    /**
     * Touch point in content coordinates: the clamped finger position minus scrollOffset.
     */
    public float touchPosition = 0;
    /**
     * Total height of all rows; after onSizeChanged it is never less than availableHeight.
     */
    public float contentHeight;
    /**
     * Previous and latest touch Y; their difference is the drag applied on each event.
     */
    public float downY = 0, lastY = 0;
    /**
     * Extra space added to each row's step when the letters alone would not fill the view.
     */
    public float itemGap = 0;
    public float availableHeight;
    /**
     * Inclusive index range of highlighted letters; -1 for both means nothing is highlighted.
     */
    public int selectedStart = -1, selectedEnd = -1;
    /**
     * Static, so the setting is shared by every ruler instance.
     */
    public static boolean singleSelection = true;


    public RulerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final Resources resources = context.getResources();
        final Bitmap indicatorBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_menu_recent_history);
        this.indicatorBitmap = indicatorBitmap;
        
        final int color = PrefHelper.getDrawerIconLabelColor(context);
        
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        // Alpha 100 of 255 is the dim opacity for unselected rows; highlighted rows raise it to
        // 255 while drawing and then set it back.
        paint.setAlpha(100);
        
        final PorterDuff.Mode porterMode = PorterDuff.Mode.SRC_IN;
        final PorterDuffColorFilter selectedFilter = new PorterDuffColorFilter(color, porterMode);
        this.selectedFilter = selectedFilter;
        
        final int dimColor = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));
        this.dimFilter = new PorterDuffColorFilter(dimColor, porterMode);
        // The first flag set is cleared and the second is set, so bitmaps are drawn filtered and
        // without dithering.
        this.drawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);
        
        
        final Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        
        // Default set; a Korean or Russian language locale replaces it with a set of its own that
        // keeps the same two leading symbols.
        String letters = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        
        if (language.equals(Locale.KOREA.getLanguage())) {
            letters = "@#\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
        }
        else  if (language.equals("ru")) {
            letters = "@#\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f";
        }
        
        
        this.letters = letters;
        
        final float itemHeight = getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        this.itemHeight = itemHeight;

        // Provisional value; onSizeChanged recomputes it once the view's height and the gap are
        // known.
        this.contentHeight = letters.length() * itemHeight;
        
        // Text size equals the row height, so each letter fills its row.
        paint.setTextSize(itemHeight);
        this.paint = paint;
    }


    /**
     * Highlights the letters from the start letter to the end letter inclusive.
     */
    public final void selectRange(final String startLetter, final String endLetter,
            final boolean animated) {
        final String letters = this.letters;
        
        final int oldStart = selectedStart;
        final int oldEnd = selectedEnd;
        // Both letters are upper-cased before the lookup, so lower-case input matches the
        // upper-case set.
        final int newStart = letters.indexOf(startLetter.toUpperCase());
        final int newEnd = letters.indexOf(endLetter.toUpperCase());
        
        boolean b = oldStart == newStart;
        
        // Redraws only when the start or the end actually changes.
        if (!b || oldEnd != newEnd) {
            
            // A letter not found in the set falls back to index 1 rather than -1, so the range
            // never stays empty.
            if (newStart == -1) {
                selectedStart = 1;
            }
            else {
                selectedStart = newStart;
            }
            
            if (newEnd == -1) {
                selectedEnd = 1;
            }
            else {
                selectedEnd = newEnd;
            }
            
            // With single selection on and animated true, the range collapses to its start, e.g.
            // indices 2..4 become 2..2.
            if (singleSelection) {
                if (animated) {
                    selectedEnd = selectedStart;
                }
            }
            
            invalidate();
        }
        
    }
    
    
    @Override
    public final void onDraw(final Canvas canvas) {
        
        final Paint paint = this.paint;
        
        final int centerX = getWidth() / 2;
        final int width = getWidth();
        final int max = this.letters.length();
        final int paddingTop = getPaddingTop();
        final int viewHeight = getHeight() - getPaddingBottom();
        
        
        canvas.save();
        // Clips to the area above the bottom padding, then shifts by scrollOffset (zero or
        // negative), so rows scrolled past the top move out of view.
        canvas.clipRect(0, 0, width, viewHeight);
        canvas.translate(0, scrollOffset);
        
        // Ascent is negative, so the first baseline sits one ascent below the top padding and the
        // first glyph's top touches the padding.
        float y = paddingTop - paint.ascent();
        for (int i = 0; i < max; i++) {
            final String s = this.letters.substring(i, i + 1);
            
            
            // An entry "1" is drawn as the indicator bitmap at 80% scale, centred on the current
            // baseline, instead of as text.
            if ("1".equals(s)) {
                canvas.scale(0.8f, 0.8f, width / 2, 0);
                final DrawFilter filter = canvas.getDrawFilter();
                canvas.setDrawFilter(drawFilter);
                
                final Bitmap bitmap = indicatorBitmap;
                if (i >= selectedStart && i <= selectedEnd) {
                    paint.setColorFilter(selectedFilter);
                    paint.setAlpha(255);
                    canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, y - bitmap.getHeight() / 2, paint);
                    paint.setAlpha(100);
                    paint.setColorFilter(null);
                }
                else {
                    paint.setColorFilter(dimFilter);
                    canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, y - bitmap.getHeight() / 2, paint);
                    paint.setColorFilter(null);
                }
                
                // Restores the draw filter that was in place before the bitmap was drawn.
                canvas.setDrawFilter(filter);
                canvas.restoreToCount(1);
                
                // Bitmap rows advance by the bitmap's height rather than by itemHeight.
                y += itemGap + bitmap.getHeight();
                
            }
            else {
                
                boolean b2 = i >= selectedStart && i <= selectedEnd;
                
                if (b2) {
                    paint.setAlpha(255);
                    canvas.drawText(s, centerX, y, paint);
                    paint.setAlpha(100);
                }
                else {
                    canvas.drawText(s, centerX, y, paint);
                }
                // Text rows advance by the row step; e.g. itemHeight 16 and itemGap 4 put
                // baselines 20 px apart.
                y += itemGap + itemHeight;
            }
        }
    }
    
    
    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Example: height 600 with 20 px top and bottom padding gives 560; 28 letters at 16 px
        // need 448, so itemGap = 112 / 28 = 4 and contentHeight becomes 560, leaving no room to
        // scroll. When the letters overflow, itemGap stays 0 and the excess becomes the scroll
        // range.
        availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        
        contentHeight = itemHeight * letters.length();
        if (contentHeight < availableHeight && letters.length() > 0) {
            itemGap = (availableHeight - contentHeight) / letters.length();
            contentHeight = availableHeight;
        }
        else {
            itemGap = 0;
        }
        
        invalidate();
    }
    
    
    /**
     * Truncates a fractional row index and clamps it to 0..numberOfLetters-1; e.g. 6.7 gives 6,
     * -0.3 gives 0, and 30 with 28 letters gives 27. With zero letters it returns -1.
     */
    private static int getSelectedPozition(final float position, final int numberOfLetters) {
        final int selected = (int) position;
        
        if (selected < 0) {
            return 0;
        }
        else if (selected >= numberOfLetters) {
            return numberOfLetters - 1;
        }
        else {
            return selected;
        }
    }
    
    
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        
        // A disabled ruler still consumes the event, so nothing behind it reacts.
        if (!isEnabled()) {
            return true;
        }
        
        invalidate();
        
        final int action = event.getAction();
        switch (action) {
        // Down sets lastY equal to downY, so the offset does not move, but the letter under the
        // finger is still reported below.
        case MotionEvent.ACTION_DOWN: {
            downY = event.getY();
            lastY = event.getY();
            setPressed(true);
            break;
        }
        // On lift or cancel the listener must be an AppsCustomizePagedView, or the cast throws.
        // Each page's highlighted index is reset to -1 and its highlighted icon is turned off, and
        // the method returns before any scrolling or letter report.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // Clear the highlighted icon on every page when the touch ends.
            if (listener != null) {
                final LetterSelectionListener listener = this.listener;
                final AppsCustomizePagedView pageGroup = (AppsCustomizePagedView) listener;
                final int max = pageGroup.getChildCount();
                
                for (int i = 0; i < max; i++) {
                    final BaseAppsView page = (BaseAppsView) pageGroup.getPageAt(i);
                    page.highlightedIndex = -1;
                    if (page.highlightedIcon != null) {
                        ((PagedViewIcon) page.highlightedIcon).setHighlighted(false);
                        page.highlightedIcon = null;
                    }
                }
                
            }
            
            return true;
        }
        case MotionEvent.ACTION_MOVE: {
            // Moving lastY into downY makes each move apply only the distance since the previous
            // event.
            downY = lastY;
            lastY = event.getY();
            setPressed(true);
            break;
        }
        
        // Any other action resets the drag state and clears pressed without reporting a letter.
        default: {
            lastY = 0;
            downY = 0;
            setPressed(false);
            return true;
        }
        }
        
        float scrollOffset = this.scrollOffset;
        // Moving the finger down by d pixels lowers the offset by d. The drag is measured from the
        // previous event, not from the down point.
        scrollOffset = scrollOffset - (lastY - downY);
        this.scrollOffset = scrollOffset;
        
        // Offset 0 shows the first row at the top, and availableHeight - contentHeight shows the
        // last row at the bottom. When the content fits, that lower bound is 0, so the offset
        // stays 0.
        if (scrollOffset > 0) {
            this.scrollOffset = 0;
        }
        else {
            if (scrollOffset < availableHeight - contentHeight) {
                this.scrollOffset = availableHeight - contentHeight;
            }
        }
        
        // Finger position measured from the top padding and clamped to 0..availableHeight.
        final float paddingTop = event.getY() - getPaddingTop();
        final float touchPosition;
        if (paddingTop <= 0) {
            touchPosition = 0;
        }
        else {
            if (paddingTop >= availableHeight) {
                touchPosition = availableHeight;
            }
            else {
                touchPosition = paddingTop;
            }
        }
        
        // Example: a finger 100 px below the padding with scrollOffset -40 gives content position
        // 140; with a 20 px row step that is row 7.
        this.touchPosition = touchPosition - this.scrollOffset;
        
        final float position = this.touchPosition;
        final float itemHeight = this.itemHeight;
        
        final int tempIndex = getSelectedPozition(position / (itemHeight + itemGap), letters.length());
        
        final LetterSelectionListener listener = this.listener;
        if (listener != null) {
            String string = "";
            final int max = letters.length();
            
            // Guards against the -1 that getSelectedPozition returns for an empty letter set; the
            // listener then receives an empty string.
            if (tempIndex >= 0 && tempIndex + 1 <= max) {
                string = letters.substring(tempIndex, tempIndex + 1);
            }
            
            // The listener must be an AppsCustomizePagedView; the letter reaches it through
            // onLetterSelected.
            final AppsCustomizePagedView pageGroup = (AppsCustomizePagedView) listener;
            {
                pageGroup.onLetterSelected(string);
            }
        }
        
        return true;
    }
}
