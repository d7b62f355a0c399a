package app.icon2;

import android.graphics.Path;

/**
 * The icon shapes and shaping styles, each with an outline on a 100x100 box.
 *
 * PLACEHOLDER OUTLINES: the first commit has no outline data for these shapes (no path string in
 * any file or resource), so every outline here is a plain placeholder for that missing art: a
 * circle for CIRCLE, a square for the square names, and a rounded square for every other name
 * (squircle, rounded and the named shapes such as flowers, fire or butterfly alike).
 */
public enum ColorMode {
    DEFAULT(Outline.ROUNDED_SQUARE),
    NONE(Outline.SQUARE),
    ROUNDED(Outline.ROUNDED_SQUARE),
    ACTIVE(Outline.ROUNDED_SQUARE),
    PRIMARY(Outline.ROUNDED_SQUARE),
    SECONDARY(Outline.ROUNDED_SQUARE),
    CONVERTED_STYLE(Outline.ROUNDED_SQUARE),
    EXEMPT_STYLE(Outline.ROUNDED_SQUARE),
    SKIPPED_STYLE(Outline.ROUNDED_SQUARE),
    NO_INSET_SHAPE(Outline.ROUNDED_SQUARE),
    OUTLINE_SHAPE(Outline.ROUNDED_SQUARE),
    OUTLINE_ALIAS_SHAPE(Outline.ROUNDED_SQUARE),
    SWEEP_SHAPE(Outline.ROUNDED_SQUARE),
    TOLERANT_SHAPE(Outline.ROUNDED_SQUARE),
    UNTINTED_SHAPE(Outline.ROUNDED_SQUARE),
    AMBER(Outline.ROUNDED_SQUARE),
    BUTTERFLY(Outline.ROUNDED_SQUARE),
    CIRCLE(Outline.CIRCLE),
    CLOUD(Outline.ROUNDED_SQUARE),
    FIRE(Outline.ROUNDED_SQUARE),
    FRIED_EGG(Outline.ROUNDED_SQUARE),
    HEART(Outline.ROUNDED_SQUARE),
    HIVE(Outline.ROUNDED_SQUARE),
    HEXAGON(Outline.ROUNDED_SQUARE),
    IOS_ROUNDSQ(Outline.ROUNDED_SQUARE),
    FOUR_LEAF(Outline.ROUNDED_SQUARE),
    FLOWER_1(Outline.ROUNDED_SQUARE),
    FLOWER_2(Outline.ROUNDED_SQUARE),
    FLOWER_3(Outline.ROUNDED_SQUARE),
    FLOWER_4(Outline.ROUNDED_SQUARE),
    FLOWER_5(Outline.ROUNDED_SQUARE),
    FLOWER_6(Outline.ROUNDED_SQUARE),
    FLOWER_7(Outline.ROUNDED_SQUARE),
    FLOWER_8(Outline.ROUNDED_SQUARE),
    FLOWER_9(Outline.ROUNDED_SQUARE),
    FLOWER_10(Outline.ROUNDED_SQUARE),
    FLOWER_11(Outline.ROUNDED_SQUARE),
    FLOWER_12(Outline.ROUNDED_SQUARE),
    LEMON(Outline.ROUNDED_SQUARE),
    MANGO(Outline.ROUNDED_SQUARE),
    MILK(Outline.ROUNDED_SQUARE),
    OCTAGON(Outline.ROUNDED_SQUARE),
    TEARDROP(Outline.ROUNDED_SQUARE),
    ROUND_PENTAGON(Outline.ROUNDED_SQUARE),
    ROUND_RECTANGLE(Outline.ROUNDED_SQUARE),
    ROUND_SQUARE(Outline.ROUNDED_SQUARE),
    SHAPE1(Outline.ROUNDED_SQUARE),
    SHAPE2(Outline.ROUNDED_SQUARE),
    SHAPE3(Outline.ROUNDED_SQUARE),
    SHAPE4(Outline.ROUNDED_SQUARE),
    SHAPE5(Outline.ROUNDED_SQUARE),
    SHAPE6(Outline.ROUNDED_SQUARE),
    SHAPE7(Outline.ROUNDED_SQUARE),
    SHAPE8(Outline.ROUNDED_SQUARE),
    SHAPE9(Outline.ROUNDED_SQUARE),
    SHAPE10(Outline.ROUNDED_SQUARE),
    SHAPE11(Outline.ROUNDED_SQUARE),
    SHAPE12(Outline.ROUNDED_SQUARE),
    SHAPE13(Outline.ROUNDED_SQUARE),
    SHAPE14(Outline.ROUNDED_SQUARE),
    SHAPE15(Outline.ROUNDED_SQUARE),
    SQUARE(Outline.SQUARE),
    SQUARE_SMALL_CORNER(Outline.SQUARE),
    SQUIRCLE(Outline.ROUNDED_SQUARE),
    STAMP(Outline.ROUNDED_SQUARE),
    STAR(Outline.ROUNDED_SQUARE),
    STAR_12(Outline.ROUNDED_SQUARE),
    SUGAR(Outline.ROUNDED_SQUARE),
    TOAST(Outline.ROUNDED_SQUARE);

    /** The mode whose outline stands in when another outline can't be read. */
    public static final ColorMode defaultMode = DEFAULT;

    public final Shape shape;
    public final Shape pathData;
    /** How large the icon is drawn inside the outline. */
    public final float iconScale = 1.0f;

    ColorMode(Outline outline) {
        this.shape = outline;
        this.pathData = outline;
    }

    public float getScale() {
        return 1.0f;
    }

    public float getPathScale() {
        return 1.0f;
    }

    /** Every shaping mode but NONE draws an adaptive (full-bleed, clipped) icon. */
    public boolean isAdaptive() {
        return this != NONE;
    }

    public boolean isEnabled() {
        return this != NONE;
    }

    public boolean matches(ColorMode other) {
        return this == other;
    }

    /** Placeholder outlines on the 100x100 box (see the note at the top). */
    enum Outline implements Shape {
        CIRCLE, SQUARE, ROUNDED_SQUARE;

        @Override
        public String getKey() {
            return name().toLowerCase();
        }

        @Override
        public Path getPath() {
            Path path = new Path();
            switch (this) {
                case CIRCLE:
                    path.addCircle(50f, 50f, 50f, Path.Direction.CW);
                    break;
                case SQUARE:
                    path.addRect(0f, 0f, 100f, 100f, Path.Direction.CW);
                    break;
                default:
                    path.addRoundRect(0f, 0f, 100f, 100f, 25f, 25f, Path.Direction.CW);
                    break;
            }
            return path;
        }
    }
}
