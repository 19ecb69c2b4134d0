/*
 * An immutable holder for an optional value. The no-argument constructor and the shared EMPTY
 * instance hold null, while the one-argument constructor rejects null. Equality and hashing depend
 * only on the held value, so any two empty holders are equal and hash to 0, and the generic type
 * plays no part in the comparison.
 */
package app.util3;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class OptionalValue<T> {
    public static final OptionalValue<?> EMPTY = new OptionalValue<>();
    public final T value;

    public OptionalValue() {
        this.value = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptionalValue)) {
            return false;
        }
        OptionalValue<?> that = (OptionalValue<?>) obj;
        // A raw instanceof check is used, so OptionalValue<String>("a") equals
        // OptionalValue<Object>("a").
        return Objects.equals(this.value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        byte[] data;
        // Uses a format string with the value filled in when a value is present, and a fixed
        // string when empty.
        if (this.value != null) {
            data = new byte[]{};
            byte[] array = {57, 123};
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ array[i % array.length]);
            }
            return String.format(new String(data, StandardCharsets.UTF_8), new Object[]{this.value});
        }
        data = new byte[]{};
        byte[] array = {-20, 20};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ array[i % array.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public OptionalValue(T value) {
        // Throws NullPointerException for null, so an empty holder is only made through the
        // no-argument constructor or EMPTY.
        Objects.requireNonNull(value);
        this.value = value;
    }
}
