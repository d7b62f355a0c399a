package adid;

/**
 * The advertising id read from Google Play services, with its flags.
 */
public final class AdvertisingInfo {
    public final String advertisingId;
    public final int flags;

    public AdvertisingInfo(String advertisingId, int flags) {
        this.advertisingId = advertisingId;
        this.flags = flags;
    }
}
