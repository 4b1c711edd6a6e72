/*
 * Encrypts and decrypts strings with AES-GCM and a 128-bit tag, as Base64 text whose first 16
 * bytes are the IV and whose remaining bytes are the ciphertext plus tag. The key string's bytes
 * are used directly as the AES key, so their count must be a valid AES key length. The
 * 32-character hex key made in createApp gives 32 bytes, which is AES-256. Both methods print the
 * stack trace and return null on any failure.
 */
package com.dornemex.seed.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String CIPHER_GCM_ALGORITHM = "AES/GCM/NoPadding";


    /**
     * 加密
     *
     * @param AESKey
     * @param plainText
     * @return
     */
    public static String encryptGCM(String AESKey, String plainText) {
        try {
            String randstring = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            Random random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            // The IV is 16 random alphanumeric characters, all ASCII, so UTF-8 encodes them to
            // exactly 16 bytes.
            for (int i = 0; i < 16; i++) {
                int number = random.nextInt(randstring.length());
                sb.append(randstring.charAt(number));
            }
            byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);

            Cipher cipher = Cipher.getInstance(CIPHER_GCM_ALGORITHM);
            SecretKeySpec secretKey = new SecretKeySpec(AESKey.getBytes(), "AES");
            GCMParameterSpec spec = new GCMParameterSpec(128, bytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);
            byte[] encryptAesBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            // The output is the IV followed by the ciphertext and tag. For example, a 10-byte
            // plaintext gives 16 + 10 + 16 = 42 bytes, which is 56 Base64 characters.
            byte[] content = new byte[bytes.length + encryptAesBytes.length];
            System.arraycopy(bytes, 0, content, 0, bytes.length);
            System.arraycopy(encryptAesBytes, 0, content, bytes.length, encryptAesBytes.length);

            return new String(Base64.getEncoder().encode(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解密
     *
     * @param AESKey
     * @param cipherText
     * @return
     */
    public static String decryptGCM(String AESKey, String cipherText) {
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(cipherText);
            byte[] ivByte = new byte[16];
            // If the input decodes to fewer than 16 bytes, this length is negative and throws,
            // which ends in a null return.
            byte[] aesBytes = new byte[decodedBytes.length - ivByte.length];

            System.arraycopy(decodedBytes, 0, ivByte, 0, ivByte.length);
            System.arraycopy(decodedBytes, ivByte.length, aesBytes, 0, aesBytes.length);

            Cipher cipher = Cipher.getInstance(CIPHER_GCM_ALGORITHM);
            SecretKeySpec secretKey = new SecretKeySpec(AESKey.getBytes(), "AES");
            GCMParameterSpec spec = new GCMParameterSpec(128, ivByte);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

            // doFinal checks the tag, so a wrong key or altered text throws here and the method
            // returns null.
            return new String(cipher.doFinal(aesBytes),StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
