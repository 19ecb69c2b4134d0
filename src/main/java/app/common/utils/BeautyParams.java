package app.common.utils;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The beauty filter levels of the live camera (0..100 each): skin smoothing, whitening, big eyes and face
 * shrinking. LiveRoomManager loads them from the secure prefs and applies them; the beauty panel edits them.
 */
public class BeautyParams {
    public int smoothLevel;
    public int whitenLevel;
    public int bigEyeLevel;
    public int shrinkFaceLevel;

    public void setSmooth(int level) {
        smoothLevel = level;
    }

    public void setWhiten(int level) {
        whitenLevel = level;
    }

    public void setBigEye(int level) {
        bigEyeLevel = level;
    }

    public void setShrinkFace(int level) {
        shrinkFaceLevel = level;
    }

    /** The levels as the JSON text that LiveRoomManager.loadBeautyParams reads back. */
    public String toJson() {
        StringDecoder codec = DecoderHolder.decoder;
        JSONObject json = new JSONObject();
        try {
            json.put(codec.decode(new byte[]{}, new byte[]{}), shrinkFaceLevel);
            json.put(codec.decode(new byte[]{}, new byte[]{}), bigEyeLevel);
            json.put(codec.decode(new byte[]{}, new byte[]{}), whitenLevel);
            json.put(codec.decode(new byte[]{}, new byte[]{}), smoothLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
