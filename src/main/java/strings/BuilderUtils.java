package strings;

public final class BuilderUtils {

    private BuilderUtils() {
    }

    /** Appends the value between two marks, then the closing mark, and returns the whole text. */
    public static String appendTail(StringBuilder builder, String value, char quote, char end) {
        builder.append(value);
        builder.append(quote);
        builder.append(end);
        return builder.toString();
    }
}
