/*
 * Runs one createApp call with an empty ProductInfo and prints the error code, the description and
 * the created app's secret, then the session id the same SeedService holds. With no version set,
 * the settings come from the seed.maas.content system property.
 */
package com.dornemex.seed.example;

import com.dornemex.seed.dto.ProductInfo;
import com.dornemex.seed.dto.SeedResponseDto;
import com.dornemex.seed.service.SeedService;

/**
 * Creates an app through the seed gateway named by -Dseed.maas.content, as a caller does.
 */
public class CreateAppExample {

    public static void main(String[] args) throws Exception {
        SeedService seedService = new SeedService();
        SeedResponseDto response = seedService.createApp(new ProductInfo());
        System.out.println("errcode: " + response.getErrcode());
        System.out.println("description: " + response.getDescription());
        System.out.println("app secret: " + (response.getData() == null ? null : response.getData().getSecret()));
        System.out.println("session id: " + seedService.getSessionId());
    }
}
