/*
 * Process-wide map from integer keys to SysDialogWindow instances, reached through a lazily
 * created holder singleton.
 */
package dialog.window;

import java.util.HashMap;
import java.util.Map;

public class WindowRegistry {

    public final Map<Integer, SysDialogWindow> windows = new HashMap<>();


    public static class Holder {
        public static final WindowRegistry instance = new WindowRegistry();
    }

}
