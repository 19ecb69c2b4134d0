/*
 * After each account edit, sets phoneLayoutShown to whether the trimmed account is empty, updates
 * the login state, shows the clear button only for a non-empty enabled field and resets any error
 * display.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.View;

import app.widget3.LoginInputView;

import app.util3.EmptyTextWatcher;

public class PhoneTextChangeListener extends EmptyTextWatcher {
	public final LoginInputView owner;

	public PhoneTextChangeListener(LoginInputView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		String loginAccount = owner.accountEdit.getText().toString().trim();
		owner.phoneLayoutShown = TextUtils.isEmpty(loginAccount);
		owner.updateLoginState();

		// While the field is disabled, the clear button is left as it is.
		if (owner.accountEdit.isEnabled()) {
			// 账号不为空时显示清除按钮
			owner.clearAccountBtn.setVisibility(owner.phoneLayoutShown ? View.GONE : View.VISIBLE);
		}

		// reportError runs only when flags were set, so it fires once on the first edit after an
		// error.
		if (owner.errorFlags != 0) {
			owner.errorFlags = 0;
			owner.reportError();
		}
	}
}
