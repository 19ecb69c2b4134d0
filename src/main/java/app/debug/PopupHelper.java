/*
 * Shows a timed popup with a message and an optional click action. A lazily created singleton
 * records the display size once. show() has createWindow inflate the layout and place it near the
 * bottom, then schedules a DismissRunnable that closes the window after the given delay. Tapping
 * the popup body runs the caller's listener and closes the window at once.
 */
package app.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.SizedPopupWindow;
import app.context.AppGlobals;
import app.crypto.ErrorReporter;
import app.exec.MainThread2;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class PopupHelper {
    /**
     * Volatile, so that the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile PopupHelper instance = null;
    /**
     * Screen size in pixels, read once in the constructor; later display changes are not picked
     * up.
     */
    public int height = 0;
    public int width = 0;

    /**
     * Delayed dismiss task. It closes the window only if the activity is not finishing and the
     * window is still showing, so a popup already closed by a tap is left alone.
     */
    public static class DismissRunnable implements Runnable {
        public Context context = null;
        public PopupWindow window = null;

        public DismissRunnable(Context context, PopupWindow popupWindow) {
            this.context = context;
            this.window = popupWindow;
        }

        public void run() {
            Context context = this.context;
            if (context != null) {
                try {
                    // Casts the context to Activity. A failed cast or a failure in dismiss is
                    // caught and printed instead of being thrown onto the handler.
                    if (!((Activity) context).isFinishing() && this.window.isShowing()) {
                        this.window.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PopupHelper() {
        Application application = AppGlobals.application;
        // XOR-decode the obfuscated service name
        byte[] bytes = {};
        byte[] key = {-25, 62};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        WindowManager windowManager = (WindowManager) application.getSystemService(new String(bytes, StandardCharsets.UTF_8));
        this.height = windowManager.getDefaultDisplay().getHeight();
        this.width = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * The unsynchronized test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static PopupHelper getInstance() {
        if (instance == null) {
            synchronized (PopupHelper.class) {
                if (instance == null) {
                    instance = new PopupHelper();
                }
            }
        }
        return instance;
    }

    public void show(Context context, CharSequence charSequence, long j, View.OnClickListener onClickListener) {
        // On the main thread the window is created right away. From any other thread, the same
        // work is posted to the handler that ErrorReporter.getHandlerFor returns for the context.
        if (MainThread2.isMainThread()) {
            PopupWindow createWindow = createWindow(context, charSequence, onClickListener);
            // A null window means the activity was finishing or showing failed, so no dismiss is
            // scheduled.
            if (createWindow != null) {
                // The delay j is in milliseconds; for example, 3000 keeps the popup up for about
                // three seconds unless it is tapped first.
                ErrorReporter.getHandlerFor(context).postDelayed(new DismissRunnable(context, createWindow), j);
                return;
            }
            return;
        }
        ErrorReporter.getHandlerFor(context).post(new Runnable() {
            public void run() {
                PopupWindow createWindow = PopupHelper.this.createWindow(context, charSequence, onClickListener);
                if (createWindow != null) {
                    ErrorReporter.getHandlerFor(context).postDelayed(new DismissRunnable(context, createWindow), j);
                }
            }
        });
    }

    /**
     * Returns the shown window, or null when the activity is finishing or showing throws.
     */
    public final PopupWindow createWindow(Context context, CharSequence charSequence, View.OnClickListener onClickListener) {
        final Context ownerContext = context;
        final View.OnClickListener clickListener = onClickListener;
        View inflate = LayoutInflater.from(context).inflate(R.layout.abi, null);
        ((TextView) inflate.findViewById(R.id.content)).setText(charSequence);
        // The width is four fifths of the recorded width with integer division; for example, 1080
        // gives 864. -2 is WRAP_CONTENT for the height, and false leaves the window unfocusable.
        final SizedPopupWindow sizedPopupWindow = new SizedPopupWindow(inflate, (this.width * 4) / 5, -2, false);
        PopupWindow popupWindow = sizedPopupWindow;
        popupWindow.setAnimationStyle(R.style.jx);
        // Passes the inflated root view to the caller's listener first, then applies the same
        // checks as DismissRunnable before closing.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            public void onClick(View view) {
                View.OnClickListener listener = clickListener;
                if (listener != null) {
                    listener.onClick(inflate);
                }
                Context context = ownerContext;
                PopupWindow popupWindow = sizedPopupWindow;
                if (context != null) {
                    try {
                        if (!((Activity) context).isFinishing() && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ((RelativeLayout) inflate.findViewById(R.id.jb)).setOnClickListener(dismissListener);
        try {
            if (((Activity) context).isFinishing()) {
                return null;
            }
            // Gravity 80 is BOTTOM, so the popup sits at the bottom lifted by a seventh of the
            // height; for example, 2340 / 7 = 334 pixels.
            popupWindow.showAtLocation(inflate, 80, 0, (this.height * 1) / 7);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        } catch (Exception e) {
            // Any failure while showing, including a context that is not an Activity, yields null
            // instead of an exception.
            popupWindow = null;
        }
        return popupWindow;
    }
}
