/*
 * After each email edit, sets emailVisible to whether the trimmed email is empty, asks the form to
 * recheck validity, updates the clear button and resets any error shown.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.View;

import app.util3.EmptyTextWatcher;
import app.widget3.LoginFormView;

public class PanelTextChangeListener extends EmptyTextWatcher {
	public final LoginFormView owner;

	public PanelTextChangeListener(LoginFormView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		String loginAccount = owner.emailInput.getText().toString().trim();
		owner.emailVisible = TextUtils.isEmpty(loginAccount);
		owner.notifyValidity();

		// While the field is disabled, the clear button keeps its current visibility.
		if (owner.emailInput.isEnabled()) {
			// 账号不为空时显示清除按钮
			owner.clearButton.setVisibility(owner.emailVisible ? View.GONE : View.VISIBLE);
		}

		// showError runs only when flags were set, so the error display refreshes on the first
		// edit after an error.
		if (owner.errorFlags != 0) {
			owner.errorFlags = 0;
			owner.showError();
		}
	}
}
