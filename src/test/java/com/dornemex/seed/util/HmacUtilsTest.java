/*
 * Checks HmacUtils' hex and Base64 output against a known HMAC-SHA256 vector, using both string
 * and byte-array inputs. It also pins down the exact text that sign and v1Sign pass to the MAC.
 */
package com.dornemex.seed.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class HmacUtilsTest {

    @Test
    void digestsMatchRfc4231TestCase2() {
        String hex = "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843";
        assertEquals(hex, HmacUtils.hmacHex("HmacSHA256", "Jefe", "what do ya want for nothing?"));
        assertEquals(hex, HmacUtils.hmacHex("HmacSHA256", "Jefe".getBytes(StandardCharsets.UTF_8),
                "what do ya want for nothing?".getBytes(StandardCharsets.UTF_8)));
        // The 44-character Base64 string encodes the same 32 digest bytes as the 64-digit hex
        // above.
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
                HmacUtils.hmacBase64("HmacSHA256", "Jefe", "what do ya want for nothing?"));
    }

    @Test
    void signSkipsEmptyValuesAndCutsEachAt100Bytes() throws Exception {
        String longValue = new String(new char[150]).replace('\0', 'x');
        SortedMap<String, String> params = new TreeMap<>();
        params.put("aesKey", longValue);
        params.put("empty", "");
        params.put("version", "v2");
        // The TreeMap orders the values by key (aesKey, empty, version). The expected MAC input is
        // the timestamp, the nonce, then each value in that order, with the empty value dropped
        // and the 150-character value cut to its first 100 characters: 18 + 100 + 2 = 120
        // characters.
        String expected = HmacUtils.hmacBase64("HmacSHA256", "secret", "1700000000000nonce" + longValue.substring(0, 100) + "v2");
        assertEquals(expected, HmacUtils.sign("secret", "1700000000000", "nonce", params));

        // v1Sign is checked only with no empty values, and there it must match sign.
        params.remove("empty");
        assertEquals(expected, HmacUtils.v1Sign("secret", "1700000000000", "nonce", params));
    }
}
