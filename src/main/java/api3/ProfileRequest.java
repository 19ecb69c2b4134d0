/*
 * Sends a profile update for the signed-in user: nickname, avatar, bio and the current session
 * token. It also sends a title value chosen by whether a bio was given. The constructor stores the
 * inputs and picks the title, and getUrl joins NetConfig's base URL to an XOR-recovered path.
 * getExtraParams leaves out every optional field that is null or empty. parseErrorCode only checks
 * the reply's status and never sets payload.
 */
package api3;

import android.text.TextUtils;

import codec.StringDecoder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends app.net.request.SessionManager.ApiRequest {
    public String avatar;
    public String bio;
    public String nickname;
    /**
     * Set only by the constructor, to one of two values that are each recovered from a single
     * XORed byte. It is always sent.
     */
    public String title;

    static {
        byte[] bytes = {24};
        byte[] key = {41, 46};
        int i = 0;
        int i2 = 0;
        while (i < bytes.length) {
            int i3 = i2 >= key.length ? 0 : i2;
            bytes[i] = (byte) (key[i3] ^ bytes[i]);
            i++;
            i2 = i3 + 1;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    static {
        byte[] bytes = {-125};
        byte[] key = {-79, 33};
        int i = 0;
        int i2 = 0;
        while (i < bytes.length) {
            int i3 = i2 >= key.length ? 0 : i2;
            bytes[i] = (byte) (key[i3] ^ bytes[i]);
            i++;
            i2 = i3 + 1;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Returns 1 when the response status is 200 and 2 otherwise.
     */
    @Override
    public int parseErrorCode(String str) {
        byte[] bytes = "".getBytes();
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // A null or empty reply fails with 2.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        int status;
        try {
            // Only the status is read. A reply without it gives 0 and fails, and malformed JSON
            // returns 2 from the catch.
            status = new JSONObject(str).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status == 200) {
            return 1;
        }
        return 2;
    }

    public ProfileRequest(String nickname, String avatar, String bio) {
        super(true);
        this.nickname = nickname;
        this.avatar = avatar;
        this.bio = bio;
        // A null or empty bio selects the first title value; any other bio selects the second.
        // Each byte array holds one byte, so the loop runs once with index 0 and only key[0] is
        // used.
        if (TextUtils.isEmpty(bio)) {
            byte[] bytes = {101};
            byte[] key = {84, 105};
            int i2 = 0;
            int i3 = 0;
            while (i2 < bytes.length) {
                int i4 = i3 >= key.length ? 0 : i3;
                bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
                i2++;
                i3 = i4 + 1;
            }
            this.title = new String(bytes, StandardCharsets.UTF_8);
        } else {
            byte[] bytes = {-80};
            byte[] key = {-126, 127};
            int i2 = 0;
            int i3 = 0;
            while (i2 < bytes.length) {
                int i4 = i3 >= key.length ? 0 : i3;
                bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
                i2++;
                i3 = i4 + 1;
            }
            this.title = new String(bytes, StandardCharsets.UTF_8);
        }
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(NetConfig.getBaseUrl());
        byte[] bytes = "".getBytes();
        byte[] key = {-77, -37};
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
        StringDecoder decoder = DecoderHolder.decoder;
        // title is put unconditionally, so the map always holds at least the title and the token.
        hashMap.put(decoder.decode(bytes, new byte[]{}), this.title);
        // Optional fields are skipped when null or empty. For example, new ProfileRequest("x",
        // null, "") puts three entries: title, nickname and token.
        if (!TextUtils.isEmpty(this.avatar)) {
            hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.avatar);
        }
        if (!TextUtils.isEmpty(this.bio)) {
            hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.bio);
        }
        if (!TextUtils.isEmpty(this.nickname)) {
            hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.nickname);
        }
        // The token is read at send time, not at construction.
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().token);
        return hashMap;
    }
}
