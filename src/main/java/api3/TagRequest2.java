/*
 * Sends a single tag value to an endpoint built from NetConfig's base URL and an XOR-recovered
 * path. The tag is the only extra parameter. Unlike the other requests here, it passes false to
 * the base constructor and sends no session token. Its parseErrorCode ignores the reply.
 */
package api3;

import app.net.request.SessionManager;
import app.network3.NetConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TagRequest2 extends SessionManager.ApiRequest {
    public String tag;

    /**
     * Stores the tag as given; null or empty is not checked.
     */
    public TagRequest2(String tag) {
        super(false);
        this.tag = tag;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(NetConfig.getBaseUrl());
        byte[] bytes = "".getBytes();
        byte[] key = {2, 16};
        // XOR-decodes the path with a repeating key
        int i2 = 0;
        int i3 = 0;
        while (i2 < bytes.length) {
            int i4 = i3 >= key.length ? 0 : i3;
            bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
            i2++;
            i3 = i4 + 1;
        }
        url.append(new String(bytes, StandardCharsets.UTF_8));
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] bytes = "".getBytes();
        // The parameter name is recovered with a separate two-byte key, and the index wraps to 0
        // after key[1].
        byte[] key = {7, -111};
        int i2 = 0;
        int i3 = 0;
        while (i2 < bytes.length) {
            int i4 = i3 >= key.length ? 0 : i3;
            bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
            i2++;
            i3 = i4 + 1;
        }
        hashMap.put(new String(bytes, StandardCharsets.UTF_8), this.tag);
        return hashMap;
    }

    @Override
    public int parseErrorCode(String str) {
        return 0;
    }
}
