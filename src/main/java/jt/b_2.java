package jt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The commands of an animation's vector path data (the app's own class, lost in decompiling): a
 * token of the path data that is one of these starts a new command, the others are its arguments.
 */
public final class b_2 {
    public static final Set<String> a = new HashSet<>(Arrays.asList(
            "M", "L", "H", "V", "C", "S", "Q", "R", "A", "Z",
            "m", "l", "h", "v", "c", "s", "q", "r", "a", "z"));
}
