/*
 * Shows toasts from the application context. Below API 28, it uses reflection to wrap each toast's
 * internal handler so exceptions thrown while handling toast messages are swallowed. Every show
 * method catches its own exceptions.
 */
package app.live.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.reflect.Field;

import app.log.FileLogger;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;

public class ToastUtils {

    public static int sdkVersion;
    public static Field toastTnField;
    public static Field toastHandlerField;

    static {
        DensityUtil.dpToPx(12.0F);
        DensityUtil.dpToPx(8.0F);
        sdkVersion = Build.VERSION.SDK_INT;
        boolean isTooHigh = sdkVersion >= 28;
        // Reflection runs only below API 28. If it fails, both fields stay null.
        if (!isTooHigh) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                FileLogger.logTagged("ToastUtils", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Below 28 with null fields this throws a NullPointerException. The callers catch it, so the
     * toast is then not shown.
     */
    public static void hookToast(Toast toast) throws Exception {
        boolean isTooLow = sdkVersion < 28;
        if (isTooLow) {
            Object tn = toastTnField.get(toast);
            final Handler temp = (Handler) toastHandlerField.get(tn);
            // Creates the wrapper on the calling thread, which must have a Looper; otherwise the
            // Handler constructor throws and the caller drops the toast.
            toastHandlerField.set(tn, new SafeToastHandler(temp));
        }
    }

    /**
     * Resolves the text through ResourceHelper, not the context, and logs any failure.
     */
    public static void showToastRes(Context context, @StringRes int resId, int duration) {
        try {
            context = context.getApplicationContext();
            String content = ResourceHelper.getInstance().getString(resId);
            Toast toast = Toast.makeText(context, "", duration);
            toast.setText(content);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
            FileLogger.logTagged("ToastUtils", e.getMessage());
            e.printStackTrace();
        }
    }

    /** A short toast of the given text. */
    public static void show(Context context, CharSequence content) {
        showToastText(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence content) {
        showToastText(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Unlike showToastRes, it drops failures without logging.
     */
    public static void showToastText(Context context, CharSequence content, int duration) {
        try {
            // supply the application context to the Toast object
            context = context.getApplicationContext();
            Toast toast = Toast.makeText(context, "", duration);
            toast.setText(content);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the toast's original handler: messages with a callback run that callback, and the rest
     * go to the original's handleMessage. Exceptions are swallowed at both levels.
     */
    public static class SafeToastHandler extends Handler {
        public Handler target;

        public SafeToastHandler(Handler handler) {
            this.target = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

}
