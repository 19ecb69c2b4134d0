/*
 * Sends a message from a sender to a receiver with a category, an extra string, a scene and the IM
 * device id. It then parses the reply into a StatsRecord when the server returns one.
 * parseErrorCode has three outcomes: 1 on status 200, 260 on any other status, and 261 when the
 * body cannot be parsed. The parsed record is kept both in the message field and in payload.
 */
package app.request6;

import com.im.imlogic.LVIMSDK;
import com.lorvavan.letter.message.rong.MsgScene;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import app.stats4.StatsRecord;

import app.util.crypto.StringDecoderHolder;

import app.text.UiHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest extends SessionManager.ApiRequest {

    public final String name;

    public final String value;

    public String extra;

    /**
     * Defaults to the IM scene; the field is public and not final, so a caller can change it
     * before the parameters are built.
     */
    public String scene = MsgScene.IM.getScene();

    public final int category;

    /**
     * Set only by parseErrorCode when the reply holds the nested message object; it stays null
     * otherwise.
     */
    public StatsRecord message;

    public MessageRequest(String sender, String receiver, int category, String extra) {
        super(true);
        this.name = sender;
        this.value = receiver;
        this.category = category;
        this.extra = extra;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {1, 29};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]), name);
        map.put(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]), extra);
        map.put(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]), value);
        String categoryKey = StringDecoderHolder.decoder.decode(new byte[0], new byte[0]);
        UiHelper.putIntoMap(new StringBuilder(), category, "", map, categoryKey);
        map.put(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]), scene);
        String deviceKey = StringDecoderHolder.decoder.decode(new byte[0], new byte[0]);
        // Concatenating with an empty string turns the device id into a String, so a null id is
        // sent as the text "null".
        map.put(deviceKey, "" + LVIMSDK.sharedInstance().getDeviceID());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String data) {
        try {
            // There is no empty check here; an empty body makes the JSONObject constructor throw,
            // and the method returns 261.
            JSONObject ret = new JSONObject(data);
            int code = ret.optInt(StringDecoderHolder.decoder.decode(new byte[0], new byte[]{-38, 48}));
            if (code == 200) {
                JSONObject dataObj = ret.optJSONObject(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]));
                if (dataObj != null) {
                    JSONObject messageJson = dataObj.optJSONObject(StringDecoderHolder.decoder.decode(new byte[0], new byte[0]));
                    if (messageJson != null) {
                        message = StatsRecord.fromJson(messageJson);
                    }
                }
                // If no record was parsed, payload falls back to the status as text, so on this
                // path it is "200".
                payload = message != null ? message : code + "";
                return 1;
            } else {
                payload = code + "";
                // For example, status 500 leaves payload as "500" and returns 260, so the caller
                // can tell a server refusal from a parse failure.
                return 260;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 261;
    }
}
