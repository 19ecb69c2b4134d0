/* Stand-in for a piece of Google Analytics' internal command interpreter (obfuscated in the shipped
 * SDK; the decompiler left it in app.json), reached only through app.json.PolyPathSession's function
 * registry role; nothing in the app creates that role. Plain stand-in: only the members the caller uses. */
package app.json;

import java.util.ArrayList;

/** A function call: its name and arguments. */
public class q_2 implements p_2 {
    public final String m;
    public final ArrayList<p_2> n;

    public q_2(String name, ArrayList<p_2> arguments) {
        this.m = name;
        this.n = arguments;
    }
}
