/*
 * Builds a request whose URL is the string passed to the constructor, with no query parameters,
 * and a parse step that yields 0 for every body. A class-wide baseUrl is built once, when the
 * class loads, from the network config's base and a masked path suffix. The constructor installs
 * an inner callback that reads the enclosing request's url when an event arrives.
 */
package app.request6;

import app.network3.NetConfig;
import app.util5.EventCallback;
import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class BaseRequest extends ApiRequest {
    /**
     * Assigned only in the static block, so it keeps the base URL read at class load; later
     * changes to NetConfig's base do not reach it.
     */
    public static final String baseUrl;

    static {
        String base = NetConfig.getBaseUrl();
        byte[] path = {};
        byte[] mask = {-8, 79};
        // XOR-decode the path with the repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            // The mask index wraps, so byte i is XORed with mask[i % mask.length]; with a two-byte
            // mask, bytes 0, 2 and 4 use mask[0].
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        baseUrl = base + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * getUrl returns this field as it stands, not baseUrl.
     */
    public String url;

    public BaseRequest(String url) {
        super(false);
        // Replaces the inherited callback with the inner stub for every instance.
        this.callback = new StubEventCallback();
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String body) {
        // Returns 0 whatever the body is, null included, and sets no payload.
        return 0;
    }

    /**
     * Non-static, so it can reach the enclosing request's fields.
     */
    private class StubEventCallback implements EventCallback {
        @Override
        public void onEvent(int eventId, Object eventData) {
            // the decoded texts are not used
            byte[] message = {};
            byte[] messageMask = {-72, -26};
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= messageMask.length) {
                    j = 0;
                }
                message[i] ^= messageMask[j];
            }
            new String(message, StandardCharsets.UTF_8);
            // Read at event time, so a url changed after construction is seen here.
            String currentUrl = BaseRequest.this.url;
            byte[] suffix = {};
            byte[] suffixMask = {-63, -43};
            for (int i = 0, j = 0; i < suffix.length; i++, j++) {
                if (j >= suffixMask.length) {
                    j = 0;
                }
                suffix[i] ^= suffixMask[j];
            }
            new String(suffix, StandardCharsets.UTF_8);
        }
    }
}
