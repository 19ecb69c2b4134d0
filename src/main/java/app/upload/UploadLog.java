package app.upload;

import android.util.Log;

/** Log level of the upload code. */
public final class UploadLog {
    public static int level = Log.INFO;

    private UploadLog() {
    }
}
