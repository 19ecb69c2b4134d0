/*
 * When the clear-account button is visible, empties the account and password fields, refocuses the
 * account field, re-reads both layouts' visibility, clears the error flags and revalidates.
 */
package app.dialog4;

import android.view.View;

import app.widget3.LoginInputView;

public class PhoneClearListener implements View.OnClickListener {
	public final LoginInputView owner;

	public PhoneClearListener(LoginInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// A click while the button is not visible changes nothing.
		if (owner.clearAccountBtn.getVisibility() == View.VISIBLE) {
			owner.accountEdit.setAppText("");
			owner.passwordEdit.setAppText("");
			owner.accountEdit.requestFocus();

			// clear的处理
			owner.phoneLayoutShown = owner.phoneLayout.getVisibility() == View.VISIBLE;
			owner.passwordLayoutShown = owner.passwordLayout.getVisibility() == View.VISIBLE;
			owner.errorFlags = 0;
			owner.validateAll();
		}
	}
}
