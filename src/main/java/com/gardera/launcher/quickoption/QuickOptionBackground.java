/*
 * Contract for a popup background that attaches to a FrameLayout, redraws for a rect and an open
 * state, and takes an outline provider. QuickOptionBlurBackground needs attachTo before the other
 * two calls.
 */
package com.gardera.launcher.quickoption;

import android.graphics.Rect;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

 public interface QuickOptionBackground {

    void updateBackground(Rect rect, boolean opened);

    void setOutlineProvider(ViewOutlineProvider provider);

    void attachTo(FrameLayout layout);
}
