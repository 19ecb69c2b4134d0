package com.im.imlogic;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMJsonHelper {

    private static final Gson gson = new Gson();

    private IMJsonHelper() {
    }

    /** The model of the given class read from a JSON text, or null if the text is no such JSON. */
    public static <T> T modelFromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The top-level members of a JSON object as strings, or null if the text is no JSON object. */
    public static Map<String, String> toStringKVMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Map<String, String> toStringKVMap(byte[] json) {
        return json == null ? null : toStringKVMap(new String(json, StandardCharsets.UTF_8));
    }
}
