/*
 * Keeps a holographic view's hovering flag in step with its focus. The drawable state is refreshed
 * only when the flag actually changes.
 */
package com.s22.launcher;

import android.view.View;

public final class FocusStateListener implements View.OnFocusChangeListener {
    public final int mode;
    public final View view;

    public FocusStateListener (View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Mode 0 expects a HolographicImageView and any other mode a HolographicLinearLayout; a
        // different view type throws a ClassCastException.
        switch (this.mode) {
            case 0:
                HolographicImageView im = (HolographicImageView)this.view;
                // The view's own isFocused is read instead of the hasFocus argument, and a refresh
                // happens only when it differs from the stored flag.
                if (im.isFocused() != im.hovering) {
                    im.hovering = im.isFocused();
                    im.refreshDrawableState();
                }
                break;
            default:
                HolographicLinearLayout lin = (HolographicLinearLayout)this.view;
                if (lin.isFocused() != lin.hovering) {
                    lin.hovering = lin.isFocused();
                    lin.refreshDrawableState();
                }
        }
    }
}
