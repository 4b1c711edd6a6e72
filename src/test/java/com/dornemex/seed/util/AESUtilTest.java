/*
 * Checks that AESUtil's GCM round trip restores mixed Chinese and ASCII text, and that a wrong key
 * or too-short input gives null instead of throwing.
 */
package com.dornemex.seed.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class AESUtilTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    void encryptedTextDecryptsWithTheSameKeyOnly() {
        String encrypted = AESUtil.encryptGCM(KEY, "种子 seed");
        // "种子 seed" is 11 UTF-8 bytes (3 + 3 + 1 + 4), so the expected decoded length is 11 + 32 =
        // 43 bytes.
        assertEquals(16 + "种子 seed".getBytes(StandardCharsets.UTF_8).length + 16, Base64.getDecoder().decode(encrypted).length);
        assertEquals("种子 seed", AESUtil.decryptGCM(KEY, encrypted));
        assertNull(AESUtil.decryptGCM("fedcba9876543210fedcba9876543210", encrypted));
        assertNull(AESUtil.decryptGCM(KEY, Base64.getEncoder().encodeToString(new byte[10])));
    }
}
