/*
 * Holds one mutable, process-wide static list of strings, initially empty.
 */
package app.live.config;

import java.util.ArrayList;

public class StringList {
    public static ArrayList<String> items = new ArrayList<>();
}
