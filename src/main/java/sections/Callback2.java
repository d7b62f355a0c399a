package sections;

/**
 * Gives the key an app label is sorted and sectioned by in the drawer's list.
 */
public interface Callback2 {
    /**
     * Labels are ordered and grouped by this key, not by their shown text.
     */
    String getSortKey(String label);
}
