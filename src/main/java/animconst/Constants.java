package animconst;

/** Play mode of the gift slot animations, read when a slot manager is made. */
public final class Constants {
    public static int mode;

    private Constants() {
    }
}
