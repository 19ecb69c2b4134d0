/*
 * Builds a server request that submits a payment payload and its signature. The URL is a base
 * address, picked by a global flag, followed by a fixed path. The payload bytes go through
 * ByteEncoder and are sent with the signature as extra parameters, while getParams supplies none.
 * parseErrorCode stores the parsed reply on the request and maps its server code to 1 or 2.
 */
package app.pay.order;

import android.text.TextUtils;

import app.billing.ByteEncoder;
import app.net.request.SessionManager;
import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.network3.NetConfig;
import app.sync.DeviceInfo;
import util.AppUtils;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器订单
 */

public class OrderRequest extends SessionManager.ApiRequest {
    public String payload5;
    public String sign;

    public OrderRequest(String payload5, String sign, EventCallback callback) {
        super(true);
        this.payload5 = payload5;
        this.sign = sign;
        this.shouldLog = false;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // When AppUtils.enabled is false the device default URL is used, otherwise the configured
        // base URL.
        sb.append(!AppUtils.enabled ? DeviceInfo.getDefaultUrl() : NetConfig.getBaseUrl());
        sb.append(decode(new byte[]{}, new byte[]{102, -119}, 21));
        return sb.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();

        byte[] payloadKey = {};
        // getBytes() uses the platform default charset, so non-ASCII payloads encode differently
        // across charsets. A null payload5 throws here.
        hashMap.put(decode(payloadKey, new byte[]{-13, -126}, payloadKey.length), ByteEncoder.encode(payload5.getBytes()));
        byte[] signKey = {};
        hashMap.put(decode(signKey, new byte[]{-13, 0}, signKey.length), sign);

        return hashMap;
    }

    @Override
    public int parseErrorCode(String str) {
        if (TextUtils.isEmpty(str)) {
            // A null or empty reply returns 2 without parsing, and payload is left untouched.
            return 2;
        }
        ResponseUtils.JsonResponse response = new ResponseUtils.JsonResponse(str);
        // The parsed reply and its ApiStatus are stored before the code is checked, so they are
        // kept even when the result is 2.
        payload = response;
        RequestApi.ApiStatus apiStatus = new RequestApi.ApiStatus(response.data);
        response.extra = apiStatus;
        int code = response.code;
        // Example: server code 50 returns 1 just like 200, and code 404 or any other value returns
        // 2.
        if (200 == code || 50 == code) {
            return 1;
        }
        return 2;
    }

    // Decodes an obfuscated string by XOR-ing the data with the repeating key.
    private static String decode(byte[] data, byte[] key, int length) {
        // Changes data in place over its first min(length, data.length) bytes, wrapping the key
        // index to 0 at the key's end. For example, data {1,2,3} with key {1} becomes {0,3,2}.
        int k = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
