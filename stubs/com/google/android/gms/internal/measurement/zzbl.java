/* Stand-in for a command of Google Analytics' internal command interpreter (package-private and
 * obfuscated in the shipped SDK, not on the class path), named by app.json.PolyPathSession's function
 * registry. Plain stand-in: only the member the caller uses. */
package com.google.android.gms.internal.measurement;

/** One command: its code. */
public final class zzbl {
    private final int code;

    public zzbl(int code) {
        this.code = code;
    }

    public Integer zzb() {
        return code;
    }

    /** The command's name, as argument checks report it: its code. */
    public String name() {
        return String.valueOf(code);
    }
}
