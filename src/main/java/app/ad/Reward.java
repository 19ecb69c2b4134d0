/*
 * Builds a record of four text fields and a rank from one JSON object.
 */
package app.ad;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONObject;

public class Reward {

    public String name;
    public String email;
    public String phone;
    public String address;
    public int rank;

    /**
     * Every field is read with optString or optInt, so a missing field becomes an empty string or
     * 0 rather than an error; a new Reward is returned on each call.
     */
    public static Reward parse(JSONObject jsonObject) {
        Reward reward = new Reward();
        StringDecoder decoder = DecoderHolder.decoder;
        reward.name = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        reward.email = jsonObject.optString(decoder.decode(new byte[]{},
                new byte[]{}));
        reward.phone = jsonObject.optString(decoder.decode(new byte[]{},
                new byte[]{}));
        reward.address = jsonObject.optString(decoder.decode(new byte[]{},
                new byte[]{}));
        reward.rank = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        return reward;
    }

}
