package com.s22.customwidget.freestyle.util;

import android.content.Context;

/**
 * The free-style widget's shape for a style position: 0 ring, 1 heart, 2 square, 3 star (the
 * order of the style picker); any other position gives the ring.
 */
public final class ShapeTemplateFactory {

    private ShapeTemplateFactory() {
    }

    /**
     * Each call makes a new template.
     */
    public static ShapeView.ShapeTemplate decodePosition(Context context, int position) {
        switch (position) {
            case 1:
                return new HeartShapeTemplate(context);
            case 2:
                return new SquareShapeTemplate(context);
            case 3:
                return new StarShapeTemplate(context);
            // Negative or unknown positions also give the ring, so no position leaves the widget
            // without a shape.
            default:
                return new RingShapeTemplate(context);
        }
    }
}
