package measurement;

/**
 * Measurement properties read alongside the flags.
 */
public class Properties {

    public static boolean flag;
}
