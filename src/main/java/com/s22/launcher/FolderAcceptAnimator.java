package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The ring a folder icon shows in its cell while an item is dragged over it: it grows when the
 * folder can take the item and shrinks back, then leaves the cell layout, when the drag moves on.
 */
public final class FolderAcceptAnimator implements CellLayout.FolderAcceptDrawer {
    public final Launcher launcher;
    public final FolderIcon folderIcon;
    public CellLayout cellLayout;
    public int cellX;
    public int cellY;
    public float outerRingSize;
    public float innerRingSize;
    private ValueAnimator acceptAnimator;
    private ValueAnimator neutralAnimator;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FolderAcceptAnimator(Launcher launcher, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderIcon = folderIcon;
    }

    private ValueAnimator ringAnimator(float from, float to) {
        // Without a folder icon (a shortcut that would become a folder) the ring takes its cell's width.
        final float previewSize = folderIcon == null ? cellLayout.mCellWidth : folderIcon.previewBackground != null
                ? folderIcon.previewBackground.getWidth() : folderIcon.getWidth();
        // The value runs over 0..1. At 1 the outer ring is 1.3 times the preview size and the
        // inner ring 1.15 times: a 100 px preview gives 130 and 115.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(100);
        animator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();
            outerRingSize = (1 + percent * 0.3f) * previewSize;
            innerRingSize = (1 + percent * 0.15f) * previewSize;
            if (cellLayout != null) {
                cellLayout.invalidate();
            }
        });
        return animator;
    }

    public void animateToAcceptState() {
        // The two animators write the same ring sizes, so the running one is cancelled before the
        // other starts.
        if (neutralAnimator != null) {
            neutralAnimator.cancel();
        }
        acceptAnimator = ringAnimator(0f, 1f);
        acceptAnimator.addListener(new FolderIconAnimatorListener(this, 0));
        acceptAnimator.start();
    }

    public void animateToNaturalState() {
        if (acceptAnimator != null) {
            acceptAnimator.cancel();
        }
        // Ends at 0, where both rings are back to the preview's own size.
        neutralAnimator = ringAnimator(1f, 0f);
        neutralAnimator.addListener(new FolderIconAnimatorListener(this, 1));
        neutralAnimator.start();
    }

    /** Draws the outer ring filled and the inner ring as a line, centred on the folder's cell. */
    @Override
    public void drawFolderAccept(Canvas canvas) {
        // The cell's centre: padding plus whole cells and gaps before it, plus half a cell. With
        // padding 10, cellX 2, width 80 and gap 8 this is 10 + 2 * 88 + 40 = 226.
        float centerX = cellLayout.getPaddingLeft() + cellX * (cellLayout.mCellWidth + cellLayout.mWidthGap) + cellLayout.mCellWidth / 2f;
        float centerY = cellLayout.getPaddingTop() + cellY * (cellLayout.mCellHeight + cellLayout.mHeightGap) + cellLayout.mCellHeight / 2f;
        // One paint serves both circles, so style and colour are set again before each draw.
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(0x40FFFFFF);
        canvas.drawCircle(centerX, centerY, outerRingSize / 2, ringPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xA0FFFFFF);
        canvas.drawCircle(centerX, centerY, innerRingSize / 2, ringPaint);
    }
}
