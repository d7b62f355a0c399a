package scrubber;

/**
 * One stop of the scrubber's letter strip: its label and whether it is in the highlighted range.
 */
public final class SelectItem {
    public final String label;
    /**
     * Starts false.
     */
    public boolean selected;

    public SelectItem(String label) {
        this.label = label;
    }
}
