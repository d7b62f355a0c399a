package app.blur;

/**
 * A drawable showing the blurred wallpaper; BlurHelper keeps them to refresh when the wallpaper or
 * the blur settings change.
 */
public interface BlurProvider {
}
