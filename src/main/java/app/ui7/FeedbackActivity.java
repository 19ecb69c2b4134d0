/*
 * Shows a feedback form where the user types a message and optional contact details, then sends
 * them to the server. Two text watchers copy each field's text into `contentText` and
 * `contactText`, and they re-check whether the submit button may be enabled. The content watcher
 * also holds the message to `maxContentLength` characters. `submitFeedback` disables the button
 * and shows progress while one request is in flight. It handles the reply on the main thread: on
 * failure it re-enables the button and shows an error toast, and on success it shows a toast and
 * closes the screen. A touch-down outside the focused text field hides the soft keyboard.
 */
package app.ui7;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.bridge.ClickDispatcher2;
import app.util5.EventCallback;
import app.config8.MainApplication;
import app.exec.MainThread2;
import app.net.request.HttpHelper;
import app.session4.SessionManager;
import app.sync.ClickHandler;
import app.text.ConvertHelper;
import app.live.config.ToastUtils;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FeedbackActivity extends FloatingActivity {
    /**
     * Intent extra key for the int id that `onCreate` reads; assigned once by the static
     * initializer below.
     */
    public static String EXTRA_ID;
    /**
     * Enables submit only when `contentText` is non-null and non-empty; the contact field never
     * affects it, so contact details are optional.
     */
    public ButtonStateListener buttonStateListener = new ButtonStateListener() {
        @Override
        public void onStateChanged() {
            if (FeedbackActivity.this.contentText == null || FeedbackActivity.this.contentText.length() <= 0) {
                FeedbackActivity.this.submitButton.setEnabled(false);
            } else {
                FeedbackActivity.this.submitButton.setEnabled(true);
            }
        }
    };
    public LinearLayout backArea;
    public LMEditText contactInput;
    public String contactText;
    public TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // The listener reads only `contentText`, so refreshing it before `contactText` is
            // stored does not change the result.
            FeedbackActivity.this.buttonStateListener.onStateChanged();
            FeedbackActivity.this.contactText = charSequence.toString();
        }
    };
    public LMEditText contentInput;
    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Stored before the listener runs so the button state reflects the text just typed.
            FeedbackActivity.this.contentText = charSequence.toString();
            FeedbackActivity.this.buttonStateListener.onStateChanged();
            int selectionStart = FeedbackActivity.this.contentInput.getSelectionStart();
            int selectionEnd = FeedbackActivity.this.contentInput.getSelectionEnd();
            // The limit is checked through the cursor position, not the text length. Example:
            // typing the 501st character puts the cursor at 501, which is over 500, so the range
            // 500..501 is deleted, leaving 500 characters with the cursor moved to the end.
            if (selectionStart > FeedbackActivity.this.maxContentLength) {
                Editable text = FeedbackActivity.this.contentInput.getText();
                text.delete(selectionStart - 1, selectionEnd);
                FeedbackActivity.this.contentInput.setAppText(text);
                FeedbackActivity.this.contentInput.setSelection(FeedbackActivity.this.contentInput.getText().length());
            }
        }
    };
    public String contentText;
    public LMTextView hintView1;
    public LMTextView hintView2;
    public int id;
    /**
     * Character cap for the message field, enforced only by `contentWatcher`.
     */
    public int maxContentLength = 500;
    public ProgressBar progressBar;
    public LMTextView submitButton;
    public LMTextView titleView;

    /**
     * Callback that re-evaluates whether submitting is allowed; both text watchers call it after
     * every edit.
     */
    public interface ButtonStateListener {
        void onStateChanged();
    }

    static {
        byte[] bs = {};
        byte[] key = {-75, -122};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XOR-decodes the extra key with a repeating key
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_ID = new String(bs, charset);
    }

    /**
     * Disabling the button first prevents a second request while this one is pending.
     */
    public void submitFeedback() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.submitButton.setEnabled(false);
        // The callback reports success only when the code is 1 and a payload is present. The
        // request carries the contact text, the message, `id` both as a string and as an int, the
        // current session id, and the constant 3.
        HttpHelper.CustomRequest feedbackRequest = new HttpHelper.CustomRequest(new EventCallback() {
            @Override
            public void onEvent(final int i, final Object obj) {
                // Posted to the main thread because the callback touches views and may run on
                // another thread.
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity.this.progressBar.setVisibility(View.GONE);
                        if (i != 1 || obj == null) {
                            // Re-enabled so the user can retry after a failed send; on success the
                            // button stays disabled and the activity finishes.
                            FeedbackActivity.this.submitButton.setEnabled(true);
                            ToastUtils.showToastRes(MainApplication.instance, R.string.ls, 0);
                            return;
                        }
                        ToastUtils.showToastRes(MainApplication.instance, R.string.axs, 0);
                        FeedbackActivity.this.finish();
                    }
                });
            }
        }, this.contactText, this.contentText, ConvertHelper.appendIntString(new StringBuilder(), this.id, ""), SessionManager.instance.getSessionId(), 3, this.id);
        HttpManager.getInstance().send(feedbackRequest);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aw);
        // Defaults to 0 when the launching intent has no such extra.
        this.id = getIntent().getIntExtra(EXTRA_ID, 0);
        this.backArea = (LinearLayout) findViewById(R.id.axm);
        this.titleView = (LMTextView) findViewById(R.id.cpy);
        LMTextView lMTextView = (LMTextView) findViewById(R.id.ro);
        LMTextView lMTextView2 = (LMTextView) findViewById(R.id.cqs);
        this.contentInput = (LMEditText) findViewById(R.id.bvp);
        this.contactInput = (LMEditText) findViewById(R.id.bvq);
        this.submitButton = (LMTextView) findViewById(R.id.bvt);
        this.hintView1 = (LMTextView) findViewById(R.id.cpv);
        this.hintView2 = (LMTextView) findViewById(R.id.cpw);
        this.progressBar = (ProgressBar) findViewById(R.id.buq);
        this.backArea.setOnClickListener(new ClickDispatcher2(this, 15));
        this.titleView.setAppText(R.string.aoa);
        // Both hint views start hidden and nothing in this class shows them again.
        this.hintView1.setVisibility(View.GONE);
        this.hintView2.setVisibility(View.GONE);
        this.submitButton.setOnClickListener(new ClickHandler(this, 17));
        // The watchers are attached only after every view is found, because their callbacks read
        // `contentInput` and `submitButton`.
        this.contentInput.addTextChangedListener(this.contentWatcher);
        this.contactInput.addTextChangedListener(this.contactWatcher);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 0 is `ACTION_DOWN`, so the keyboard check runs once per gesture, at its start.
        if (motionEvent.getAction() == 0) {
            View currentFocus = getCurrentFocus();
            boolean z = false;
            // Only an `EditText` with focus can own the keyboard, so any other focused view skips
            // the check.
            if (currentFocus != null && (currentFocus instanceof EditText)) {
                int[] iArr = {0, 0};
                // The field's window position is compared with the event coordinates. The
                // comparisons are strict, so a touch exactly on an edge counts as outside.
                // Example: a field at x=100 with width 200 treats x=150 as inside, and x=100 or
                // x=300 as outside.
                currentFocus.getLocationInWindow(iArr);
                int i = iArr[0];
                int i2 = iArr[1];
                // touch outside the focused field hides the keyboard
                if (motionEvent.getX() <= i || motionEvent.getX() >= currentFocus.getWidth() + i || motionEvent.getY() <= i2 || motionEvent.getY() >= currentFocus.getHeight() + i2) {
                    z = true;
                }
            }
            if (z) {
                byte[] bs = {};
                byte[] key = {92, -103};
                int length = bs.length;
                int keyLength = key.length;
                int k = 0;
                int j = 0;
                // XOR-decodes the service name with a repeating key
                while (k < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    bs[k] ^= key[j];
                    k++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(new String(bs, charset));
                // The service lookup can return null, so the hide call is guarded.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            // The down event still goes through normal dispatch after the keyboard is hidden, so
            // the tapped view still receives it.
            return super.dispatchTouchEvent(motionEvent);
        } else if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        } else {
            return onTouchEvent(motionEvent);
        }
    }
}
