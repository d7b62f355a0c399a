package app.iconreset;

/**
 * Passed along with an icon to the icon-shaping calls (IconShapeProcessor.applyIconShape,
 * IconShaper.renderIcon); it carries nothing they read.
 */
public final class DefaultResetter {
}
