package com.dornemex.seed.stub;

import com.dornemex.seed.dto.AppInfo;
import com.dornemex.seed.dto.SeedRequestDto;
import com.dornemex.seed.dto.SeedResponse;
import com.dornemex.seed.util.AESUtil;
import com.dornemex.seed.util.HmacUtils;
import com.dornemex.seed.util.JsonUtils;
import com.dornemex.seed.util.StringXorUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

/**
 * Stand-in for the remote seed gateway, which can't be had here: a small HTTP server on loopback
 * that does the protocol's real work. It issues the settings, checks the app id and the signature,
 * decrypts the key and the body, creates an app with a fresh secret and answers encrypted; a failed
 * check answers plain JSON.
 */
public class SeedGatewayStub {

    public final String appId = random(), secret = random(), serviceId = random();
    public final String url, publicKey;
    /** the plain secrets of the apps created so far */
    public final List<String> appSecrets = new CopyOnWriteArrayList<>();
    private final KeyPair keyPair;
    private final HttpServer server;

    public SeedGatewayStub(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/seed/app", this::handle);
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/seed/app";
    }

    public static void main(String[] args) throws Exception {
        SeedGatewayStub stub = new SeedGatewayStub(Integer.parseInt(args.length > 0 ? args[0] : "8089"));
        System.out.println("seed gateway stand-in on " + stub.url + "; seed.maas.content to use:");
        System.out.println(stub.content(stub.secret));
    }

    /** The seed.maas.content value for this gateway, signed with the given secret. */
    public String content(String appSecret) {
        return xorEncrypt(appId + "-" + appSecret + "-" + serviceId + "-" + url + "-" + publicKey);
    }

    /** XOR is its own inverse: StringXorUtils.decrypt of the plain text's Base64 gives the XOR-ed text. */
    public static String xorEncrypt(String plain) {
        String xored = StringXorUtils.decrypt(Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(xored.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            reply = answer(exchange);
        } catch (GatewayError e) {
            status = e.errcode;
            reply = "{\"errcode\":" + e.errcode + ",\"description\":\"" + e.getMessage() + "\"}";
        } catch (Exception e) { // a request that does not hold what the protocol asks for
            status = 500;
            reply = "{\"errcode\":500,\"description\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(HttpExchange exchange) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        if (!appId.equals(headers.getFirst("x-acgw-appid"))) {
            throw new GatewayError(401, "unknown app id");
        }
        // the raw query: the Base64 of aesKey holds '+', '/' and '='
        SortedMap<String, String> params = new TreeMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int at = pair.indexOf('=');
            params.put(pair.substring(0, at), pair.substring(at + 1));
        }
        String sign = HmacUtils.sign(secret, headers.getFirst("x-acgw-timestamp"), headers.getFirst("x-acgw-nonce"), params);
        if (!sign.equals(headers.getFirst("x-acgw-sign"))) {
            throw new GatewayError(403, "signature does not match");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(params.get("aesKey"))), StandardCharsets.UTF_8);
        String body = AESUtil.decryptGCM(aesKey, read(exchange.getRequestBody()));
        if (body == null) {
            throw new GatewayError(400, "body does not decrypt");
        }
        SeedRequestDto request = new Gson().fromJson(body, SeedRequestDto.class);
        if (!serviceId.equals(request.getProdList().get(0).getServiceId())) {
            throw new GatewayError(404, "unknown service id");
        }
        String appSecret = random();
        appSecrets.add(appSecret);
        AppInfo app = new AppInfo();
        app.setSecret(AESUtil.encryptGCM(aesKey, appSecret));
        SeedResponse response = new SeedResponse();
        response.setDescription("success");
        response.setData(Collections.singletonList(app));
        return AESUtil.encryptGCM(aesKey, JsonUtils.toJson(response));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static class GatewayError extends Exception {
        final int errcode;

        GatewayError(int errcode, String description) {
            super(description);
            this.errcode = errcode;
        }
    }
}
