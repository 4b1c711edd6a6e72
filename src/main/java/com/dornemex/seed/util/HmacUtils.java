package com.dornemex.seed.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.SortedMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    /**
     * 使用指定算法计算签名，并将结果转换成十六进制字符串
     *
     * @param algorithm 算法名称
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return 十六进制字符串表示的签名
     */
    public static String hmacHex(String algorithm, String key, String data) {
        byte[] result = hmac(algorithm, key, data);
        return bytesToHex(result);
    }

    /**
     * 使用指定算法计算签名，并将结果转换成十六进制字符串
     *
     * @param algorithm 算法名称
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return 十六进制字符串表示的签名
     */
    public static String hmacHex(String algorithm, byte[] key, byte[] data) {
        byte[] result = hmac(algorithm, key, data);
        return bytesToHex(result);
    }


    /**
     * 使用指定算法计算签名，并将结果转换成Base64字符串
     *
     * @param algorithm 算法名称
     *
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return Base64字符串表示的签名
     */
    public static String hmacBase64(String algorithm, String key, String data) {
        byte[] result = hmac(algorithm, key, data);
        return Base64.getEncoder().encodeToString(result);
    }

    /**
     * 使用指定算法计算签名，并将结果转换成Base64字符串
     *
     * @param algorithm 算法名称
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return Base64字符串表示的签名
     */
    public static String hmacBase64(String algorithm, byte[] key, byte[] data) {
        byte[] result = hmac(algorithm, key, data);
        return Base64.getEncoder().encodeToString(result);
    }
    /**
     * 使用指定算法计算签名
     *
     * @param algorithm 算法名称
     *
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return 计算得到的签名
     */
    public static byte[] hmac(String algorithm, String key, String data) {
        // Both key and data are UTF-8 encoded before hashing.
        return hmac(algorithm, key.getBytes(StandardCharsets.UTF_8), data.getBytes(StandardCharsets.UTF_8));
    }


    /**
     * Signs timestamp, nonce and the non-empty parameter values (each cut to
     * 100 bytes) with HmacSHA256 and returns the Base64 result.
     */
    public static String sign(String appSecret, String timestampString, String nonce, SortedMap<String, String> sortedParams) {
        StringBuilder sber = new StringBuilder();
        // Timestamp and nonce are joined with no separator.
        sber.append(timestampString).append(nonce);
        if (sortedParams != null && !sortedParams.isEmpty()) {
            // Only values are signed, in the map's key order. Null or empty values are skipped, so
            // an empty param signs the same as a missing one.
            sortedParams.forEach(
                    (k, v) -> {
                        if (v != null && !v.isEmpty()) {
                            byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
                            // The cut is at 100 bytes, not chars. For example, 34 three-byte chars
                            // make 102 bytes; the cut leaves 33 whole chars and one broken char,
                            // which decodes as U+FFFD.
                            sber.append(new String(bytes, 0, Math.min(bytes.length, 100), StandardCharsets.UTF_8));
                        }
                    }
            );
        }
        // createApp sends this Base64 result as the x-acgw-sign header.
        return HmacUtils.hmacBase64("HmacSHA256", appSecret, sber.toString());
    }



    /**
     * 使用指定算法计算签名
     *
     * @param algorithm 算法名称
     *
     * @param key  密钥
     * @param data 要计算签名的数据
     * @return 计算得到的签名
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            // Checked exceptions are rethrown as RuntimeException, so callers need no throws
            // clause.
            mac.init(secretKeySpec);
            return mac.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("不支持的算法: " + algorithm, e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException("无效的密钥", e);
        }
    }

    /**
     * 将字节数组转换成十六进制字符串
     *
     * @param bytes 要转换的字节数组
     * @return 十六进制字符串表示的字节数组
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xff & b);
            // A single-digit byte is padded, so 0x0a becomes "0a". Every byte gives two chars, so
            // HmacSHA256 gives 64.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    /**
     *  v1  sign
     * @param key
     * @param timestampString
     * @param nonce
     * @param sortedParams
     * @return
     */
    public static String v1Sign(String key, String timestampString, String nonce, SortedMap<String, String> sortedParams) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac sha256HMAC = Mac.getInstance("HmacSHA256");
        StringBuilder sb=new StringBuilder();
        sb.append(timestampString);
        sb.append(nonce);
        if(sortedParams!=null){
            sortedParams.forEach(
                    (k, v) -> {
                        // Unlike sign, no value is skipped. A null value throws
                        // NullPointerException here.
                        byte[] bytes=v.getBytes(StandardCharsets.UTF_8);
                        if(bytes.length>100){
                            sb.append(new String(bytes,0,100,StandardCharsets.UTF_8));
                        }else{
                            sb.append(new String(bytes,StandardCharsets.UTF_8));
                        }
                    }
            );
        }
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        sha256HMAC.init(secretKey);
        return Base64.getEncoder().encodeToString( sha256HMAC.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }


}
