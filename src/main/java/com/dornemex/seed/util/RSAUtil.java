/*
 * Encrypts short text with an RSA public key and returns the result as Base64.
 */
package com.dornemex.seed.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * Encrypts the UTF-8 data with RSA/ECB/PKCS1Padding.
     *
     * @param publicKey Base64 of an X.509 (DER) RSA public key, without PEM header lines
     * @param data      the text to encrypt
     * @return the Base64 of the encrypted bytes
     */
    public static String encryptByPublicKey(String publicKey, String data) throws Exception {
        // The key must be the X.509 SubjectPublicKeyInfo encoding, which is what
        // PublicKey.getEncoded gives for RSA. Invalid Base64 throws IllegalArgumentException.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes at least 11 bytes, so a 2048-bit key accepts at most 256 - 11
        // = 245 bytes of UTF-8 data, and longer input throws. The padding is random, so the same
        // text encrypts differently on each call.
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
