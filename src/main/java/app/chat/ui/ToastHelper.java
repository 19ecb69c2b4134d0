package app.chat.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message; a duration over two seconds gives a long toast. */
public class ToastHelper {

    public static void show(Context context, CharSequence message, int durationMs) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence message, int durationMs) {
        show(context, message, durationMs);
    }
}
