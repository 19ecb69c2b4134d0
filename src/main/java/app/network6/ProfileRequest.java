/*
 * Builds an authenticated API request carrying a status code and four text fields, and on a
 * successful reply turns a nested JSON object into a RoomState. parseErrorCode checks the reply's
 * status field. When the status is 200, it reads a nested object, passes it to
 * RelationUtils.parseItem and stores the result in the inherited payload field; otherwise it
 * stores the raw reply text there. getUrl and getExtraParams supply the endpoint and parameters.
 */
package app.network6;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.model7.RelationUtils;
import app.model7.RoomState;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends SessionManager.ApiRequest {

    public int statusCode;
    public String description;
    public String name;
    public String subtitle;
    public String detail;

    public ProfileRequest(int statusCode, String description, String name, String subtitle, String detail, EventCallback callback) {
        super(true);
        this.statusCode = statusCode;
        this.description = description;
        // name and detail become empty strings when null, while subtitle and description are kept
        // as given and may be sent as null.
        this.name = name == null ? "" : name;
        this.subtitle = subtitle;
        this.detail = detail == null ? "" : detail;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // XOR-decode the obfuscated response field name
            byte[] statusName = {};
            byte[] statusMask = {2, 87};
            int statusLength = statusName.length;
            int statusMaskLength = statusMask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < statusLength) {
                if (maskIndex >= statusMaskLength) {
                    maskIndex = 0;
                }
                statusName[index] ^= statusMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing status reads as 0 through optInt, so it takes the failure path below with
            // the raw reply as payload.
            if (root.optInt(new String(statusName, charset)) == 200) {
                byte[] dataName = {};
                // Uses the same cycling XOR as the status name above, with a separate mask.
                byte[] dataMask = {49, 16};
                int dataLength = dataName.length;
                int dataMaskLength = dataMask.length;
                int dataIndex = 0;
                int dataMaskIndex = 0;
                while (dataIndex < dataLength) {
                    if (dataMaskIndex >= dataMaskLength) {
                        dataMaskIndex = 0;
                    }
                    dataName[dataIndex] ^= dataMask[dataMaskIndex];
                    dataIndex++;
                    dataMaskIndex++;
                }
                Charset dataCharset = StandardCharsets.UTF_8;
                // getJSONObject throws JSONException if the field is missing or not an object,
                // which lands in the catch below.
                RoomState parsed = RelationUtils.parseItem(root.getJSONObject(new String(dataName, dataCharset)));
                // A null parse result returns 2 without touching payload, so payload keeps
                // whatever it held before.
                if (parsed == null) {
                    return 2;
                }
                // payload holds a RoomState only on success; the failure paths that set it store
                // the response String, so its type tells the two cases apart.
                payload = parsed;
                return 1;
            }
            payload = response;
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            payload = response;
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the obfuscated request path
        byte[] pathBytes = {};
        byte[] pathMask = {76, -75};
        int pathLength = pathBytes.length;
        int maskLength = pathMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < pathLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return urlBuilder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        byte[] statusKeyBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        String statusKey = decoder.decode(statusKeyBytes, new byte[]{});
        // The int statusCode is handed, with the map and its decoded key, to UiHelper.putIntoMap
        // rather than put directly like the string fields.
        UiHelper.putIntoMap(new StringBuilder(), statusCode, "", params, statusKey);
        // The four text fields are always put, even when null.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), name);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), subtitle);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), description);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), detail);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
