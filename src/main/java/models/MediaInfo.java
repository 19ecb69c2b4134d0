package models;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

/** A recommended user's media (video and cover), kept with a greeting's task as JSON. */
public class MediaInfo {
    public String url = "";
    public String coverUrl = "";

    public static String serialize(MediaInfo media) {
        JSONObject json = new JSONObject();
        try {
            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), media.url);
            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), media.coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
