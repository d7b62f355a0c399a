package app.prime;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature (SHA1withRSA over the original JSON) against the app's Play
 * licence key. The key is not part of this project, so with it empty no purchase verifies.
 */
public final class PurchaseVerifier {
    /** Base64 of the app's Play licence public key (not in the project). */
    static final String BASE64_PUBLIC_KEY = "";

    private PurchaseVerifier() {
    }

    public static boolean verifyPurchase(String signedData, String signature) throws IOException {
        // Missing input returns false with a warning instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
            Log.w("PurchaseVerifier", "Purchase verification failed: missing data or key.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, UTF-8 on Android, which must match the
            // bytes that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return false;
        } catch (java.security.GeneralSecurityException e) {
            // A key that cannot be parsed, or an error thrown by verify, surfaces as IOException.
            // A signature that does not match returns false.
            throw new IOException("Invalid key or signature", e);
        }
    }
}
