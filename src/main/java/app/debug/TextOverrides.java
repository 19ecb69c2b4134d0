/*
 * Shared static map that DebugLog consults to replace event names before logging them.
 */
package app.debug;

import java.util.HashMap;

public class TextOverrides {

    public static final HashMap<String, String> overrides = new HashMap<>();
}
