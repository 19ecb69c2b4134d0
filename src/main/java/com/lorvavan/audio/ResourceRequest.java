/*
 * An API request for resources of one type. The constructor turns on hash signing and cache use,
 * getUrl appends a decoded path to the configured base URL, and the type goes out as the only
 * extra parameter while getParams returns null.
 */
package com.lorvavan.audio;

import android.text.TextUtils;

import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ResourceRequest extends SessionManager.ApiRequest {

    public String resourceType;

    public ResourceRequest(String resourceType, EventCallback callback) {
        super(false);
        this.resourceType = resourceType;
        this.callback = callback;
        this.addHashSign = true;
        this.fromCache = true;
    }

    @Override
    public int parseErrorCode(String json) {
        // Any non-empty body maps to 1 and a null or empty one to 2, so "" gives 2 and "{}" gives
        // 1.
        return TextUtils.isEmpty(json) ? 2 : 1;
    }

    @Override
    public String getUrl() {
        // The path is decoded again on each call and appended to NetConfig.getBaseUrl().
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decoded with a repeating key
        byte[] path = {};
        byte[] key = {45, 0};
        int pathLength = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed with key[k], and k wraps to 0 at the key length, so key bytes repeat
        // every two positions.
        while (i < pathLength) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A new map is built on each call and holds one entry: a decoded parameter name mapped to
        // resourceType.
        HashMap<String, String> extraParams = new HashMap<>();
        // XOR-decoded with a repeating key
        byte[] name = {};
        byte[] key = {7, 63};
        int nameLength = name.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < nameLength) {
            if (k >= keyLength) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        extraParams.put(new String(name, charset), this.resourceType);
        return extraParams;
    }
}
