/* Stand-in for a piece of Google Analytics' internal command interpreter (obfuscated in the shipped
 * SDK; the decompiler left it in app.json), reached only through app.json.PolyPathSession's function
 * registry role; nothing in the app creates that role. Plain stand-in: only the members the caller uses. */
package app.json;

/** A group of functions of the interpreter; kind selects the group. */
public class z_2 extends w_2 {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }
}
