package store;

/**
 * Settings of the theme store.
 */
public final class StoreConfig {

    /** The store's display mode; 0 is the default store. */
    public static int mode;

    /**
     * Holds only static settings, so it is never instantiated.
     */
    private StoreConfig() {
    }
}
