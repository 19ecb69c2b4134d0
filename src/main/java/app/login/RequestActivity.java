/*
 * Abstract base for screens that run a login request. startRequest gets a BaseLoginRequest from
 * LoginRunnerFactory, or reuses the current one if its mode matches, then shows a tip. It launches
 * the request with the clone() of the current session and resultCallback. WeakResultCallback turns
 * request events into work on messageHandler. Event 3 shows the tip, and event 1 becomes message
 * 1, which hands the RoomBean to SessionCleaner and exits. Event 4 is ignored, and every other
 * event becomes message 2, an error popup. canRequest blocks overlapping requests: startRequest
 * clears it, while a result or onResume sets it again.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.auth2.BaseLoginRequest;
import app.callback.ShareLinkClickListenerTwo;
import app.debug.PopupHelper;
import app.face.ActivityExitHelper;
import app.http.LoginRunnerFactory;
import app.login4.UpdateManager;
import app.resource.ResourceHelper;
import app.session.SessionCleaner;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public abstract class RequestActivity extends BaseDialogActivity {
    /**
     * Kept across startRequest calls while its requestConfig.mode equals the requested type. It
     * also receives forwarded onActivityResult calls.
     */
    public BaseLoginRequest currentRequest;
    /**
     * Holds the activity only weakly. Events are dropped once the activity is collected, finishing
     * or destroyed.
     */
    public static class WeakResultCallback implements EventCallback {
        public WeakReference<RequestActivity> activityRef;

        public WeakResultCallback(RequestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(int event, final Object result) {
            WeakReference<RequestActivity> activityRef = this.activityRef;
            if (activityRef == null) return;
            final RequestActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || (activity.isDestroyed())) return;
            // messageHandler uses the no-argument Handler constructor, so it is bound to the
            // looper of the thread that built the activity.
            final Handler handler = activity.messageHandler;
            // Event 3 leaves canRequest false and event 4 does nothing, so neither allows a new
            // request. Every other code, including 2 and unknown codes, is handled as a failure.
            if (event == 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTip();
                    }
                });
            }
            else if (event == 1) {
                // canRequest is reset before the message is sent, so the user can start another
                // request as soon as a result arrives.
                activity.canRequest = true;
                Message obtainMessage = handler.obtainMessage(1);
                obtainMessage.obj = result;
                handler.sendMessage(obtainMessage);
            }
            else if (event == 4) {
                int defaultCode = RequestActivity.defaultCode;
            }
            else {
                activity.canRequest = true;
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = result;
                handler.sendMessage(obtainMessage);
            }
        }
    }

    public static final int defaultCode = 0;

    /**
     * Built during field initialization, so each activity gets its own callback whose weak
     * reference points at it.
     */
    public EventCallback resultCallback = new WeakResultCallback(this);

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Messages that arrive after the activity finishes are dropped, so no popup or
                // exit runs on a closing screen.
                if (!(isFinishing()) && !(isDestroyed())) {
                    int what = msg.what;
                    switch (what) {
                        case 1: {
                            dismissTipDialog();
                            // msg.obj holds the event-1 result from WeakResultCallback. A result
                            // that is not a RoomBean throws ClassCastException here.
                            final RoomBean room = (RoomBean)msg.obj;
                            SessionCleaner.onLoginSuccess(room);
                            ActivityExitHelper.exitApp(RequestActivity.this, sourceType);
                            return;
                        }
                        // Builds a two-line popup: a fixed prefix with item, then a fixed prefix
                        // with the network-error string. detail goes to ShareLinkClickListenerTwo.
                        // Later checks override earlier ones. An Exception gives a fixed label as
                        // item and its toString() as detail. An Integer or String gives its own
                        // text in both, for example Integer 500 gives "500" and "500". A
                        // GraphRawObject gives a decoded prefix followed by getRet().
                        case 2: {
                            dismissTipDialog();
                            RequestActivity activity = RequestActivity.this;
                            Object object = msg.obj;
                            String item = "";
                            String detail;
                            if (object != null && object instanceof Exception) {
                                byte[] bArr = {-82, 104, -88, 117, -69, 100, -94, 127, -91};
                                byte[] bArr2 = {-53, 16};
                                int length = bArr.length;
                                int length2 = bArr2.length;
                                int i = 0;
                                int i2 = 0;
                                while (i < length) {
                                    if (i2 >= length2) i2 = 0;
                                    bArr[i] ^= bArr2[i2];
                                    i++;
                                    i2++;
                                }
                                item = new String(bArr, StandardCharsets.UTF_8);
                                detail = object.toString();
                            } else {
                                detail = "";
                            }

                            if (object != null && object instanceof Integer) {
                                item = object.toString();
                                detail = item;
                            }

                            if (object != null && object instanceof String) {
                                item = object.toString();
                                detail = item;
                            }

                            if (object != null && object instanceof GraphRawObject) {
                                // If getRet() throws, item and detail keep the values from the
                                // earlier checks and the stack trace is printed.
                                try {
                                    StringBuilder builder = new StringBuilder();
                                    byte[] bArr = {-12, 92, -12, 92, -10, 76};
                                    byte[] bArr2 = {-60, 108};
                                    int length = bArr.length;
                                    int length2 = bArr2.length;
                                    int i = 0;
                                    int i2 = 0;
                                    while (i < length) {
                                        if (i2 >= length2) i2 = 0;
                                        bArr[i] ^= bArr2[i2];
                                        i++;
                                        i2++;
                                    }
                                    item = builder.append(new String(bArr, StandardCharsets.UTF_8))
                                            .append(((GraphRawObject)object).getRet()).toString();
                                    detail = item;
                                }
                                catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            // Reached when obj is null or of an unrecognized type. item gets a
                            // fixed fallback, while detail stays "".
                            if (TextUtils.isEmpty(item)) {
                                byte[] bArr = {36, -36, 36, -36, 36};
                                byte[] bArr2 = {20, -20};
                                int length = bArr.length;
                                int length2 = bArr2.length;
                                int i = 0;
                                int i2 = 0;
                                while (i < length) {
                                    if (i2 >= length2) i2 = 0;
                                    bArr[i] ^= bArr2[i2];
                                    i++;
                                    i2++;
                                }
                                item = new String(bArr, StandardCharsets.UTF_8);
                            }
                            String networkConnectionError = ResourceHelper.getInstance()
                                    .getString(R.string.vn);
                            SpannableStringBuilder promptText = new SpannableStringBuilder();
                            byte[] bArr = {61, 62, 10, 118, 88};
                            byte[] bArr2 = {120, 76};
                            int length = bArr.length;
                            int length2 = bArr2.length;
                            int i = 0;
                            int i2 = 0;
                            while (i < length) {
                                if (i2 >= length2) i2 = 0;
                                bArr[i] ^= bArr2[i2];
                                i++;
                                i2++;
                            }
                            promptText.append(new String(bArr, StandardCharsets.UTF_8));

                            promptText.append(item);
                            promptText.append("\n");
                            byte[] bArr3 = {-40, 14, -46, 71, -107};
                            byte[] bArr4 = {-75, 125};
                            int length3 = bArr3.length;
                            int length4 = bArr4.length;
                            int i3 = 0;
                            int i4 = 0;
                            while (i3 < length3) {
                                if (i4 >= length4) i4 = 0;
                                bArr3[i3] ^= bArr4[i4];
                                i3++;
                                i4++;
                            }
                            promptText.append(new String(bArr3, StandardCharsets.UTF_8));

                            promptText.append(networkConnectionError);

                            // The popup stays for 5000 ms. logScreenEvent then detaches this
                            // activity from BaseLoginRequest and, outside compat mode, logs out.
                            PopupHelper.getInstance().show(activity, promptText, 5000L,
                                    new ShareLinkClickListenerTwo(activity, detail));
                            logScreenEvent();
                            return;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    };

    public boolean canRequest = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only while a request exists; with none, they are dropped.
        if (currentRequest != null) {
            currentRequest.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables requests every time the screen resumes, even when the earlier request has not
        // answered yet.
        canRequest = true;
    }

    /**
     * Returns at once while canRequest is false. A request of another mode is released and
     * replaced, while one of the same mode is reused. showTipDialog is passed to launch unchanged.
     * Type 105 also gets an empty UpdateManager.StateListener after launch.
     */
    public void startRequest(int type, boolean showTipDialog) {
        if (!(canRequest)) return;

        canRequest = false;

        if (currentRequest != null && (currentRequest.requestConfig.mode != type)) {
            currentRequest.release(this);
            currentRequest = null;
        }

        if (currentRequest == null) {
            Executor executor = BaseLoginRequest.executor;
            currentRequest = LoginRunnerFactory.createLoginRunner(type);
        }

        // The tip is shown before launch.
        showTip();
        currentRequest.launch(this, SessionManager.instance.getSession().clone(),
                resultCallback, showTipDialog);

        if (type == 105) {
            currentRequest.onEvent(new UpdateManager.StateListener(){});
        }
    }
}
