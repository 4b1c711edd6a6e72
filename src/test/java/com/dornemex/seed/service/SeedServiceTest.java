/*
 * Runs SeedService.createApp end to end against one SeedGatewayStub HTTP server that all tests
 * share, and chooses the settings for each test through the seed.maas.content system property.
 * Settings built by the gateway's content method succeed; a wrong secret, a wrong path, and
 * missing, unreadable or incomplete settings each check a separate failure. Clearing the property
 * after every test keeps the tests independent of JUnit's run order.
 */
package com.dornemex.seed.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornemex.seed.dto.ProductInfo;
import com.dornemex.seed.dto.SeedResponse;
import com.dornemex.seed.dto.SeedResponseDto;
import com.dornemex.seed.impl.SeedServiceImpl;
import com.dornemex.seed.stub.SeedGatewayStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SeedServiceTest {

    private static SeedGatewayStub gateway;
    private final SeedService seedService = new SeedService();

    @BeforeAll
    static void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, and the gateway's url carries whichever port it
        // got.
        gateway = new SeedGatewayStub(0);
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    @AfterEach
    void clearContent() {
        System.clearProperty("seed.maas.content");
    }

    @Test
    void createdAppComesBackWithItsPlainSecret() throws Exception {
        // The gateway keeps each created secret in plain text but sends it AES-encrypted, so
        // finding the returned secret in appSecrets shows that createApp decrypted it.
        System.setProperty("seed.maas.content", gateway.content(gateway.secret));
        SeedResponseDto response = seedService.createApp(new ProductInfo());
        assertEquals(0, response.getErrcode());
        assertEquals("success", response.getDescription());
        assertTrue(gateway.appSecrets.contains(response.getData().getSecret()));
    }

    @Test
    void productWithVersionUsesItsOwnContent() throws Exception {
        // This value alone would give 1002, so success can only come from the product's own
        // content.
        System.setProperty("seed.maas.content", "not base64!");
        ProductInfo product = new ProductInfo();
        product.setVersion("1.0");
        product.setContent(gateway.content(gateway.secret));
        assertEquals(0, seedService.createApp(product).getErrcode());
    }

    @Test
    void wrongSecretGetsTheGatewaysPlainError() throws Exception {
        System.setProperty("seed.maas.content", gateway.content("wrongsecret"));
        // SeedServiceImpl returns the raw SeedResponse. The gateway rejects the signature with
        // plain JSON before any decryption, so the 403 and its text arrive unchanged.
        SeedResponse response = new SeedServiceImpl().createApp(new ProductInfo());
        assertEquals(403, response.getErrcode());
        assertEquals("signature does not match", response.getDescription());
        assertNull(response.getData());
    }

    @Test
    void replyThatDoesNotDecryptIsAnError() {
        // No context of the gateway serves /seed/ap, so the HTTP server answers with its own 404
        // instead of the gateway's JSON or ciphertext.
        String wrongPath = gateway.url.replace("/seed/app", "/seed/ap");
        System.setProperty("seed.maas.content", SeedGatewayStub.xorEncrypt(gateway.appId + "-" + gateway.secret
                + "-" + gateway.serviceId + "-" + wrongPath + "-" + gateway.publicKey));
        assertThrows(IllegalStateException.class, () -> seedService.createApp(new ProductInfo()));
    }

    @Test
    void missingOrBadSettingsGetTheirOwnCode() throws Exception {
        assertEquals(1001, seedService.createApp(new ProductInfo()).getErrcode());
        System.setProperty("seed.maas.content", "not base64!");
        assertEquals(1002, seedService.createApp(new ProductInfo()).getErrcode());
        // Each string is the five settings joined by '-' in content's order (app id, secret,
        // service id, url, public key), with one field left empty, so an empty field i gives 1003
        // + i; for example, "a-b--d-e" lacks the service id and expects 1005.
        String[] settings = {"-b-c-d-e", "a--c-d-e", "a-b--d-e", "a-b-c--e", "a-b-c-d-"};
        for (int i = 0; i < settings.length; i++) {
            System.setProperty("seed.maas.content", SeedGatewayStub.xorEncrypt(settings[i]));
            assertEquals(1003 + i, seedService.createApp(new ProductInfo()).getErrcode(), settings[i]);
        }
    }

    @Test
    void sessionIdIsEpochSecondsAndHex() {
        assertTrue(seedService.getSessionId().matches("001\\|\\d{10}[0-9a-f]{32}"));
    }
}
