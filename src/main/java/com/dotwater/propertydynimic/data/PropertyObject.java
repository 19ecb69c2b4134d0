package com.dotwater.propertydynimic.data;

import org.json.JSONObject;

/** A typed view over a JSON object; getInnerJSONObject gives the object itself. */
public interface PropertyObject {
    JSONObject getInnerJSONObject();
}
