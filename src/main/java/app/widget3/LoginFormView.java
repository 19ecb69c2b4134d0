/*
 * Combines an account field and a password field with error labels, a clear button and a
 * visibility toggle, and reports to a LoginFormListener. initView attaches the app.dialog4 input
 * listeners, each given this view. validateForm sets bits in errorFlags, and showError turns them
 * into an error string resource for onError. notifyValidity caches valid and calls onValidChanged
 * only when it flips. Each reporting method returns early while no listener is set.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.dialog4.PanelClearListener;
import app.dialog4.PanelFocusBackgroundListener;
import app.dialog4.PanelFocusTintListener;
import app.dialog4.PanelLengthFilter;
import app.dialog4.PanelTextChangeListener;
import app.dialog4.SecondaryPanelTextWatcher;
import app.resource.ResourceHelper;
import app.bridge2.InputValidator;
import app.util3.ViewUtils;

import java.nio.charset.StandardCharsets;

public class LoginFormView extends FrameLayout {
    /**
     * Both start true and are cleared only by the visibility setters when a layout is hidden; no
     * method here sets them back.
     */
    public boolean emailVisible = true;
    public boolean passwordVisible = true;
    public LMTextView emailError;
    public ViewGroup emailLayout;
    public MentionAutoCompleteView emailInput;
    public LMTextView passwordError;
    public ViewGroup passwordLayout;
    public LMEditText passwordInput;
    public CheckBox passwordToggle;
    public ImageView clearButton;
    public LMTextView emptyText;
    public boolean valid;
    public LoginFormListener formListener;
    public PasswordToggleListener toggleListener;

    /**
     * Bit 0x01 marks an account error and 0x02 a password error. errorRes remembers the last
     * reported string so that a clear is sent only once.
     */
    public byte errorFlags = 0;
    public int errorRes;


    public interface LoginFormListener {
        void onValidChanged(boolean isValid);

        void onError(int errorCode);
    }

    public interface PasswordToggleListener {

    }

    public LoginFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginFormView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ow, this);
        emailLayout = findViewById(R.id.aub);
        passwordLayout = findViewById(R.id.avm);
        emptyText = findViewById(R.id.empty);
        emailInput = findViewById(R.id.xd);
        emailError = findViewById(R.id.dap);
        passwordError = findViewById(R.id.daq);
        passwordInput = findViewById(R.id.xi);
        passwordToggle = findViewById(R.id.ko);
        clearButton = findViewById(R.id.anu);

        emailInput.setOnFocusChangeListener(new PanelFocusTintListener(this));
        emailInput.addTextChangedListener(new PanelTextChangeListener(this));
        passwordInput.setOnFocusChangeListener(new PanelFocusBackgroundListener(this));
        passwordInput.setFilters(new InputFilter[]{new PanelLengthFilter(this, 20)});
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        passwordInput.addTextChangedListener(new SecondaryPanelTextWatcher(this));
        clearButton.setOnClickListener(new PanelClearListener(this));

        // The direct call syncs the input type with the toggle's current state, since the listener
        // only fires on later changes.
        passwordToggle.setOnCheckedChangeListener(new SwitchCheckListener(this));
        applyPasswordVisibility(passwordToggle.isChecked());
    }

    public void applyPasswordVisibility(boolean isVisible) {
        // Android may switch password fields to a monospace typeface when the input type changes,
        // so SANS_SERIF is set again and the cursor is put at the end.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (isVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        passwordInput.setSelection(passwordInput.length());
    }

    public String getAccount() {
        return emailInput.getText().toString().trim();
    }

    public String getPassword() {
        return app.bridge.ViewUtils.getTrimmedText(passwordInput);
    }

    public void setAccount(String account) {
        // Empty or null accounts are ignored. Focus then goes to the password field if its layout
        // is visible, otherwise it stays on the account field, and errors and validity are
        // reported again.
        if (TextUtils.isEmpty(account)) return;
        emailInput.setAppText(account);
        if (passwordLayout.getVisibility() == VISIBLE) {
            passwordInput.requestFocus();
        } else {
            emailInput.requestFocus();
        }

        refresh();
    }

    public void setAccountHint(String accountHint) {
        emailInput.setAppHint(accountHint);
    }

    public void setEmailLayoutClickable(boolean emailClickable) {
        emailInput.setEnabled(emailClickable);
        clearButton.setEnabled(emailClickable);
        // Each state has its own XOR-encoded colour string, decoded in place and passed to
        // Color.parseColor.
        byte[] color = emailClickable
                ? new byte[]{-83, 122, -56, 13, -71, 13, -71, 13, -71}
                : new byte[]{-4, -72, -26, -80, -24, -80, -24, -80, -24};
        byte[] key = emailClickable ? new byte[]{-114, 60} : new byte[]{-33, -127};
        for (int index = 0, keyIndex = 0; index < color.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            color[index] ^= key[keyIndex];
        }
        emailInput.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
    }

    public void setEmailLayoutVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(emailLayout, visibility);
        // Hiding the layout clears emailVisible and re-checks validity; showing it again only
        // changes the view.
        if (visibility != View.VISIBLE) {
            emailVisible = false;
            if (formListener == null) return;

            notifyValidity();
        }
    }

    public void setEmptyVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(emptyText, visibility);
    }

    public void setFilter(boolean isPassword) {

        if (isPassword) {
            if (passwordInput != null) {
                // Typed keys are limited to the characters of R.string.ayo, which is fetched from
                // ResourceHelper each time the listener asks.
                passwordInput.setKeyListener(new DigitsKeyListener() {
                    @Override
                    public char[] getAcceptedChars() {
                        return ResourceHelper.getInstance().getString(R.string.ayo).toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
            }
        } else {
            if (passwordInput != null) {
                passwordInput.setKeyListener(null);
            }
        }
    }

    public void setLayoutBg(int res) {
        if (emailLayout != null) {
            emailLayout.setBackground(getResources().getDrawable(res));
        }
    }

    public void setOnEmailListener(LoginFormListener listener) {
        formListener = listener;
    }

    public void setPassword(String savedPwd) {
        // Empty input is ignored; otherwise the field is filled and focused, and the state is
        // reported again.
        if (TextUtils.isEmpty(savedPwd)) return;
        passwordInput.setAppText(savedPwd);
        passwordInput.requestFocus();
        refresh();
    }

    public void setPasswordHint(String pwdHint) {
        passwordInput.setAppHint(pwdHint);
    }

    public void setPasswordLayoutVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(passwordLayout, visibility);
        // The empty text view follows the password layout's visibility.
        ViewUtils.setVisibilityIfChanged(emptyText, visibility);
        if (visibility != View.VISIBLE) {
            passwordVisible = false;
            if (formListener == null) return;

            notifyValidity();
        }
    }

    public void setPasswordVisibility(boolean isVisible) {
        passwordToggle.setChecked(isVisible);
    }

    public void setTogglePwdListener(PasswordToggleListener listener) {
        toggleListener = listener;
    }

    /* 处理错误信息以及 email 按钮可用状态 */
    public final void refresh() {
        if (formListener == null) return;

        showError();
        notifyValidity();
    }

    public final void showError() {
        if (formListener == null) return;

        // The account error wins: only one resource is reported per call, so with errorFlags 3
        // only R.string.ap is sent.
        if (1 == (errorFlags & 0x01)) {
            errorRes = R.string.ap;
            formListener.onError(R.string.ap);
            return;
        }

        if (2 == (errorFlags & 0x02)) {
            errorRes = R.string.aq;
            formListener.onError(R.string.aq);
            return;
        }

        // With no bits set, onError(0) is sent once to clear a shown error; later calls return
        // early because errorRes is already 0.
        if (errorRes == 0) return;
        errorRes = 0;
        formListener.onError(errorRes);
    }

    public final void notifyValidity() {
        if (formListener == null) return;
        boolean isValid;


        boolean isEmpty = !emailVisible && !passwordVisible;
        String account = emailInput.getText().toString().trim();
        isValid = isEmpty && InputValidator.isValidAccount(account);

        // Only a change in the computed result reaches onValidChanged, so repeated calls with
        // unchanged input stay silent.
        if (valid == isValid) return;

        valid = isValid;
        formListener.onValidChanged(isValid);
    }


    public boolean validateForm() {
        boolean emailValid;
        // Each check runs in try/finally so showError reports the updated flags on every path. A
        // hidden layout clears its own bit, and two empty fields clear all bits and count as
        // valid.
        try {
            if (emailLayout.getVisibility() != View.VISIBLE) {
                errorFlags &= ~0x01;
                emailValid = true;
            } else {
                String account = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                    emailValid = true;
                } else if (InputValidator.isValidAccount(account)) {
                    errorFlags &= ~0x01;
                    emailValid = true;
                } else {
                    errorFlags |= 0x01;
                    emailValid = false;
                }
            }
        } finally {
            showError();
        }
        // An account that InputValidator.isValidAccount rejects sets bit 0x01, showError sends
        // R.string.ap, and the method returns false here without checking the password, whose bit
        // keeps its old value.
        if (!emailValid) {
            return false;
        }

        boolean passwordValid;
        try {
            if (passwordLayout.getVisibility() != View.VISIBLE) {
                errorFlags &= ~0x02;
                passwordValid = true;
            } else {
                String account = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                    passwordValid = true;
                } else if (InputValidator.isValidPassword(password)) {
                    errorFlags &= ~0x02;
                    passwordValid = true;
                } else {
                    errorFlags |= 0x02;
                    passwordValid = false;
                }
            }
        } finally {
            showError();
        }
        // Reaching this point means the account passed, so the password check decides the result.
        return passwordValid;
    }

}
