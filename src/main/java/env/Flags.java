package env;

/**
 * Process-wide switches that DeviceInfoRequest reads while it names an unknown network type; nothing in the
 * app sets them, so both stay off and the value stays 0.
 */
public class Flags {
    public static boolean enabled;
    public static boolean available;
    public static int value;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAvailable() {
        return available;
    }
}
