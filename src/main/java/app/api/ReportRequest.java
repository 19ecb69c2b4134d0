/*
 * Builds a request that sends a user id, the current session id, content and a reason, with
 * addHashSign on and no callback assigned. Its parseErrorCode rebuilds a prefix and a suffix with
 * the repeating-mask XOR and hands them, with the raw reply, to ChatUtils.appendAndLog. The
 * session id comes from app.session4.SessionManager.instance, which is a different class from the
 * app.net.request.SessionManager whose ApiRequest this extends.
 */
package app.api;

import app.bridge.ChatUtils;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends SessionManager.ApiRequest {

    public String userId;
    public String content;
    public String reason;

    public ReportRequest(String userId, String content, String reason) {
        // No callback is set here, unlike the other requests, so callback keeps its inherited
        // value.
        super(false);
        this.userId = userId;
        this.content = content;
        this.reason = reason;
        this.addHashSign = true;
    }

    // The response is only passed on; the result is always 0.
    @Override
    public int parseErrorCode(final String json) {
        // The suffix and prefix are each rebuilt with their own two-byte mask, with the index
        // wrapping to 0 after every second byte.
        final byte[] suffixBytes = {};
        final byte[] mask = {-62, -91};
        for (int i = 0, j = 0; i < suffixBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            suffixBytes[i] ^= mask[j];
        }
        final String suffix = new String(suffixBytes, StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final byte[] prefixBytes = {};
        final byte[] mask2 = {34, 63};
        for (int i = 0, j = 0; i < prefixBytes.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            prefixBytes[i] ^= mask2[j];
        }
        // The raw json goes to appendAndLog between the prefix and the suffix, using a fresh
        // StringBuilder each call; it is never parsed, so a null or empty reply reaches this call
        // too.
        ChatUtils.appendAndLog(builder, new String(prefixBytes, StandardCharsets.UTF_8), json, suffix);
        return 0;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        final byte[] mask = {-86, 60};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        // The decoded path is appended to NetConfig's base URL with no separator.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        final StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        // The session id is read when the parameters are built, not when the request is made, so
        // it reflects the session current at that moment.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), content);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), reason);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
