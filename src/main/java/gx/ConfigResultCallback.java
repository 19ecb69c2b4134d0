package gx;

import app.face.DetectResultHolder;
import app.util5.EventCallback;

/**
 * Answer of the login home's config request: the request is over, so the holder lets go of it and
 * the next requestUserData sends a fresh one.
 */
public class ConfigResultCallback implements EventCallback {
    public final DetectResultHolder holder;

    public ConfigResultCallback(DetectResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(int code, Object data) {
        holder.detectResult = null;
    }
}
