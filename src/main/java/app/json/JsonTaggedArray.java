package app.json;

import java.util.List;

/** A list of values under a name (a list-typed raw value). */
public class JsonTaggedArray extends JsonArray {

    public final String name;

    public JsonTaggedArray(String name, List<JsonElement> items) {
        this.name = name;
        if (items != null) {
            elements.addAll(items);
        }
    }
}
