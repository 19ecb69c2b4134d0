package channel;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload that goes with a verified purchase: the session and the product's description, as JSON.
 */
public class ChannelGroups {

    public final String sessionId;
    public final String description;

    public ChannelGroups(String sessionId, String description) {
        this.sessionId = sessionId;
        this.description = description;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), sessionId);
            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), description);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
