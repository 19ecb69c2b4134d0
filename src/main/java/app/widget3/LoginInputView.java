/*
 * Collects a phone account (country code, country name and number) and a password inside one
 * inflated layout, validates them through InputValidator and reports the outcome to a
 * PhoneListener. Setters and the helper listeners attached in initView feed changes in.
 * validateAll then runs reportError, which turns the errorFlags bitmask into one error message,
 * and updateLoginState, which calls onEnableChanged only when the submit state flips.
 * hasValidationError rebuilds errorFlags from the visible sections, phone section before password
 * section.
 */
package app.widget3;

import app.bridge.ViewUtils;
import app.bridge2.InputValidator;
import app.chat.dispatch.CountryCodeUtil;
import codec.DecoderHolder;
import app.dialog4.PhoneClearListener;
import app.dialog4.PhoneFocusTintListener;
import app.dialog4.PhoneLengthFilter;
import app.dialog4.PhoneTextChangeListener;
import app.resource.ResourceHelper;
import app.widget.SafeImageView;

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
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class LoginInputView extends FrameLayout implements View.OnClickListener {

    public ViewGroup phoneLayout;
    public ViewGroup passwordLayout;

    public LinearLayout countryLayout;
    public LMTextView countryCodeView;
    public SafeImageView countryFlag;
    public LMTextView underLineView;
    public LMTextView spaceView;
    public LMTextView phoneTipView;
    public ImageView clearAccountBtn;
    public LMTextView hintView;

    public LMEditText accountEdit;
    public LMEditText passwordEdit;
    public CheckBox passwordToggle;

    public PhoneListener phoneListener;
    /**
     * Both start true and are only ever set to false, by the layout visibility setters;
     * updateLoginState allows submission only once both are false.
     */
    public boolean phoneLayoutShown = true;
    public boolean passwordLayoutShown = true;

    public boolean canSubmit;
    public String countryName = "";
    /**
     * Bit values OR-ed into errorFlags; when both bits are set, the account error is the one
     * reported.
     */
    public static final byte FLAG_ERROR_ACCOUNT = 1;
    public static final byte FLAG_ERROR_PASSWORD = 2;
    public byte errorFlags = 0;
    /**
     * Resource id of the last error sent to onError, or zero when none; it lets reportError skip
     * sending a clear that was already sent.
     */
    public int errorResId;

    public LoginInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Picks a single message from errorFlags: the account bit first, then the password bit,
     * otherwise onError(0), but only if an error had been reported before. phoneListener is
     * dereferenced without a null check, so the listener must be set before any path reaches here.
     * Example: errorFlags 3 reports only the account message.
     */
    public final void reportError() {
        if (FLAG_ERROR_ACCOUNT == (errorFlags & FLAG_ERROR_ACCOUNT)) {
            errorResId = R.string.aoi;
            phoneListener.onError(R.string.aoi);
        } else if (FLAG_ERROR_PASSWORD == (errorFlags & FLAG_ERROR_PASSWORD)) {
            errorResId = R.string.aq;
            phoneListener.onError(R.string.aq);
        } else if (errorResId != 0) {
            errorResId = 0;
            phoneListener.onError(0);
        }
    }

    /**
     * Submission needs both sections hidden and the trimmed country name, code and account to pass
     * validateAccount. The listener hears only when the result differs from the cached canSubmit,
     * so repeated calls with the same outcome are silent.
     */
    public final void updateLoginState() {
        if (phoneListener == null) {
            return;
        }
        boolean canSubmit = !phoneLayoutShown && !passwordLayoutShown;
        canSubmit &= InputValidator.validateAccount(countryName, countryCodeView.getText().toString().trim(), accountEdit.getText().toString().trim());
        if (this.canSubmit == canSubmit) {
            return;
        }
        this.canSubmit = canSubmit;
        phoneListener.onEnableChanged(canSubmit);
    }

    /**
     * Shared tail of the setters: refreshes the error message first, then the submit state; does
     * nothing until a listener is set.
     */
    public final void validateAll() {
        if (phoneListener == null) {
            return;
        }
        reportError();
        updateLoginState();
    }

    /**
     * 返回 true 表示所有可见的输入区域都通过校验
     */
    public boolean hasValidationError() {
        // Each section either sets its bit, clears it, or wipes all flags when both fields are
        // empty; the finally blocks report the result even if reading a view throws. Example: the
        // phone section is visible and valid, but the password is rejected by validatePassword, so
        // errorFlags becomes 2, the password message is sent and false is returned.
        boolean phoneValid;
        try {
            if (phoneLayout.getVisibility() == VISIBLE) {
                String countryName = this.countryName;
                String countryCode = countryCodeView.getText().toString().trim();
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                // Both fields empty clears every error bit, so an untouched form shows no message,
                // yet the section still counts as not passing.
                if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                    phoneValid = false;
                } else {
                    if (!InputValidator.validateAccount(countryName, countryCode, account)) {
                        errorFlags |= FLAG_ERROR_ACCOUNT;
                        phoneValid = false;
                    } else {
                        errorFlags &= ~FLAG_ERROR_ACCOUNT;
                        phoneValid = true;
                    }
                }
            } else {
                errorFlags &= ~FLAG_ERROR_ACCOUNT;
                phoneValid = true;
            }
        } finally {
            reportError();
        }
        // A failing phone section returns before the password section runs, so the password bit
        // keeps whatever value it had.
        if (!phoneValid) {
            return false;
        }

        boolean passwordValid;
        try {
            if (passwordLayout.getVisibility() == VISIBLE) {
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                    passwordValid = false;
                } else {
                    if (!InputValidator.validatePassword(password)) {
                        errorFlags |= FLAG_ERROR_PASSWORD;
                        passwordValid = false;
                    } else {
                        errorFlags &= ~FLAG_ERROR_PASSWORD;
                        passwordValid = true;
                    }
                }
            } else {
                // A hidden password section counts as passing and loses its error bit.
                errorFlags &= ~FLAG_ERROR_PASSWORD;
                passwordValid = true;
            }
        } finally {
            reportError();
        }
        return passwordValid;
    }

    /**
     * Inflates the layout into this view and caches the children. The phone and password fields
     * each get their own focus, text and clear or toggle helpers, and each helper receives this
     * view. The last call applies the toggle's initial checked state to the password input type.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ra, this);

        phoneLayout = findViewById(R.id.avp);
        passwordLayout = findViewById(R.id.avm);
        countryLayout = findViewById(R.id.atw);
        countryCodeView = findViewById(R.id.ctq);
        countryFlag = findViewById(R.id.rb);
        underLineView = findViewById(R.id.dar);
        phoneTipView = findViewById(R.id.cxy);
        clearAccountBtn = findViewById(R.id.anu);
        hintView = findViewById(R.id.daq);

        accountEdit = findViewById(R.id.xj);
        passwordEdit = findViewById(R.id.xi);
        passwordToggle = findViewById(R.id.ko);
        spaceView = findViewById(R.id.czy);

        countryLayout.setOnClickListener(this);
        // Toggle clicks also reach onClick, but only the country row is acted on there; toggle
        // state changes go to the checked-change listener instead.
        passwordToggle.setOnClickListener(this);

        // phone
        accountEdit.setOnFocusChangeListener(new PhoneFocusTintListener(this));
        accountEdit.addTextChangedListener(new PhoneTextChangeListener(this));
        clearAccountBtn.setOnClickListener(new PhoneClearListener(this));

        // pass
        passwordEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
        passwordEdit.setFilters(new InputFilter[]{new PhoneLengthFilter(this, 20)});
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.addTextChangedListener(new InputTextWatcher(this));
        passwordToggle.setOnCheckedChangeListener(new FilterCheckListener(this));

        updatePasswordInputType(passwordToggle.isChecked());
    }

    /**
     * Combines the text class with either the visible or the hidden password variation. A password
     * input type can switch the field to a monospace typeface, so SANS_SERIF is set again
     * afterwards. The cursor is then moved to the end, so toggling keeps the caret after the last
     * character.
     */
    public void updatePasswordInputType(boolean visible) {
        int visibilityType = visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | visibilityType);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.setSelection(passwordEdit.length());
    }

    /**
     * 获取填入的账号
     *
     * @return 返回账号
     */
    public String getAccount() {
        return ViewUtils.getTrimmedText(accountEdit);
    }

    /**
     * 获取填入的手机号区号
     *
     * @return 返回手机号区号
     */
    public String getCountryCode() {
        // Trimmed here, just as in the text passed to the validators.
        return countryCodeView.getText().toString().trim();
    }

    /**
     * 获取填入的手机号区代码
     *
     * @return 返回手机号区代码
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * 获取填入的密码
     *
     * @return 返回密码
     */
    public String getPassword() {
        return ViewUtils.getTrimmedText(passwordEdit);
    }

    /**
     * 获取密码 EditText
     *
     * @return 返回密码 EditText
     */
    public View getPasswordView() {
        return passwordEdit;
    }

    @Override
    public void onClick(View v) {
        // Only the country row is handled: it asks the listener for its next step, and the tap is
        // ignored when no listener is set.
        int id = v.getId();
        if (id == R.id.atw) {
            if (phoneListener != null) {
                phoneListener.onNextClick();
            }
        }
    }

    /**
     * 设置填入的账号
     *
     * @param account 账号
     */
    public void setAccount(String account) {
        // Empty input returns at once, without revalidating.
        if (TextUtils.isEmpty(account)) {
            return;
        }

        String countryName = this.countryName;
        String countryCode = countryCodeView.getText().toString().trim();
        // The value is tried as given first. If it fails and begins with the current country code,
        // that prefix is stripped and the rest is validated once more. Example: code 12 and
        // account 12345 are retried as 345. A value that fails both checks is not written to the
        // field.
        if (InputValidator.validateAccount(countryName, countryCode, account)) {
            accountEdit.setAppText(account);
            // Focus moves to the account field only while the password section is hidden, so a
            // shown password field is not robbed of focus.
            if (passwordLayout.getVisibility() != VISIBLE) {
                accountEdit.requestFocus();
                accountEdit.setSelection(account.length());
            }
        } else {
            if (account.startsWith(countryCode)) {
                account = account.substring(countryCode.length(), account.length());
                if (InputValidator.validateAccount(countryName, countryCode, account)) {
                    accountEdit.setAppText(account);
                    if (passwordLayout.getVisibility() != VISIBLE) {
                        accountEdit.requestFocus();
                        accountEdit.setSelection(account.length());
                    }
                }
            }
        }
        // Runs even when nothing was written, so errors and submit state still match the current
        // fields.
        validateAll();
    }

    /**
     * 设置填入的手机号区号
     *
     * @param countryCode 手机号区号
     */
    public void setCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        this.countryCodeView.setAppText(countryCode);

        accountEdit.requestFocus();
        validateAll();
    }

    /**
     * 设置填入的手机号区代码
     *
     * @param countryName 手机号区代码
     */
    public void setCountryName(String countryName) {
        if (TextUtils.isEmpty(countryName)) {
            return;
        }
        this.countryName = countryName;
        // The flag image is loaded by a cache key built from the name. The number field is then
        // focused, and everything is revalidated because account validity depends on the country.
        countryFlag.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(countryName), 0);

        accountEdit.requestFocus();
        validateAll();
    }

    /**
     * 设置密码过滤
     */
    public void setFilter(boolean isEnty) {
        // When on, the password field accepts only the characters of a string resource and reports
        // a password input type; when off, its key listener is removed.
        if (isEnty) {
            if (passwordEdit != null) {
                passwordEdit.setKeyListener(new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        // The resource is read each time the listener asks for accepted
                        // characters, not cached.
                        String digits = ResourceHelper.getInstance().getString(R.string.ayo);
                        return digits.toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
            }

        } else {
            if (passwordEdit != null) {
                passwordEdit.setKeyListener(null);
            }

        }
    }

    public void setNextBtnListenerPwd(NextBtnListener nextBtnListener) {
        this.nextBtnListener = nextBtnListener;
    }

    /**
     * 设置手机状态监听
     *
     * @param phoneListener 监听器
     */
    public void setOnPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    public void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }

        passwordEdit.setAppText(password);
        validateAll();
    }

    public void setPasswordHint(String hint) {
        passwordEdit.setAppHint(hint);
    }

    public void setPasswordLayoutVisibility(int visibility) {
        // Hiding the section is one-way: showing it again does not set passwordLayoutShown back to
        // true, and only the hiding path recomputes the submit state.
        app.util3.ViewUtils.setVisibilityIfChanged(passwordLayout, visibility);
        if (visibility != VISIBLE) {
            passwordLayoutShown = false;
            if (phoneListener == null) {
                return;
            }
            updateLoginState();
        }
    }

    public void setPasswordVisibility(boolean visibility) {
        // Only sets the toggle; any input type change comes from the checked-change listener
        // attached to it.
        passwordToggle.setChecked(visibility);
    }

    /**
     * Enables or disables the number field, its clear button and the country row together. It also
     * swaps the text colour of the code, number and tip views between colour strings produced by
     * the decoder and parsed with Color.parseColor.
     */
    public void setPhoneLayoutClickable(boolean clickable) {
        accountEdit.setEnabled(clickable);
        clearAccountBtn.setEnabled(clickable);
        countryLayout.setEnabled(clickable);

        if (clickable) {
            countryCodeView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            accountEdit.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            phoneTipView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        } else {
            countryCodeView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            accountEdit.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            phoneTipView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    public void setPhoneLayoutVisibility(int visibility) {
        // Same one-way flag as the password section: hiding clears phoneLayoutShown and recomputes
        // the submit state.
        app.util3.ViewUtils.setVisibilityIfChanged(phoneLayout, visibility);
        if (visibility != VISIBLE) {
            phoneLayoutShown = false;
            if (phoneListener == null) {
                return;
            }
            updateLoginState();
        }
    }

    public void setSpaceViewVisibility(int visibility) {
        if (spaceView != null) {
            spaceView.setVisibility(visibility);
        }
    }

    public NextBtnListener nextBtnListener;
    public TogglePwdListener togglePwdListener;

    public void setTogglePwdListener(TogglePwdListener togglePwdListener) {
        this.togglePwdListener = togglePwdListener;
    }

    public void setUnderLineVisibility(int visibility) {
        if (underLineView != null) {
            underLineView.setVisibility(visibility);
        }
    }

    public WidgetStateListener widgetStateListener;

    public void setWidgetStateListener(WidgetStateListener widgetStateListener) {
        this.widgetStateListener = widgetStateListener;
    }

    public interface WidgetStateListener {
    }

    /**
     * Receives the submit-enabled state, error message ids (0 clears the message) and taps on the
     * country row.
     */
    public interface PhoneListener {

        /**
         * 按钮可用情况
         *
         * @param isEnable 是否可用
         */
        void onEnableChanged(boolean isEnable);

        void onError(int errorResId);

        void onNextClick();

    }

    public interface NextBtnListener {
    }

    public interface TogglePwdListener {
    }

}
