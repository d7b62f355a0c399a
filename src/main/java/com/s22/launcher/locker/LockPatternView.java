/*
 * Draws a 3x3 unlock grid and turns touch gestures into an ordered list of cells. Touches flow
 * from onTouchEvent through moveTo and detectAndAddHit into addCell, which updates the pattern
 * list and the selected grid together and notifies the listener. onDraw reads that shared state,
 * along with the display mode and the last finger position, to paint the path and dots. Instance
 * state saves the cells as a string of digits from '1' to '9' and restores them through
 * setPattern.
 */
package com.s22.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots the user draws an unlock pattern on. Display modes: 1 correct, 2 animate
 * (a pattern shown to the user), 3 wrong (drawn in red, also in stealth mode).
 */
public class LockPatternView extends View {
    /**
     * During a gesture, onPatternCleared fires on every touch down. onPatternStart fires when the
     * first cell is hit. onPatternCellAdded fires for each added cell, including any middle cells
     * filled in automatically. onPatternDetected fires on lift with a copy of the pattern.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives the view's own pattern list, which keeps changing as the gesture goes on, so
         * copy it to keep a snapshot.
         */
        default void onPatternCellAdded(List<LockerEntry> pattern) {
        }

        default void onPatternDetected(List<LockerEntry> pattern) {
        }
    }

    public OnPatternListener onPatternListener;
    public boolean inputEnabled = true;
    public boolean inStealthMode;
    public boolean tactileFeedbackEnabled = true;

    /**
     * pattern and selected are kept in step: selected[row][column] is true exactly for the cells
     * in pattern. setPattern, clearPattern, release and addCell each change both.
     */
    private final ArrayList<LockerEntry> pattern = new ArrayList<>(9);
    private final boolean[][] selected = new boolean[3][3];
    private int displayMode = 1;
    private boolean patternInProgress;
    /**
     * The last finger position; while patternInProgress, the drawn path ends with a line from the
     * last cell to this point.
     */
    private float progressX = -1;
    private float progressY = -1;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Replaces the whole pattern. Each cell's group (row) and index (column) must lie in 0..2, or
     * indexing selected throws.
     */
    public void setPattern(int mode, List<LockerEntry> cells) {
        pattern.clear();
        clearSelection();
        pattern.addAll(cells);
        for (LockerEntry cell : cells) {
            selected[cell.group][cell.index] = true;
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        pattern.clear();
        clearSelection();
        displayMode = 1;
        invalidate();
    }

    public void release() {
        onPatternListener = null;
        pattern.clear();
        clearSelection();
    }

    /**
     * Resets only the grid and leaves pattern alone, so every caller clears pattern as well.
     */
    private void clearSelection() {
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * Only the central 70% band of each cell counts as a hit. For example, with start 0 and size
     * 100, the band is 70 wide: cell 1 spans 115 to 185, and a position of 105 falls in the gap
     * and returns -1.
     */
    private int hitIndex(float pos, float start, float size) {
        float band = size * 0.7f;
        for (int i = 0; i < 3; i++) {
            float from = start + i * size + (size - band) / 2f;
            if (pos >= from && pos <= from + band) {
                return i;
            }
        }
        return -1;
    }

    private LockerEntry detectAndAddHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), cellHeight());
        int column = hitIndex(x, getPaddingLeft(), cellWidth());
        // Already selected cells are rejected, so each cell appears in the pattern at most once.
        if (row < 0 || column < 0 || selected[row][column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            LockerEntry last = pattern.get(pattern.size() - 1);
            int dRow = row - last.group;
            int dColumn = column - last.index;
            // When the jump from the last cell is two rows and/or two columns (or zero on the
            // other axis), the cell between them is added first if it is free. For example, from
            // (0,0) to (0,2) the middle is (0,1), and from (0,0) to (2,2) it is (1,1). A move from
            // (0,0) to (2,1) has a column step of 1, so nothing is filled.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.group + dRow / 2;
                int midColumn = last.index + dColumn / 2;
                if (!selected[midRow][midColumn]) {
                    addCell(LockerEntry.of(midRow, midColumn));
                }
            }
        }
        LockerEntry cell = LockerEntry.of(row, column);
        addCell(cell);
        // Haptic feedback is given once per hit, not for a middle cell filled in on the way.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return cell;
    }

    private void addCell(LockerEntry cell) {
        selected[cell.group][cell.index] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here leaves the event unconsumed when input is off.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch down resets the pattern, even one that misses all cells. In that
                // case patternInProgress stays false until moveTo hits a cell.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                if (detectAndAddHit(x, y) != null) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                }
                progressX = x;
                progressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical samples are handled in order so that a fast swipe does not skip cells
                // lying between reported points.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after lift until the next touch down or
                // clearPattern. The listener gets a copy, so later resets do not change what it
                // holds.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the pattern only while a gesture is still drawing.
                if (patternInProgress) {
                    patternInProgress = false;
                    clearPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x, float y) {
        // A size of exactly 1 means this hit began the pattern. No middle cell can be filled into
        // an empty pattern, so onPatternStart fires once per gesture.
        if (detectAndAddHit(x, y) != null && pattern.size() == 1) {
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        progressX = x;
        progressY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is a tenth of the smaller cell side. For example, a 300x300 view with no
        // padding gives cells of 100, a radius of 10, a stroke of 5 and unselected dots of radius
        // 5.
        float radius = Math.min(cellWidth(), cellHeight()) / 10f;
        // Stealth mode hides the path and the lit dots except in wrong mode (3), which is always
        // shown in red.
        boolean showPath = !inStealthMode || displayMode == 3;
        int pathColor = displayMode == 3 ? Color.RED : Color.WHITE;
        if (showPath && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                LockerEntry cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.index), centerY(cell.group));
                } else {
                    path.lineTo(centerX(cell.index), centerY(cell.group));
                }
            }
            if (patternInProgress) {
                path.lineTo(progressX, progressY);
            }
            pathPaint.setColor(pathColor);
            pathPaint.setStrokeWidth(radius / 2f);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean lit = showPath && selected[row][column];
                dotPaint.setColor(lit ? pathColor : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), lit ? radius : radius / 2f, dotPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is measured as a square using the smaller of the allowed width and height, so
        // cells come out square.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        StringBuilder cells = new StringBuilder();
        for (LockerEntry cell : pattern) {
            // Each cell is encoded as '1' + row*3 + column, so (1,2) becomes '6'.
            cells.append((char) ('1' + cell.group * 3 + cell.index));
        }
        state.serializedPattern = cells.toString();
        state.displayMode = displayMode;
        state.inputEnabled = inputEnabled;
        state.inStealthMode = inStealthMode;
        state.tactileFeedbackEnabled = tactileFeedbackEnabled;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        ArrayList<LockerEntry> cells = new ArrayList<>();
        for (char c : state.serializedPattern.toCharArray()) {
            // This reverses the encoding: '6' - '1' = 5 gives row 5/3 = 1 and column 5%3 = 2.
            // patternInProgress is not saved, so a restored pattern is drawn without a trailing
            // line.
            cells.add(LockerEntry.of((c - '1') / 3, (c - '1') % 3));
        }
        setPattern(state.displayMode, cells);
        inputEnabled = state.inputEnabled;
        inStealthMode = state.inStealthMode;
        tactileFeedbackEnabled = state.tactileFeedbackEnabled;
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        String serializedPattern;
        int displayMode;
        boolean inputEnabled;
        boolean inStealthMode;
        boolean tactileFeedbackEnabled;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them. Booleans travel as ints
         * 1 and 0.
         */
        public SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            inStealthMode = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(inStealthMode ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }
}
