package strings;

public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
