/*
 * Reverses a repeating-key XOR over Base64-encoded text; because XOR undoes itself, the same
 * routine also encrypts.
 */
package com.dornemex.seed.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StringXorUtils {

    private static final byte[] KEY = "dornemex.seed".getBytes(StandardCharsets.UTF_8);

    /**
     * Turns XOR-encrypted settings back into plain text.
     *
     * @param content Base64 of the plain text's UTF-8 bytes, each XOR-ed with the key
     * @return the plain text, or "" when the content is not valid Base64
     */
    public static String decrypt(String content) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return "";
        }
        // The key repeats: byte i is XOR-ed with KEY[i % KEY.length], so with this 13-byte key,
        // bytes 0 and 13 use the same key byte.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
