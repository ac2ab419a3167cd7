/*
 * Signs a string with RSA over a SHA-256 digest and returns the signature as Base64.
 */
package cn.uc.paysdk.framework.common.crypto;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class RsaSigner {
    /** SHA256withRSA over the UTF-8 data, with a Base64 PKCS#8 private key; Base64 result. */
    public static String sign(String data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The basic Base64 decoder rejects line breaks, so a PEM-wrapped key throws here, and so
        // does a key that is not PKCS#8.
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        // The same text must be signed as UTF-8 bytes on both sides, or the signatures will not
        // match.
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
