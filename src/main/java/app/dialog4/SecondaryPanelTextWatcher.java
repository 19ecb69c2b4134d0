/*
 * After each password edit, sets passwordVisible to whether the trimmed password is empty, asks
 * the form to recheck validity, shows the password toggle only for a non-empty password and resets
 * any error display.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.View;

import app.util3.EmptyTextWatcher;
import app.widget3.LoginFormView;

public class SecondaryPanelTextWatcher extends EmptyTextWatcher {
	public final LoginFormView owner;

	public SecondaryPanelTextWatcher(LoginFormView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		String pwd = owner.passwordInput.getText().toString().trim();
		owner.passwordVisible = TextUtils.isEmpty(pwd);
		owner.notifyValidity();

		// INVISIBLE rather than GONE keeps the toggle's space, so the layout does not shift.
		owner.passwordToggle.setVisibility(owner.passwordVisible ? View.INVISIBLE : View.VISIBLE);

		if (owner.errorFlags != 0) {
			owner.errorFlags = 0;
			owner.showError();
		}
	}
}
