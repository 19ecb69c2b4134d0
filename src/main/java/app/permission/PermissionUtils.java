package app.permission;

/**
 * Stand-in for the Sobot customer-support SDK's switch settings (the SDK isn't served): keeps the switch bits that
 * the support chat turns on or off before a session starts.
 */
public class PermissionUtils {
    public static volatile int level;

    public static synchronized void enablePrompt(int flag, boolean enabled) {
        level = enabled ? (level | flag) : (level & ~flag);
    }

    public static boolean check(int flag) {
        return (level & flag) != 0;
    }
}
