/*
 * Builds an account-bind request and turns its response into a RoomBean. The constructor fills in
 * the account, the type and the base-class flags. getUrl, getParams and getExtraParams supply the
 * address and the form values. parseErrorCode stores the parsed user in payload and copies its
 * email into the current session when the session has none. It returns 1 on success and 2 when the
 * response does not parse into a user.
 */
package app.net.request;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.util5.EventCallback;
import app.text.UiHelper;
import app.network3.NetConfig;
import app.net.request.SessionManager.ApiRequest;
import app.session4.RoomBean;
import app.net.request.SessionManager;
import codec.DecoderHolder;

public class BindRequest extends ApiRequest {

    /**
     * Sent in getParams under a decoded key.
     */
    public String account;
    /**
     * Sent only from getExtraParams, and only when it is non-empty.
     */
    public String nickname;
    public int type;

    public BindRequest(String account, int type, EventCallback callback) {
        super(true);
        this.account = account;
        // Starts empty, so no extra parameter is sent unless a caller assigns a nickname after
        // construction.
        this.nickname = "";
        this.type = type;
        // A null callback is replaced with a NoopCallback, so the callback field is not left null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String content) {
        // A null parse result returns 2 and leaves payload as it was.
        RoomBean user = RoomBean.fromJson(content, 2);
        if (user == null) {
            return 2;
        }
        // The user is marked blocked with source type 1 before it is published as payload.
        user.blocked = true;
        user.sourceType = 1;
        payload = user;

        // The email is copied only when the session's email is null or empty, so an existing email
        // is kept.
        if (TextUtils.isEmpty(app.session4.SessionManager.instance.getSession().email)) {
            app.session4.SessionManager.instance.getSession().email = ((RoomBean) payload).email;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-113, 39});
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), account);
        String typeKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        // The int type is written into params under typeKey through UiHelper.putIntoMap.
        UiHelper.putIntoMap(new StringBuilder(), type, "", params, typeKey);
        if (!TextUtils.isEmpty(null)) {
            params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), null);
        }
        if (!TextUtils.isEmpty(null)) {
            params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), null);
        }
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(nickname)) {
            extraParams.put(xorDecode(new byte[]{}, new byte[]{-95, 121}), nickname);
        }
        return extraParams;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key index wraps back to 0, so a 2-byte key applied to 3 data bytes uses key
            // bytes 0, 1, 0.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
