package appstate;

/**
 * The start-up state switches that MainApplication clears on a release start (the component-reset and flag
 * switches of the debug start).
 */
public class AppUtils {
    public static boolean enabled = true;
    public static boolean flagSet = true;
}
