package com.gardera.launcher.popup;

import android.view.View;

/**
 * A view a popup can be anchored to; its icon hides while the popup covers it.
 */
public interface ArrowPopupAnchorView {
    View getView();

    void setIconVisible(boolean visible);
}
