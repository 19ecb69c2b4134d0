/*
 * Screen that asks for an email account, with the password field hidden, and sends a login request
 * for it. onCreate reads the account and source from the launching intent, builds the form and
 * creates a main-looper handler that routes result messages into messageCallback. Clicking the
 * submit button copies the typed account into a session copy and hands it to loginClient. Result
 * codes 101 to 106 close the running tip and show toasts, text dialogs or a prompt dialog.
 * finishFlow decides, from the source field, whether to move on to LoginActivity2 or just close
 * with an animation.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.analytics3.ParcelWriter;
import app.auth2.BaseLoginRequest;
import app.callback.BackPressCloserNine;
import app.callback.GraphResponseHandler;
import app.callback.LoginResultHandler;
import app.callback.TextViewStateListener;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import app.dialog6.DialogFactory;
import app.util5.EventCallback;
import app.exec.ThreadPools;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.live.config.ToastUtils;
import app.log.FileLogger;
import app.login2.LoginTask;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.text.ConvertHelper;
import app.ui7.FloatingActivity;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.login.email.EmailLoginRunner;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Extends BaseDialogActivity for handler, tip and prompt-dialog helpers, and listens for its own
 * submit button clicks.
 */
public final class AccountRouter
        extends BaseDialogActivity
        implements View.OnClickListener
{
    /**
     * Decoded once in the static block; the log tag used by finishFlow.
     */
    public static final String TAG4;

    /**
     * Key for the account under both the launching intent and the saved instance state, so the
     * writers and readers must keep using it.
     */
    public static final String EXTRA_ACCOUNT;

    public static final String EXTRA_SOURCE;

    /**
     * Starts empty but readIntentExtras and onRestoreInstanceState can set it to null, which
     * TextUtils.isEmpty in finishFlow also treats as empty.
     */
    public String account = "";

    /**
     * Only the value 1 picks the LoginActivity2 path in finishFlow; 0, the default, and any other
     * value close with an animation.
     */
    public int source = 0;

    public LoginFormView loginForm;

    /**
     * Runs on the main looper, because onCreate builds the handler with Looper.getMainLooper() and
     * this callback.
     */
    public Handler.Callback messageCallback = new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Closes the tip shown by onClick before any result UI appears, including for unknown
            // codes.
            dismissTipDialog();
            switch (msg.what)
            {
                case 103:
                    ConvertHelper.postItem(12009, 12009, 10027, ErrorDialogManager.Holder.get(), R.string.wt);
                    showPromptDialog(302, 6);
                    break;
                case 106:
                {
                    ConvertHelper.postItem(2, -1, 10026, ErrorDialogManager.Holder.get(), R.string.bfn);
                    showPromptDialog(302, 6);
                    break;
                }
                case 102:
                {
                    // Closing and dropping any older dialog first keeps dialog2 holding at most
                    // one dialog.
                    if (dialog2 != null)
                    {
                        dialog2.dismiss();
                        dialog2 = null;
                    }
                    dialog2 = DialogFactory.createTextDialog(AccountRouter.this, ResourceHelper.getInstance().getString(R.string.bay), new EventCallback()
                    {
                        @Override
                        public void onEvent(int rspCode, Object result)
                        {
                            // Closing this dialog ends the whole flow, using the same branching as
                            // the other exits.
                            finishFlow(AccountRouter.this);
                        }
                    });
                    // Android rejects a dialog window on a finishing activity, so showing is
                    // skipped then.
                    if (dialog2 != null && !isFinishing())
                    {
                        dialog2.show();
                    }
                    break;
                }
                case 101:
                {
                    if (dialog2 != null)
                    {
                        dialog2.dismiss();
                        dialog2 = null;
                    }
                    dialog2 =
                            DialogFactory
                                    .createTextDialog(
                                            AccountRouter.this,
                                            ResourceHelper.getInstance().getString(R.string.lo),
                                            new EventCallback()
                                            {
                                                @Override
                                                public void onEvent(int rspCode, Object result)
                                                {
                                                    finishFlow(AccountRouter.this);
                                                }
                                            });
                    if (dialog2 != null && !isFinishing())
                    {
                        dialog2.show();
                    }
                    // Unlike 102, this code also raises the prompt dialog on top of the text
                    // dialog.
                    showPromptDialog(302, 6);
                    break;
                }
                case 104:
                {
                    Activity activity = AccountRouter.this;
                    String errorMsg = ResourceHelper.getInstance().getString(R.string.ao);
                    ToastUtils.showToastText(activity, errorMsg, Toast.LENGTH_SHORT);
                    showPromptDialog(302, 6);
                    break;
                }
                case 105:
                {
                    Activity activity = AccountRouter.this;
                    String errorMsg = ResourceHelper.getInstance().getString(R.string.ap);
                    ToastUtils.showToastText(activity, errorMsg, Toast.LENGTH_SHORT);
                    showPromptDialog(302, 6);
                    break;
                }
                default:
                    break;
            }
            // Returning true marks the message handled, so the Handler runs nothing more for it.
            return true;
        }
    };
    /** Shows the message on the main thread, after the running tip closes. */
    public void showMessageDelayed(final int resId) {
        // Needs the handler created in onCreate; a call before onCreate would hit a null handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
                ToastUtils.showToastRes(AccountRouter.this, resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public BaseLoginRequest loginClient;
    public Dialog dialog2;

    /**
     * Each constant comes from the shared decoder, which gets two byte arrays per value.
     */
    static
    {
        byte[] tagBytes = {};
        StringDecoder decoder = DecoderHolder.instance;
        TAG4 = decoder.decode(tagBytes, new byte[]{});
        EXTRA_ACCOUNT = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE = decoder.decode(new byte[]{},
                new byte[]{});
    }

    public static void finishFlow(AccountRouter activity)
    {
        if (activity.source == 1)
        {
            if (!TextUtils.isEmpty(activity.account))
            {
                LoginActivity2.start(activity, activity.account, activity.sourceType);
            }
            else {
                // XOR-decode the embedded log message
                byte[] messageBytes = {};
                byte[] xorKey = {-55, -93};
                int index = 0;
                int keyIndex = 0;
                while (index < messageBytes.length)
                {
                    // The key index wraps back to 0 at 2, so the two key bytes alternate over the
                    // message and the bytes are changed in place.
                    if (keyIndex >= 2)
                    {
                        keyIndex = 0;
                    }
                    messageBytes[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                // No account to pass on, so only sourceType is logged before the screen closes.
                FileLogger.logTagged(TAG4, new String(messageBytes, StandardCharsets.UTF_8) + activity.sourceType);
            }
            activity.finish();

            ArrayList<Activity> act = MainApplication.instance.findActivitiesByClassName(
                    "");
            // Activities already finishing or destroyed are skipped so finish is not repeated on
            // them.
            for (int i = 0; i < act.size(); i++) {
                Activity a = act.get(i);
                if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                    a.finish();
                }
            }
        }
        else
        {
            activity.finishWithAnimation();
        }
    }

    /**
     * A null room returns without work. Otherwise the room subtitle is the email, and a LoginTask
     * runs on the shared login executor with its result going to a GraphResponseHandler bound to
     * this activity.
     */
    public static void fetchAccountInfo(AccountRouter activity, RoomBean data)
    {
        if (data == null) {
            return;
        }
        String email = data.subtitle;
        GraphResponseHandler handler = new GraphResponseHandler(activity);
        int loginType = EmailLoginRunner.LOGIN_TYPE;
        Executor executor = BaseLoginRequest.executor;
        LoginTask task = new LoginTask(email, 3, 0, handler);
        executor.execute(task);
    }

    /**
     * Puts three extras on the intent, but readIntentExtras here reads back only the account and
     * source.
     */
    public static void startLoginActivity(Context context, String account, int sourceType, int source)
    {
        Intent intent = FloatingActivity.createIntent(context, AccountRouter.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        // XOR-decode the key of the next extra
        byte[] keyBytes = {};
        byte[] xorKey = {0, -76};
        int index = 0;
        int keyIndex = 0;
        // Same alternating two-byte loop as in finishFlow, done in place on keyBytes before it
        // becomes the extra key.
        while (index < keyBytes.length)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            keyBytes[index] ^= xorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, charset), sourceType);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Returns true even when there is no intent. An absent source extra falls back to 0.
     */
    @Override
    public boolean readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            account = intent.getStringExtra(EXTRA_ACCOUNT);
            source = intent.getIntExtra(EXTRA_SOURCE, 0);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The back action runs first and the report follows it.
        super.onBackPressed();
        ParcelWriter.report(2);
    }

    @Override
    public void onClick(View v)
    {
        // The click guard compares with the time of the last click that passed, and only clicks
        // that pass store a new timestamp.
        long pendingTime = this.pendingTime;
        String osRelease = AppInfoHelper.osRelease;
        if (CommonsSDK.isFastClick(pendingTime))
        {
            return;
        }
        this.pendingTime = System.currentTimeMillis();
        // Only the submit button is handled; other views that use this listener are ignored.
        if (v.getId() == R.id.jh)
        {
            ParcelWriter.report(1);
            if (loginForm.validateForm())
            {
                // The current session is cloned and its subtitle replaced by the typed account,
                // which becomes the login target.
                RoomBean data = SessionManager.instance.getSession().clone();
                data.subtitle = loginForm.getAccount();
                // An empty account stops here, before a tip is shown, so no tip is left waiting
                // for a result message.
                if (!TextUtils.isEmpty(data.subtitle))
                {
                    showTip();
                    hideKeyboard();
                    loginClient.executeLogin(data, new LoginResultHandler(this, data));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run before setAccount below so the form shows the passed account.
        setContentView(R.layout.aj);
        readIntentExtras();
        TripleTextView txt = findViewById(R.id.ats);
        txt.firstText.setAppText(R.string.bax);
        txt.thirdText.setAppText(R.string.bba);
        ButtonView btn = findViewById(R.id.jh);
        // Starts disabled; the same button goes to TextViewStateListener with the tip view, tied
        // to the email field.
        btn.setEnabled(false);
        btn.setBtnText(ResourceHelper.getInstance()
                .getString(R.string.akw));
        btn.setOnClickListener(this);
        LMTextView tipview = findViewById(R.id.dcv);
        TitleBar titleBar = (TitleBar) findViewById(R.id.awx);
        titleBar.closeIcon.setVisibility(View.VISIBLE);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.setTitleClickListener(new BackPressCloserNine(this));
        loginForm = findViewById(R.id.aud);
        loginForm.setEmailLayoutClickable(false);
        // Only the account field is used here, and it cannot be tapped to edit.
        loginForm.setPasswordLayoutVisibility(View.GONE);
        loginForm.setOnEmailListener(new TextViewStateListener(this, btn, tipview));
        loginForm.setAccount(account);
        // Created before loginClient so result messages have a main-thread target.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        loginClient = LoginRunnerFactory.createLoginRunner(108);
        ParcelWriter.report(0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the fields finishFlow reads; Android calls this after onCreate.
        if (savedInstanceState != null)
        {
            account = savedInstanceState.getString(EXTRA_ACCOUNT);
            source = savedInstanceState.getInt(EXTRA_SOURCE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Uses the same keys as the intent extras, so onRestoreInstanceState reads these back.
            outState.putString(EXTRA_ACCOUNT, account);
            outState.putInt(EXTRA_SOURCE, source);
        }
    }
}
