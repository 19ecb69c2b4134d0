package app.json;

/** A boolean; null stands for a boolean-typed value that holds none. */
public class JsonBoolean extends JsonElement {

    public final Boolean value;

    public JsonBoolean(Boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
