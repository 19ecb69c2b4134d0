/*
 * Password entry screen whose layout, back behaviour and follow-up actions depend on an integer
 * mode. The mode is read from the launch intent, defaulting to 1, and is restored after
 * recreation. Modes 1 and 2 hide the close icon and greet the current session's user; modes 3 and
 * 4 show the close icon and a fixed prompt. onCreate wires the input view and next button to
 * listener classes that take this activity, and clones the current session into userInfo. Back
 * presses are debounced and then routed by mode.
 */
package app.portrait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;

import app.widget3.ButtonView;
import app.widget3.LoginInputView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import app.login.RequestActivity;
import app.ui7.FloatingActivity;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.analytics3.ParcelWriter;
import app.live.config.ToastUtils;
import app.util3.SessionTracker;
import app.resource.ResourceHelper;
import app.stats.StatsReporter;
import app.util5.EventCallback;
import app.dialog6.DialogFactory;
import app.login.ui.HostStateListener;
import app.login.ui.HostCallbackB;
import app.login.ui.HostCallbackC;
import app.login.ui.HostDialogListener;
import app.login.ui.HostLoginClickListener;

import java.nio.charset.StandardCharsets;

public class PasswordActivity extends RequestActivity {
    /**
     * The same four keys are used by launch, readIntentExtras, onSaveInstanceState and
     * onRestoreInstanceState, so anything written in one place is read back in the others.
     */
    public static final String modeKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String countryCodeKey =  DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String phoneKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String accountKey = DecoderHolder.decoder.decode((new byte[]{}),(new byte[]{}));

    /**
     * These start empty, but readIntentExtras replaces them with getStringExtra results, which are
     * null when an extra was never put.
     */
    public String countryCode = "";
    public String phone = "";
    public String account = "";
    /**
     * Only values 1 to 4 are handled. Any other value leaves the toolbar visibility and both title
     * texts unset and makes handleBack do nothing after its checks.
     */
    public int mode;
    public TripleTextView titleBar;
    public LoginInputView passwordInput;
    public ButtonView nextButton;
    public RoomBean userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);
        // Must run before the mode switches below, because mode only gets its value from the
        // intent here.
        readIntentExtras();
        titleBar = (TripleTextView) findViewById(R.id.ats);
        titleBar.secondText.setAppText("");
        passwordInput = (LoginInputView) findViewById(R.id.atb);
        nextButton = (ButtonView) findViewById(R.id.is);
        TitleBar toolbar = (TitleBar) findViewById(R.id.awx);
        toolbar.setTitleClickListener(new HostStateListener(this));
        switch (mode){
            case 1:
            case 2:
                toolbar.closeIcon.setVisibility(View.GONE);
                toolbar.rightText.setVisibility(View.GONE);
                titleBar.firstText.setAppText(R.string.ik);
                break;
            case 3:
                toolbar.closeIcon.setVisibility(View.VISIBLE);
                toolbar.rightText.setVisibility(View.GONE);
                titleBar.firstText.setAppText(R.string.bfp);
                break;
            case 4:
                toolbar.closeIcon.setVisibility(View.VISIBLE);
                toolbar.rightText.setVisibility(View.GONE);
                titleBar.firstText.setAppText(R.string.bax);
                break;
        }
        // The next button starts disabled, and nothing in this method enables it.
        passwordInput.setPasswordVisibility(true);
        passwordInput.updatePasswordInputType(true);
        nextButton.setEnabled(false);
        passwordInput.setNextBtnListenerPwd(new HostCallbackB(this));
        this.passwordInput.setTogglePwdListener(new HostCallbackC(this));
        this.passwordInput.setPhoneLayoutVisibility(View.GONE);
        this.passwordInput.setOnPhoneListener(new HostDialogListener(this));

        nextButton.setBtnText(R.string.akw);
        nextButton.setOnClickListener(new HostLoginClickListener(this));

        // Requires a non-null current session, because clone() is called on it directly.
        RoomBean current = SessionManager.instance.getSession();
        this.userInfo = current.clone();
        // Only modes 1 and 2 use this key, formatted into the greeting text.
        String nickname = SessionTracker.buildKey(userInfo.phone, userInfo.ownerName);
        switch (mode){
            case 1:
            case 2:
                titleBar.thirdText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.an, nickname));
                break;
            case 3:
                titleBar.thirdText.setAppText(ResourceHelper.getInstance().getString(R.string.awg));
                break;
            case 4:
                titleBar.thirdText.setAppText(ResourceHelper.getInstance().getString(R.string.awg));
                break;
        }
        // Only modes 1 and 2 write this entry. The first argument is 1 or 2 and the second is the
        // session's statusCode mapped through getCode.
        if(userInfo!= null && (mode == 1 || mode == 2)) {
            ParcelWriter.writeEntry(mode == 1 ? 1 : 2, ParcelWriter.getCode(userInfo.statusCode));
        }
        // keyboardAdjust, anchorView and addTouchableView come from RequestActivity. The password
        // field is given focus as the screen opens.
        keyboardAdjust = true;
        anchorView = passwordInput.getPasswordView();
        anchorView.setFocusable(true);
        anchorView.requestFocus();
        addTouchableView(passwordInput);

        // Mode 4 records (3, 0) and mode 3 records (1, 0). handleBack records the same first
        // values with 2 as the second, so each mode keeps one first argument.
        if (mode == 4) {
            ParcelWriter.writeAction(3, 0);
        } else if (mode == 3) {
            ParcelWriter.writeAction(1, 0);
        }
        StatsReporter.saveIntValue(21);
    }

    @Override
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // Mode falls back to 1 when the extra is absent. A null intent leaves every field at
            // its default.
            mode = intent.getIntExtra(modeKey, 1);
            countryCode = intent.getStringExtra(countryCodeKey);
            phone = intent.getStringExtra(phoneKey);
            account = intent.getStringExtra(accountKey);
        }
        return super.readIntentExtras();
    }

    /**
     * Builds the intent through FloatingActivity.createIntent and puts each value under the keys
     * that readIntentExtras reads, with the source type under a key produced by the XOR loop
     * below.
     */
    public static void launch(Context context, String countryCode, String phone,String account, int mode, int sourceType) {
        Intent intent = FloatingActivity.createIntent(context, PasswordActivity.class);
        intent.putExtra(countryCodeKey, countryCode);
        intent.putExtra(phoneKey, phone);
        intent.putExtra(accountKey, account);
        intent.putExtra(modeKey, mode);
        byte[] sourceKey = {};
        byte[] mask = {68, 104};
        int i = 0;
        int k = 0;
        // Uses the same repeating-key XOR as the callbacks' xor helper, with the key length fixed
        // at 2, so k cycles 0, 1, 0, 1.
        while (i < sourceKey.length) {
            if (k >= 2) {
                k = 0;
            }
            sourceKey[i] ^= mask[k];
            i++;
            k++;
        }
        intent.putExtra(new String(sourceKey, StandardCharsets.UTF_8), sourceType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public final void handleBack() {
        // Repeated presses are dropped against pendingTime, which is updated only when a press
        // passes this check.
        if (CommonsSDK.isDebounced(this.pendingTime)) return;
        this.pendingTime = System.currentTimeMillis();
        if (this.mode == 4) {
            ParcelWriter.writeAction(3, 2);
        } else if (this.mode == 3) {
            ParcelWriter.writeAction(1, 2);
        }
        // Mode 1 moves forward to PortraitEditActivity instead of closing, and mode 2 reports
        // RESULT_CANCELED to its caller.
        if (mode == 1) {
            PortraitEditActivity.launch(this, sourceType);
        } else if (mode == 2) {
            setResult(Activity.RESULT_CANCELED);
            finishWithAnimation();
        } else if (this.mode == 3) {
            // Code 1 finishes the activity, and codes 1001, 1002 and 1003 start requests 102, 101
            // and 103 with false. Any other code does nothing.
            DialogFactory.createConfirmDialog(this, new EventCallback() {
                @Override
                public void onEvent(int code, Object data) {
                    if (code == 1) {
                        finishWithAnimation();
                    } else if (code == 1001) {
                        startRequest(102, false);
                    } else if (code == 1002) {
                        startRequest(101, false);
                    } else if (code == 1003) {
                        startRequest(103, false);
                    }
                }
            }).show();
        } else if (this.mode == 4) {
            finishWithAnimation();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // getInt returns 0 when the key is missing, unlike the intent default of 1, and 0
            // matches no handled mode.
            mode = savedInstanceState.getInt(modeKey);
            countryCode = savedInstanceState.getString(countryCodeKey);
            phone = savedInstanceState.getString(phoneKey);
            account = savedInstanceState.getString(accountKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same four values that onRestoreInstanceState reads back under the same keys.
        if (null != outState) {
            outState.putInt(modeKey, mode);
            outState.putString(countryCodeKey, countryCode);
            outState.putString(phoneKey, phone);
            outState.putString(accountKey, account);
        }
    }

    /**
     * Takes a PasswordActivity so the callbacks can show a short toast with a resolved string.
     */
    public static void showToast(PasswordActivity loginActivity, String string) {
        ToastUtils.showToastText(loginActivity, string, Toast.LENGTH_SHORT);
    }
}
