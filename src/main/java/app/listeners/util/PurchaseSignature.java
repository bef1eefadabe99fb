package app.listeners.util;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by the store with the app's public key.
 */
public class PurchaseSignature {
    /**
     * True when the signature over signedData verifies with the base64 X.509 RSA key. A key that
     * can't be read throws IOException; a signature that can't be decoded is false.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        try {
            byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            // A key that can't be read is thrown, not returned as false, so it stays apart from a
            // purchase that doesn't verify.
            throw new IOException("Invalid key: " + e, e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // Any failure while verifying, such as base64 that won't decode, gives false rather
            // than an exception.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
