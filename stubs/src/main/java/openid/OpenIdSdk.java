// Stand-in for the HeyTap OpenID SDK's entry (openid), not the real library: the SDK is never
// initialised here, so callers that need an advertising/open id are refused.
package openid;

public final class OpenIdSdk {

    /** Set by the real SDK's init; nothing initialises the stand-in. */
    public static boolean isInitialized;

    private OpenIdSdk() {
    }
}
