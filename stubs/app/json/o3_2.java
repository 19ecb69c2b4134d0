/* Stand-in for a piece of Google Analytics' internal command interpreter (obfuscated in the shipped
 * SDK; the decompiler left it in app.json), reached only through app.json.PolyPathSession's function
 * registry role; nothing in the app creates that role. Plain stand-in: only the members the caller uses. */
package app.json;

/** The scope a call runs in. */
public class o3_2 {
}
