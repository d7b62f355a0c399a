package r;

/**
 * One colour style of the theme overlay (android.theme.customization.*), as IconProvider collects
 * them; its colours are read through IconProvider.getStyleColor/getStyleTint.
 */
public final class ThemeStyle {
}
