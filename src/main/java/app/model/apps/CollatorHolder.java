package app.model.apps;

/**
 * The one shared collator state; hasChineseCollator is true when the platform collator offers
 * Chinese or China locales.
 */
public final class CollatorHolder {
    public static CollatorHolder instance;
    public final boolean hasChineseCollator;

    public CollatorHolder(boolean hasChineseCollator) {
        this.hasChineseCollator = hasChineseCollator;
    }
}
