package com.gardera.launcher.views;

/**
 * An icon with a label and a notification dot, each of which can be hidden.
 */
public interface IconLabelDotView {
    void setIconVisible(boolean visible);

    void setForceHideDot(boolean forceHideDot);
}
