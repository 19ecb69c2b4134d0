package stringbuild;

public final class BuilderFactory {

    private BuilderFactory() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
