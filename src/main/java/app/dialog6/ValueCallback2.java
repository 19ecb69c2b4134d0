/*
 * Result callback that carries a submitted flag; onError may receive a null object.
 */
package app.dialog6;

import androidx.annotation.Nullable;

public interface ValueCallback2 {
    void onSuccess(Object obj, boolean submitted);
    void onError(@Nullable Object obj, boolean submitted);
}
