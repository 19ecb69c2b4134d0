package com.lorvavan.user.account;

import org.json.JSONObject;

/**
 * A card's marquee settings as the server sends them.
 */
public class Marquee {
    public final JSONObject json;

    public Marquee(JSONObject json) {
        this.json = json;
    }

    public static Marquee parse(JSONObject object) {
        return object == null ? null : new Marquee(object);
    }
}
