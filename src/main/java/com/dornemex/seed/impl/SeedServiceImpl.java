package com.dornemex.seed.impl;

import com.dornemex.seed.dto.AppInfo;
import com.dornemex.seed.dto.ProductInfo;
import com.dornemex.seed.dto.ProductInfoList;
import com.dornemex.seed.dto.SeedRequestDto;
import com.dornemex.seed.dto.SeedResponse;
import com.dornemex.seed.util.AESUtil;
import com.dornemex.seed.util.HmacUtils;
import com.dornemex.seed.util.HttpClientUtil;
import com.dornemex.seed.util.JsonUtils;
import com.dornemex.seed.util.RSAUtil;
import com.dornemex.seed.util.StringXorUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

public class SeedServiceImpl {

    // 添加 volatile 关键字，防止指令重排序
    private static volatile SeedServiceImpl instance;

    public SeedServiceImpl(){
    }

    /**
     * Creates an app through the seed gateway. The gateway settings
     * (appId-secret-serviceId-url-rsaKey) come XOR-encrypted from the
     * system property "seed.maas.content", or from the product's content
     * when the product carries a version.
     *
     * @param productInfo product information sent to the gateway
     * @return the gateway response, or an error code when the settings are incomplete
     */
    public SeedResponse createApp(ProductInfo productInfo) throws Exception {
        // A non-empty product version switches the source to the product's own content and ignores
        // the property, even when that content is null or empty.
        String content = System.getProperty("seed.maas.content");
        String version= productInfo.getVersion();
        if(version!=null&&!version.isEmpty()) {
            content=productInfo.getContent();
        }
        SeedResponse seedResponse = new SeedResponse();
        if(content==null || content.isEmpty()){
            seedResponse.setErrcode(1001);
            seedResponse.setDescription("content is not set");
            return seedResponse;
        }
        // Each early return below uses its own code from 1001 to 1007, for the first missing or
        // empty setting.
        String contentdecrypt= StringXorUtils.decrypt(content);
        if(contentdecrypt.isEmpty()){
            seedResponse.setErrcode(1002);
            seedResponse.setDescription("content is not correct");
            return seedResponse;
        }
        // The fields are split on '-', so none of them may contain a hyphen. The order is appId,
        // secret, serviceId, url, rsaKey; a missing field is null.
        String []maasContents=Arrays.copyOf(contentdecrypt.split("-", -1), 5);
        String appId=maasContents[0];
        if(appId==null || appId.isEmpty()){
            seedResponse.setErrcode(1003);
            seedResponse.setDescription("seed.api.app.id is not set");
            return seedResponse;
        }
        String secret=maasContents[1];
        if(secret==null || secret.isEmpty()){

            seedResponse.setErrcode(1004);
            seedResponse.setDescription("seed.api.app.secret is not set");
            return seedResponse;
        }
        String serviceId=maasContents[2];
        if(serviceId==null || serviceId.isEmpty()){
            seedResponse.setErrcode(1005);
            seedResponse.setDescription("seed.api.service.id is not set");
            return seedResponse;
        }
        String seedUrl=maasContents[3];
        if(seedUrl==null || seedUrl.isEmpty()){
            seedResponse.setErrcode(1006);
            seedResponse.setDescription("seedUrl is not set");
            return seedResponse;
        }
        String rsakey=maasContents[4];
        if(rsakey==null || rsakey.isEmpty()){
            seedResponse.setErrcode(1007);
            seedResponse.setDescription("seed.api.rsa.key is not set");
            return seedResponse;
        }

        ProductInfoList productInfoList =new ProductInfoList();
        productInfoList.setProdInfo(productInfo);
        productInfoList.setServiceId(serviceId);
        productInfoList.setCallSource(1);
        SeedRequestDto seedRequestDto=new SeedRequestDto();
        seedRequestDto.setProdList(Collections.singletonList(productInfoList));
        seedRequestDto.setProdLine("C04");
        String body =JsonUtils.toJson(seedRequestDto);
        // A UUID without hyphens gives 32 hex chars. Used as raw key bytes, that is 32 bytes, so
        // AES-256.
        String aesKey= UUID.randomUUID().toString().replace("-","");

        String utcTime = String.valueOf(System.currentTimeMillis());
        String nonce=UUID.randomUUID().toString().replace("-","");
        // Only the RSA-encrypted form of the AES key leaves the process, in both the signed params
        // and the query string.
        String aesKeyEncrypt=RSAUtil.encryptByPublicKey(rsakey,aesKey);
        // A TreeMap keeps the params in key order, so aesKey is signed before version. The query
        // string below repeats the same two values.
        SortedMap<String,String>params=new TreeMap<>();
        params.put("aesKey",aesKeyEncrypt);
        params.put("version","v2");
        String sign=HmacUtils.sign(secret,utcTime,nonce,params);
        Map<String,String> headers=new HashMap<>();
        headers.put("x-acgw-timestamp",utcTime);
        headers.put("x-acgw-nonce",nonce);
        headers.put("x-acgw-sign",sign);
        headers.put("x-acgw-appid",appId);

        String encrybody= AESUtil.encryptGCM(aesKey,body);
        String responsestr= HttpClientUtil.sendPost(seedUrl+"?aesKey="+aesKeyEncrypt+"&version=v2",encrybody, headers);
        // a plain JSON response is an unencrypted (error) reply
        if(responsestr.endsWith("}")&&responsestr.startsWith("{")) {
            return JsonUtils.parseSeedResponse(responsestr);
        }
        // Any other reply is Base64 AES-GCM under this request's key. A reply or app secret that
        // does not decrypt is an error.
        String responsedecrypt= AESUtil.decryptGCM(aesKey,responsestr);
        if(responsedecrypt!=null) {
            seedResponse = JsonUtils.parseSeedResponse(responsedecrypt);
            if(seedResponse.getData()!=null&&!seedResponse.getData().isEmpty()){
                for(AppInfo appInfo:seedResponse.getData()){
                    // Each app secret is encrypted again with the same key and is replaced here by
                    // its plaintext.
                    String appsecret= AESUtil.decryptGCM(aesKey,appInfo.getSecret());
                    if(appsecret==null) {
                        throw new IllegalStateException("app secret could not be decrypted");
                    }
                    appInfo.setSecret(appsecret);
                }
            }
        } else {
            throw new IllegalStateException("gateway reply could not be decrypted");
        }

        return seedResponse;
    }

    /**
     * Builds a session id from the current epoch seconds and a random suffix.
     */
    public String getSessionId() {
        // The result is "001|", then 10-digit epoch seconds, then 32 hex chars: 46 chars in all.
        String epochSeconds=String.valueOf(System.currentTimeMillis()/1000);
        String nonce=epochSeconds+ UUID.randomUUID().toString().replace("-","");
        return "001|"+nonce;
    }

    /**
     * Double-checked lazy init on the volatile field. Because this is an instance method, a caller
     * must create an instance first to reach the shared one.
     */
    public SeedServiceImpl getInstance(){
        // 如果 instance 为空，则进行同步操作初始化比例
        if (instance == null) {
            // 使用 synchronized 关键字进行多线程同步操作，也就是加锁
            synchronized (SeedServiceImpl.class) {
                if (instance == null) {
                    // 初始化数据
                    instance = new SeedServiceImpl();
                }
            }
        }

        return instance;
    }
}
