/*
 * Base for text-button drop targets in the drag bar: subclasses must supply onDropAccepted and may
 * override acceptDrop, which returns false here. setIconResource installs a tinted start icon
 * whose intrinsic size defines getDropTargetRect. onDrop uses that rect to animate the dragged
 * view from its current place into the icon, handing a DispatchRunnable to the animation. The hit
 * rect is extended downward by dragPadding and moved into drag-layer coordinates. launcher and
 * searchBar must be set before a drop, because onDrop and the rect helpers read them.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragControllerLib;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.anime.Interpolators;
import app.weather.DispatchRunnable;

public abstract class ButtonDropTarget extends TextView implements DropTarget, DragControllerLib.DragListenerLib {
    public static final int DEFAULT_FLAGS = 0;
    public final int transitionDuration;
    /**
     * Extra pixels added below the hit rect so drops just under the button still count.
     */
    public final int dragPadding;

    public Launcher launcher;
    public SearchDropTargetBar searchBar;
    public Drawable dropIcon;
    /**
     * Value reported by isDropEnabled; it defaults to false.
     */
    public boolean dropEnabled;
    public int extraPadding = DEFAULT_FLAGS;
    /**
     * Read from the drop-target text-size dimension and used as the square bounds of the icon.
     */
    public final int iconSize;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_FLAGS);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        transitionDuration = resources.getInteger(R.integer.config_dropTargetBgTransitionDuration);
        dragPadding = resources.getDimensionPixelSize(R.dimen.drop_target_drag_padding);
        iconSize = resources.getDimensionPixelSize(R.dimen.drop_target_text_size);
    }

    public abstract void onDropAccepted(DragContext dragContext);

    @Override
    public void onDragStart(DropTargetLib.DragObjectLib dragObjectLib, DragOptions dragOptions) {
    }

    @Override
    public void onDragEnter(DragContext dragContext) {
    }

    @Override
    public final void onDragOver(DropTargetLib.DragObjectLib dragObjectLib) {
    }

    @Override
    public void onDragExit(DropTargetLib.DragObjectLib dragObjectLib) {
    }

    @Override
    public boolean acceptDrop(DragContext dragContext) {
        return false;
    }

    public final Drawable getFirstCompoundDrawable() {
        // Relative drawables are used when supported, so the start slot comes first in RTL; the
        // loop returns the first non-null drawable in start, top, end, bottom order.
        Drawable[] compoundDrawables = LauncherHelper.supportsRelativeDrawables ? getCompoundDrawablesRelative() : getCompoundDrawables();

        for (int i = DEFAULT_FLAGS; i < compoundDrawables.length; i++) {
            if (compoundDrawables[i] != null) {
                return compoundDrawables[i];
            }
        }
        return null;
    }

    public final Rect getDropTargetRect(DragContext dragContext) {
        int originalDragWidth = dragContext.dragView.getMeasuredWidth();
        int originalDragHeight = dragContext.dragView.getMeasuredHeight();

        // Uses the icon's intrinsic size, not the iconSize bounds set in setIconResource.
        int dropWidth = dropIcon.getIntrinsicWidth();
        int dropHeight = dropIcon.getIntrinsicHeight();

        DragLayer dragLayer = launcher.dragLayer;
        Rect dropTargetRect = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(this, dropTargetRect);

        int left, right;

        // In RTL the icon sits against the right edge, inside the right padding; otherwise it sits
        // inside the left padding.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            right = dropTargetRect.right - getPaddingRight();
            left = right - dropWidth;
        } else {
            left = dropTargetRect.left + getPaddingLeft();
            right = left + dropWidth;
        }

        // Centres the icon vertically; for example a measured height of 48 and an icon of 24 give
        // an offset of 12.
        int top = dropTargetRect.top + (getMeasuredHeight() - dropHeight) / 2;
        int bottom = top + dropHeight;

        dropTargetRect.set(left, top, right, bottom);
        // Shifts the rect by half the size difference so a view of drag size ends up centred on
        // the icon; for example a drag width of 96 and an icon of 24 move it 36 px left.
        dropTargetRect.offset(-(originalDragWidth - dropWidth) / 2, -(originalDragHeight - dropHeight) / 2);
        return dropTargetRect;
    }

    public final void setIconResource(int resId) {
        // mutate keeps the tint from changing other users of the same drawable resource.
        dropIcon = getContext().getResources().getDrawable(resId).mutate();
        dropIcon.setBounds(DEFAULT_FLAGS, DEFAULT_FLAGS, iconSize, iconSize);
        // A tint list follows the text colour's states; the fallback fixes the icon to the default
        // text colour.
        if (LauncherHelper.supportsTintList) {
            dropIcon.setTintList(getTextColors());
        } else {
            dropIcon.setColorFilter(getTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN);
        }
        setCompoundDrawables(dropIcon, null, null, null);
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public final boolean isDropEnabled() {
        return dropEnabled;
    }

    @Override
    public void onDrop(DragContext dragContext, DragOptions dragOptions) {
        // Skipping the animation also skips the DispatchRunnable built below.
        if (dragOptions.skipDropAnimation) {
            return;
        }

        final DragLayer dragLayer = launcher.dragLayer;
        DragObjectInfo dragObjectInfo = dragContext.dragView;

        Rect from = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(dragContext.dragView, from);

        Rect to = getDropTargetRect(dragContext);

        // The drop scale is the width ratio; for example a 24 px target and a 96 px drag view give
        // 0.25.
        float scale = (float) to.width() / from.width();
        dragObjectInfo.setAnimatingDrop(true);
        searchBar.isDragEnding = true;
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, DEFAULT_FLAGS + 12, dragContext, dragObjectInfo);

        // Animates for 285 ms with the drop move and fade interpolators, passing dispatchRunnable
        // along with the view.
        dragLayer.animateView(dragContext.dragView, from, to, scale, 0.1f, 0.1f, 285, Interpolators.DROP_MOVE, Interpolators.DROP_FADE, dispatchRunnable, 0, null);
    }

    @Override
    public final void getHitRectRelativeToDragLayer(Rect outRect) {
        super.getHitRect(outRect);
        // Only the bottom is extended, by dragPadding.
        outRect.bottom += dragPadding;

        int[] launcherCoords = new int[2];
        DragLayer dragLayer = launcher.dragLayer;
        LauncherHelper.getCoordInAncestor(this, dragLayer, launcherCoords, false);
        // offsetTo moves the top-left corner to the view's position in the drag layer and keeps
        // the enlarged size.
        outRect.offsetTo(launcherCoords[0], launcherCoords[1]);
    }
}
