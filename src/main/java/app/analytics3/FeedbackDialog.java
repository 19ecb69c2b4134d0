/*
 * Builds and drives a full-screen, non-cancelable feedback dialog whose behaviour depends on the
 * mutable state field. The constructor inflates the layout, picks a message for the starting state
 * and attaches close, primary and secondary click listeners that share this instance. Those
 * listeners read and change state, call the callback, and log outcomes through reportState. The
 * primary button can call submitFeedback, which sends the text with the session id; SubmitCallback
 * then posts the result back to mainHandler.
 */
package app.analytics3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import codec.StringDecoder;
import app.live.config.ToastUtils;
import app.report3.TrackEvent;
import app.request6.VerifyRequest;
import app.session4.SessionManager;
import codec.DecoderHolder;
import app.ui.dialog2.MemoryDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import manager.AppManager;

public class FeedbackDialog {

    /**
     * State codes checked by the listeners. FEEDBACK_SUCCESS is never assigned to state; it is
     * only passed to reportState as the reported value.
     */
    public static final int STATE_CHOOSE = 0;
    public static final int STATE_RATE = 1;
    public static final int STATE_DISLIKE = 2;
    public static final int STATE_FEEDBACK = 3;
    public static final int STATE_FEEDBACK_SUCCESS = 6;

    public Context context;

    public Dialog dialog;
    public LMTextView messageView;
    public Button primaryButton;
    public Button secondaryButton;
    public ImageView closeButton;

    /**
     * Starts as CHOOSE but is overwritten by the constructor argument. PrimaryClickListener moves
     * it from RATE to FEEDBACK.
     */
    public int state = STATE_CHOOSE;
    public ActionCallback callback;
    /**
     * Bound to the main looper so SubmitCallback's UI work runs on the main thread whatever thread
     * delivers the result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Value reported for RATE, DISLIKE and CHOOSE outcomes in place of the current state.
     */
    public int initialState;
    public String text;

    public FeedbackDialog(Context context, int state, String text, int initialState, ActionCallback callback) {
        this.context = context;
        this.state = state;
        this.text = text;
        this.callback = callback;
        this.initialState = initialState;

        // Prevents back-press and outside-touch dismissal, so only the buttons or the submit
        // result close the dialog.
        dialog = new MemoryDialog(this.context, R.style.ka);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.et);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // MATCH_PARENT in both directions makes the window fill the screen, centred.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        closeButton = dialog.findViewById(R.id.gw);
        messageView = dialog.findViewById(R.id.gx);
        secondaryButton = dialog.findViewById(R.id.gy);
        primaryButton = dialog.findViewById(R.id.gz);
        ImageView imageView = dialog.findViewById(R.id.tl);

        // FEEDBACK and any other state keep the layout's default message. DISLIKE also hides the
        // secondary button, so only close and primary remain.
        if (this.state == STATE_CHOOSE) {  // STATE_CHOOSE
            messageView.setAppText(R.string.dx);
        } else if (this.state == STATE_RATE) {  // STATE_RATE
            messageView.setAppText(R.string.dv);
        } else if (this.state == STATE_DISLIKE) {  // STATE_DISLIKE
            messageView.setAppText(R.string.dy);
            secondaryButton.setVisibility(View.GONE);
        }

        // All three listeners hold this instance and read its state at click time, not at
        // construction.
        closeButton.setOnClickListener(new CloseClickListener(this));
        primaryButton.setOnClickListener(new PrimaryClickListener(this));
        secondaryButton.setOnClickListener(new SecondaryClickListener(this));
    }

    /**
     * Null or empty text only shows the error toast. Otherwise it sends a VerifyRequest with the
     * text and current session id, and SubmitCallback handles the reply.
     */
    public static void submitFeedback(FeedbackDialog dialog) {
        if (TextUtils.isEmpty(dialog.text)) {
            ToastUtils.showToastRes(dialog.context, R.string.bc, Toast.LENGTH_SHORT);
        } else {
            AppManager.getInstance();
            String text = dialog.text;
            String sessionId = SessionManager.instance.getSessionId();
            SubmitCallback submitCallback = new SubmitCallback(dialog);
            VerifyRequest request = new VerifyRequest(text, sessionId, submitCallback);
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Builds a persistent, non-realtime TrackEvent with three integer values. Callers pass 1 as
     * the third argument for RATE to FEEDBACK, 2 for a confirmed dislike or a successful submit,
     * and 3 for close or secondary dismissal.
     */
    public static void reportState(int state, int jumpToConfirm, int cancelDialog) {
        Object lock = TrackEvent.lock;
        StringDecoder decoder = DecoderHolder.decoder;
        TrackEvent trackEvent = new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}));
        trackEvent.setRealtime(false);
        trackEvent.setPersistent(true);
        trackEvent.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(state));
        trackEvent.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(jumpToConfirm));
        trackEvent.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(cancelDialog));
    }

    /**
     * Returns false for null. Any non-Activity context counts as alive, and an Activity counts as
     * alive only while it is neither finishing nor destroyed.
     */
    public static boolean isContextAlive(Context context) {
        if (context != null) {
            if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Null-guarded so listeners can call it unconditionally.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
