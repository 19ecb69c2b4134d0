/*
 * Declares one callback, onResult, which receives a KeepResult annotated non-null.
 */
package app.room.manager;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.core.keep.KeepResult;

public interface ManagerCallback {

    void onResult(@NonNull KeepResult keepResult);
}
