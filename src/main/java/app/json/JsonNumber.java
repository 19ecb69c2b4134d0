package app.json;

/** A number; null stands for a number-typed value that holds none. */
public class JsonNumber extends JsonElement {

    public final Double value;

    public JsonNumber(Double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
