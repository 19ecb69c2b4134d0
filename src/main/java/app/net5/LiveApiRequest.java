/*
 * A RechargeApiRequest variant that never uses the cache. Its base URL is the configured base URL
 * plus a suffix decoded with a two-byte XOR key on each call.
 */
package app.net5;

import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;

public class LiveApiRequest extends RechargeApiRequest {
    public LiveApiRequest(int type, EventCallback callBack) {
        // Passing false for useCache fixes the cache mode that the parent's getParams reads.
        super(type, callBack, false);
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] b = {};
        byte[] b2 = {-58, -69};
        int sl = b.length;
        int c = 0;
        int d2 = 0;
        while (c < sl) {
            if (d2 >= b2.length) {
                d2 = 0;
            }
            b[c] = (byte) (b[c] ^ b2[d2]);
            c += 1;
            d2 += 1;
        }
        sb.append(new String(b, StandardCharsets.UTF_8));
        return sb.toString();
    }
}
