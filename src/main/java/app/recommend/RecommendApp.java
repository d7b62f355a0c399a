package app.recommend;

/**
 * One recommended app from the recommend feed: its name, icon, package, track link, description
 * and big resource (image or video) url. Its cached files live in zmob_cache/<package name>.
 */
public final class RecommendApp {
    /**
     * Fields hold exactly what the constructor was given, null included.
     */
    public final String appName;
    public final String iconUrl;
    public final String packageName;
    public final String trackLink;
    public final String description;
    public final String resourceUrl;
    /** The zmob_cache subfolder holding this app's logo and big resource. */
    public final String cacheKey;

    public RecommendApp(String appName, String iconUrl, String packageName, String trackLink,
            String description, String resourceUrl) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.trackLink = trackLink;
        this.description = description;
        this.resourceUrl = resourceUrl;
        // Keyed by package name, so two entries for one package share a cache folder.
        this.cacheKey = packageName;
    }
}
