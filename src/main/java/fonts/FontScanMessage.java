package fonts;

/**
 * One progress report of the font scan: the text shown as title, the fonts found so far, and
 * whether the scan found fonts to list.
 */
public final class FontScanMessage {
    public String text;
    public int count;
    /**
     * Set by the scan itself; nothing here derives it from count.
     */
    public boolean enabled;
}
