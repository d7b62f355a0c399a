package com.s22.launcher;

import android.content.Context;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gardera.launcher.popup.ArrowPopupAnchorView;

/**
 * One app in the drawer or on the home screen: its icon above its title. The drawer's letter ruler
 * and scroll listener highlight the icon under the finger; a long press on the home screen anchors
 * the quick options popup to it.
 */
public class PagedViewIcon extends TextView implements ArrowPopupAnchorView {
    /**
     * Mirrors the selected state that setHighlighted sets.
     */
    public boolean highlighted;
    /** While set, the icon keeps its selected look. */
    public boolean lockDrawableState;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks this icon as the one the ruler or the finger points at; its drawable state follows. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Refreshes the drawable state right after the selection changes, so the selected look
        // shows at once.
        setSelected(highlighted);
        refreshDrawableState();
    }

    /** Shows the app: its title, its icon above it, the app as tag. */
    public void applyFromApplicationInfo(AppInfo2 info, PagedView renderer) {
        setText(info.title);
        // With no bitmap, the top drawable the view already had stays in place.
        if (info.iconHolder != null && info.iconHolder.bitmap != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconHolder.bitmap), null, null);
        }
        // The tag carries the AppInfo2 back to whoever reads this view.
        setTag(info);
    }

    // ---- The popup's anchor: the icon stays as it is while the popup shows (as FolderIcon) ----

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setIconVisible(boolean visible) {
    }

    @Override
    public float getScaleToResize() {
        // A scale of 1 leaves the icon at its own size under the popup.
        return 1f;
    }

    @Override
    public void stopBounce() {
    }

    @Override
    public String getTitle() {
        // An icon with no text gives an empty title rather than null.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public boolean shouldTextBeVisible() {
        return true;
    }

    @Override
    public void setForceHideDot(boolean forceHideDot) {
    }

    @Override
    public void setTextVisibility(boolean visible) {
        // Alpha 0 hides the title but keeps its space, so the icon above it does not shift.
        setTextColor(getTextColors().withAlpha(visible ? 255 : 0));
    }

    /** The icon drawn above the title, else null. */
    @Override
    public Drawable getIcon() {
        // Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
        // title.
        return getCompoundDrawables()[1];
    }

    @Override
    public boolean canShowView() {
        return true;
    }

    /** The title keeps showing under the popup: no fade. */
    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        return null;
    }
}
