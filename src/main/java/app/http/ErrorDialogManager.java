package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.Toast;

import app.context.AppGlobals;

/**
 * Shows the error message of a failed login or account request (a string resource or a text) as a toast, and
 * logs the error's event, server code and local code.
 */
public class ErrorDialogManager {

    private static final String TAG = "ErrorDialogManager";

    /** The event that failed, the server's code (-1 when none) and the app's own error code. */
    public static class ErrorInfo {
        public final int event;
        public final int code;
        public final int localCode;

        public ErrorInfo(int event, int code, int localCode) {
            this.event = event;
            this.code = code;
            this.localCode = localCode;
        }

        @Override
        public String toString() {
            return "event=" + event + ", code=" + code + ", localCode=" + localCode;
        }
    }

    public static class ErrorCodeInfo extends ErrorInfo {
        public ErrorCodeInfo(int event, int code, int localCode) {
            super(event, code, localCode);
        }
    }

    private static final ErrorDialogManager manager = new ErrorDialogManager();

    public static class Holder {
        public static ErrorDialogManager get() {
            return manager;
        }

        public static ErrorDialogManager getInstance() {
            return manager;
        }
    }

    public static class InstanceHolder {
        public static ErrorDialogManager get() {
            return manager;
        }
    }

    public static class Companion {
        public static ErrorDialogManager getInstance() {
            return manager;
        }
    }

    public static final Holder instance = new Holder();
    public static final Holder INSTANCE = instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(int resId, ErrorInfo info) {
        Context context = AppGlobals.getContext();
        showErrorMessage(context != null ? context.getString(resId) : "", info);
    }

    public void show(int resId, ErrorInfo info) {
        post(resId, info);
    }

    public void showError(int resId, ErrorInfo info) {
        post(resId, info);
    }

    public void showMessageRes(int resId, ErrorInfo info) {
        post(resId, info);
    }

    public void showError(String message, ErrorInfo info) {
        showErrorMessage(message, info);
    }

    public void showMessage(String message, ErrorInfo info) {
        showErrorMessage(message, info);
    }

    /** The message followed by the error's codes, e.g. "Failed (12009/10025)". */
    public SpannableStringBuilder buildMessage(String message, ErrorInfo info) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message == null ? "" : message);
        if (info != null) {
            builder.append(" (");
            if (info.code != -1) {
                builder.append(String.valueOf(info.code)).append('/');
            }
            builder.append(String.valueOf(info.localCode)).append(')');
        }
        return builder;
    }

    public void showErrorMessage(final String message, ErrorInfo info) {
        Log.w(TAG, message + " (" + info + ")");
        final Context context = AppGlobals.getContext();
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
