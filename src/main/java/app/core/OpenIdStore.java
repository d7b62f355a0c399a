package app.core;

/**
 * The cached open ids (oaid, vaid, aaid, udid), one slot each.
 */
public final class OpenIdStore {

    private static final OpenIdStore INSTANCE = new OpenIdStore();

    public final IdEntry oaid = new IdEntry("oaid");
    public final IdEntry vaid = new IdEntry("vaid");
    public final IdEntry aaid = new IdEntry("aaid");
    public final IdEntry udid = new IdEntry("udid");

    public static OpenIdStore getInstance() {
        return INSTANCE;
    }
}
