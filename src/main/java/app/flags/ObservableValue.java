package app.flags;

/**
 * A named remote-config flag and the value it holds; it starts at its default.
 */
public class ObservableValue<T> {

    public final String name;

    public volatile T value;

    public ObservableValue(String name, T defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public T getValue() {
        return value;
    }
}
