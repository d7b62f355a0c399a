package com.gardera.launcher.popup;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view a popup can be anchored to; its icon hides while the popup covers it.
 */
public interface ArrowPopupAnchorView {
    View getView();

    /**
     * Hides the icon while the popup covers it and shows it again afterwards.
     */
    void setIconVisible(boolean visible);

    float getScaleToResize();

    void stopBounce();

    String getTitle();

    boolean shouldTextBeVisible();

    void setForceHideDot(boolean forceHideDot);

    void setTextVisibility(boolean visible);

    Drawable getIcon();

    boolean canShowView();

    /**
     * fadeIn picks the direction: true fades the label in, false fades it out.
     */
    ObjectAnimator createTextAlphaAnimator(boolean fadeIn);
}
