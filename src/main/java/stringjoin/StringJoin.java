package stringjoin;

public final class StringJoin {

    private StringJoin() {
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
