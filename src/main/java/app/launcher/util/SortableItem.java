package app.launcher.util;

/**
 * An item ranked by weight; heavier items sort first.
 */
public interface SortableItem {
    /**
     * The only key items are ranked by, so weight 5 sorts before 2.
     */
    int getWeight();
}
