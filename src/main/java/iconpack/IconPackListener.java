package iconpack;

/**
 * The screen a theme download reports to; the download task updates its download button.
 */
public interface IconPackListener {
}
