/* Stand-in for a piece of Google Analytics' internal command interpreter (obfuscated in the shipped
 * SDK; the decompiler left it in app.json), reached only through app.json.PolyPathSession's function
 * registry role; nothing in the app creates that role. Plain stand-in: only the members the caller uses. */
package app.json;

import com.google.android.gms.internal.measurement.zzbl;
import java.util.ArrayList;
import java.util.List;

/** A group of functions: the commands it serves. The stand-in serves none. */
public class w_2 {
    public final List<zzbl> a = new ArrayList<>();

    public p_2 a(String name, o3_2 context, List<p_2> arguments) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
