/*
 * Prepares Android Keystore objects for fingerprint authentication. The constructor looks up the
 * keystore, an AES key generator from the AndroidKeyStore provider and an AES/CBC/PKCS7Padding
 * cipher, treating each lookup failure as null. It then starts a BackgroundTask with itself and
 * the delegate. createKey generates the "crypto_object_fingerprint_key" AES key with those
 * objects.
 */
package com.s22.launcher.locker;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import com.facebook.ads.internal.dynamicloading.BackgroundTask;

import app.launcher.support.TaggedDelegate;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public final class FingerprintCrypto {
	public Cipher cipher;
	public FingerprintManager.CryptoObject cryptoObject;
	public final KeyGenerator keyGenerator;
	public KeyStore keyStore;

	public FingerprintCrypto(TaggedDelegate taggedDelegate) {
		KeyStore keyStore2;
		KeyGenerator keyGenerator2;
		Cipher cipher2;
		KeyStore keyStore = null;
		try {
			keyStore2 = KeyStore.getInstance("AndroidKeyStore");
		} catch (Throwable th) {
			keyStore2 = keyStore;
		}
		this.keyStore = keyStore2;
		try {
			keyGenerator2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
		} catch (Throwable th2) {
			keyGenerator2 = null;
		}
		this.keyGenerator = keyGenerator2;
		try {
			cipher2 = Cipher.getInstance("AES/CBC/PKCS7Padding");
		} catch (Throwable th3) {
			cipher2 = null;
		}
		this.cipher = cipher2;
		// cryptoObject is built only when all three lookups succeeded; otherwise it stays null.
		if (!(this.keyStore == null || this.keyGenerator == null || this.cipher == null)) {
			this.cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
		}
		new BackgroundTask(this, taggedDelegate).start();
	}

	public static void createKey(FingerprintCrypto fingerprintCrypto) {
		KeyGenerator keyGenerator2 = fingerprintCrypto.keyGenerator;
		try {
			fingerprintCrypto.keyStore.load(null);
			// Purpose 3 combines the encrypt (1) and decrypt (2) flags, and the key requires user
			// authentication before use. Only the listed checked exceptions are wrapped, so a null
			// keyStore or keyGenerator surfaces as a NullPointerException.
			keyGenerator2.init(new KeyGenParameterSpec.Builder("crypto_object_fingerprint_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
			keyGenerator2.generateKey();
		} catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
			throw new RuntimeException(e);
		}
	}
}
