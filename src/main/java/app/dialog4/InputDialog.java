/*
 * Builds a centred, title-less input dialog 288 dp wide that holds a text field, a progress view
 * and a send button. The constructor does all the setup. It attaches click and text listeners, and
 * each of them receives this InputDialog and reads or changes its public fields. SendClickListener
 * uses sending, sendProgress, inputField, callback and hideKeyboard. The sending flag is the
 * shared state that makes repeated send clicks do nothing once a send has begun.
 */
package app.dialog4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.ui.dialog2.MemoryDialog;
import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;

public class InputDialog {
    public Context context;
    public MemoryDialog dialog;

    public View root;
    public LMEditText inputField;
    public View sendProgress;
    public LMTextView sendButton;

    /**
     * Set true by SendClickListener when a send begins; while it is true, further send clicks
     * return at once.
     */
    public boolean sending = false;
    public Callback2 callback;

    public InputDialog(Context context, Callback2 callback) {
        super();

        this.context = context;
        this.callback = callback;

        dialog = new MemoryDialog(context, R.style.ado);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Removes the decor view's padding so the layout fills the window up to the width set
        // below.
        window.getDecorView().setPadding(0, 0, 0, 0);

        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dpToPx(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes object is edited in place and then handed to the dialog's
        // attribute-change hook so that the new width and height take effect.
        dialog.onWindowAttributesChanged(lp);

        dialog.setContentView(R.layout.gc);

        root = dialog.findViewById(R.id.cah);
        root.setOnClickListener(new DismissClickListener(this));

        inputField = dialog.findViewById(R.id.xi);
        inputField.addTextChangedListener(new InputTextWatcher(this));

        sendProgress = dialog.findViewById(R.id.buz);
        sendButton = dialog.findViewById(R.id.bfa);
        // The button starts disabled; SendClickListener is attached now but cannot fire until
        // something enables the button.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    public boolean isShowing() {
        // Null-safe: returns false when no dialog exists.
        return dialog != null && dialog.isShowing();
    }

    public final void hideKeyboard() {
        View currentView = dialog.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if(currentView == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(new String(new byte[]{},StandardCharsets.UTF_8));
        // Returns quietly if the service lookup yields null.
        if(inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    // Decodes a string with a repeating XOR key at class load; the result is not kept.
    static {
        byte[] data = {-54, -114};
        byte[] key = {-102, -62};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Empty marker type; SendClickListener casts an instance of it to LoginCallbackStub to reach
     * its host activity.
     */
    public interface Callback2 {
    }
}
