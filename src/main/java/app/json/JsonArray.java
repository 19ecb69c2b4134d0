package app.json;

import java.util.ArrayList;

public class JsonArray extends JsonElement {

    public final ArrayList<JsonElement> elements = new ArrayList<>();

    public int size() {
        return elements.size();
    }

    /** Sets the element at index, growing the array with undefined values up to it. */
    public void set(int index, JsonElement element) {
        while (elements.size() <= index) {
            elements.add(JsonElement.UNDEFINED);
        }
        elements.set(index, element);
    }

    public JsonElement get(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : JsonElement.UNDEFINED;
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
