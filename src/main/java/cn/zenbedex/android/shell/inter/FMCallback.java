package cn.zenbedex.android.shell.inter;

/** Told of the device profile's result (its token or its encoded data) once the collection ends. */
public interface FMCallback {
    void onEvent(String result);
}
