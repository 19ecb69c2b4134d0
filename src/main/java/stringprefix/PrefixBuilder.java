package stringprefix;

public final class PrefixBuilder {

    private PrefixBuilder() {
    }

    public static StringBuilder create(String prefix) {
        return new StringBuilder(prefix);
    }
}
