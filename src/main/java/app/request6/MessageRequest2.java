/*
 * Builds a message-send request that carries conversation, title, content, type, tag, scene and
 * size fields. The shorter constructors fill in defaults and all end in the nine-argument one.
 * getExtraParams sends these fields together with the IM SDK's device ID. parseErrorCode reads a
 * status code: on 200 it stores a user profile, a position and an expiry time in fields and
 * payload, on 100004 it stores the code as payload, and it maps other codes and malformed JSON to
 * error values. Response and parameter keys come from the shared StringDecoder.
 */
package app.request6;

import android.util.Pair;

import app.chat.report.ChatClient;
import codec.StringDecoder;
import com.im.imlogic.LVIMSDK;
import com.lorvavan.letter.message.rong.MsgScene;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.net.request.SessionManager.ApiRequest;
import app.net.request.SessionManager.ApiRequest.NoopCallback;
import app.stats4.StatsRecord;
import app.util.crypto.StringDecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest2 extends ApiRequest {
    public String title;

    public long timestamp;

    public StatsRecord profile;

    /**
     * Stays -1 until a status-200 response is parsed, which sets it either from the response or to
     * the current time.
     */
    public long expireTime = -1;

    public String conversationId;

    public String content;

    public String tag;

    public String scene;

    public int duration;

    public int length;

    public int msgType;

    /**
     * Stays -1 until parsed; the parse also falls back to -1 when the response omits the field.
     */
    public int position = -1;

    public MessageRequest2(String conversationId, String title, String content, String scene) {
        // Uses message type 1.
        this(conversationId, title, content, 1, scene);
    }

    public MessageRequest2(String conversationId, String title, String content, int msgType, String scene) {
        // Uses an empty tag, duration 1 and length 1.
        this(conversationId, title, content, msgType, "", 1, 1, scene, null);
    }

    public MessageRequest2(String conversationId, String title, String content, int msgType, String tag, int duration, int length, String scn) {
        this(conversationId, title, content, msgType, tag, duration, length, scn, null);
    }

    public MessageRequest2(String conversationId, String title, String content, int msgType, String tag, int duration, int length, String scn, EventCallback callback) {
        super(false);
        this.scene = MsgScene.IM.getScene();
        this.conversationId = conversationId;
        this.title = title;
        this.content = content;
        this.msgType = msgType;
        this.tag = tag;
        this.duration = duration;
        this.scene = scn;
        this.length = length;
        this.callback = new NoopCallback(this);
    }

    @Override
    public int parseErrorCode(String body) {
        int reason;
        try {
            JSONObject jsonObject = new JSONObject(body);
            StringDecoder decoder2 = StringDecoderHolder.decoder;
            // optInt yields 0 when the key is missing or not numeric, and 0 leads to the 260
            // branch.
            int statusCode = jsonObject.optInt(decoder2.decode(new byte[]{}, new byte[]{6, -91}));
            if (statusCode == 200) {
                JSONObject dataObject = jsonObject.optJSONObject(decoder2.decode(new byte[]{}, new byte[]{}));
                if (dataObject != null) {
                    JSONObject userObject = dataObject.optJSONObject(decoder2.decode(new byte[]{}, new byte[]{}));
                    if (userObject != null) {
                        profile = StatsRecord.fromJson(userObject);
                    }
                    // The -1 default keeps the "unset" meaning of position when the field is
                    // absent.
                    position = dataObject.optInt(decoder2.decode(new byte[]{}, new byte[]{}), -1);
                    // When the field is absent, the expiry falls back to now in epoch
                    // milliseconds.
                    expireTime = dataObject.optLong(decoder2.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                } else {
                    // Without a data object, profile and position keep their earlier values and
                    // only the expiry is set.
                    expireTime = System.currentTimeMillis();
                }
                // The payload pairs "200" with the profile, which is null when no user object has
                // ever been parsed.
                payload = new Pair<>(String.valueOf(statusCode), profile);
                return 1;
            } else if (statusCode != 100004) {
                return 260;
            } else {
                payload = String.valueOf(statusCode);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON maps to 261.
            reason = 261;
        }
        return reason;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] path = {};
        byte[] mask = {96, -37};
        // XOR-decode the path with the repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return base + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        StringDecoder decoder2 = StringDecoderHolder.decoder;
        // A null title, tag, content or scene is put as a null value.
        map.put(decoder2.decode(new byte[]{}, new byte[]{}), title);
        map.put(decoder2.decode(new byte[]{}, new byte[]{}), tag);
        map.put(decoder2.decode(new byte[]{}, new byte[]{}), content);
        // Concatenation turns the int into text; msgType 1 becomes "1".
        map.put(decoder2.decode(new byte[]{}, new byte[]{}), msgType + "");
        map.put(decoder2.decode(new byte[]{}, new byte[]{}), scene);
        String deviceKey = decoder2.decode(new byte[]{}, new byte[]{});
        // Throws NullPointerException if ChatClient has no instance, before the device ID is read.
        Objects.requireNonNull(ChatClient.getInstance());
        // Concatenating with "" turns the device ID into text, and a null ID becomes the text
        // "null".
        map.put(deviceKey, "" + LVIMSDK.sharedInstance().getDeviceID());
        return map;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, profile is written through its own toString,
        // and the text ends with '}'.
        return StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.conversationId + "'" + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.title + "'" + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.content + "'" + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.msgType + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.expireTime + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.timestamp + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.tag + "'" + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.duration + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.length + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.position + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.profile + '}';
    }
}
