package app.json;

/**
 * A value of the small JSON-like tree that util4.AppUtils builds from raw values and plain Java objects.
 */
public abstract class JsonElement {

    /** A value that was never set. */
    public static final JsonElement UNDEFINED = new Marker("undefined");

    /** An explicit null. */
    public static final JsonElement NULL = new Marker("null");

    /** The string a string-typed raw value without a string stands for. */
    public static final JsonElement STRING_DEFAULT = new JsonString("");

    private static final class Marker extends JsonElement {
        private final String name;

        Marker(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
