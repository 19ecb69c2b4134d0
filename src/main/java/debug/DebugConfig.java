package debug;

/**
 * Debug switches: whether debug output is on, how much of it (0 is none), and verbose output.
 * All are off unless set.
 */
public class DebugConfig {

    public static boolean enabled;

    public static int level;

    public static boolean verbose;
}
