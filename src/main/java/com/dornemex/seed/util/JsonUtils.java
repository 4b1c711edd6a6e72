/*
 * One shared Gson instance, which is thread-safe, writes any object as JSON and reads reply text
 * into SeedResponse.
 */
package com.dornemex.seed.util;

import com.dornemex.seed.dto.SeedResponse;
import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Reads the gateway's reply, plain or decrypted.
     */
    public static SeedResponse parseSeedResponse(String json) {
        return GSON.fromJson(json, SeedResponse.class);
    }
}
