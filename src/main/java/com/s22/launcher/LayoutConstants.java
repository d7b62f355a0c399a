package com.s22.launcher;

import android.util.Property;
import android.view.View;

/** The axis a home-screen layer (dock, page indicator) is moved along. */
public enum LayoutConstants {
    X(View.TRANSLATION_X),
    Y(View.TRANSLATION_Y);

    /**
     * The view property an animator sets to move a layer along this axis.
     */
    public final Property<View, Float> viewProperty;

    LayoutConstants(Property<View, Float> viewProperty) {
        this.viewProperty = viewProperty;
    }
}
