package app.json;

import java.util.LinkedHashMap;

public class JsonObject extends JsonElement {

    public final LinkedHashMap<String, JsonElement> members = new LinkedHashMap<>();

    public void put(String key, JsonElement value) {
        members.put(key, value == null ? JsonElement.NULL : value);
    }

    public JsonElement get(String key) {
        JsonElement value = members.get(key);
        return value == null ? JsonElement.UNDEFINED : value;
    }

    @Override
    public String toString() {
        return members.toString();
    }
}
