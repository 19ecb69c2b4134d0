/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** The measurement service's activity callbacks. */
public interface v0_2 {
    void onActivityStarted(com.google.android.gms.dynamic.IObjectWrapper activityWrapper, long id);

    void onActivityDestroyed(com.google.android.gms.dynamic.IObjectWrapper activityWrapper, long id);
}
