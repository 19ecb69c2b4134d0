package app.json;

public class JsonString extends JsonElement {

    public final String value;

    public JsonString(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        return value;
    }
}
